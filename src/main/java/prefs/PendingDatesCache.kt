package prefs

import storage.KeyValueStore

/**
 * A String kept in [KeyValueStore] under [key]; [defaultValue] until first written.
 */
class PendingDatesCache(val key: String, val defaultValue: String = "") {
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
