package prefs

import storage.KeyValueStore

/**
 * A String kept in [KeyValueStore] under [key]; [defaultValue] until first written.
 */
class PendingDatesCache(val key: String, val defaultValue: String = "") {
    /**
     * The default-argument form (key, defaultValue, mask, marker) that GlobalKeys builds its
     * holders with: bit 2 of [mask] leaves [defaultValue] at "".
     */
    constructor(key: String, defaultValue: String?, mask: Int, marker: Any?) :
        this(key, if ((mask and 2) != 0) "" else defaultValue.orEmpty())

    fun get(): String = KeyValueStore.store.decodeString(key, defaultValue) ?: defaultValue

    fun set(value: String): Boolean = KeyValueStore.store.encode(key, value)

    fun load(): String = get()

    fun getValue(): String = get()

    fun read(): String = get()

    fun save(value: String): Boolean = set(value)

    /** The stored date, read and written as a property. */
    var date: String
        get() = get()
        set(value) {
            set(value)
        }
}
