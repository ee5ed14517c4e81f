package prefs

import storage.KeyValueStore

/**
 * A Boolean kept in [KeyValueStore] under [key]; [defaultValue] until first written.
 */
class BooleanFlag(val key: String, val defaultValue: Boolean) {
    fun get(): Boolean = KeyValueStore.store.decodeBool(key, defaultValue)

    fun set(value: Boolean): Boolean = KeyValueStore.store.encode(key, value)

    fun isEnabled(): Boolean = get()

    fun value(): Boolean = get()

    fun isSet(): Boolean = get()

    /** [isSet] read as a property, as the permission report does. */
    @get:JvmName("isSetValue")
    val isSet: Boolean get() = get()

    fun getValue(): Boolean = get()

    @get:JvmName("flagValue")
    val value: Boolean get() = get()
}
