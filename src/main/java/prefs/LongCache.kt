package prefs

import kotlin.reflect.KProperty
import storage.KeyValueStore

/**
 * A Long kept in [KeyValueStore] under [key]; also a `var ... by LongCache(...)` delegate.
 */
class LongCache(val key: String, val defaultValue: Long) {
    fun get(): Long = KeyValueStore.store.decodeLong(key, defaultValue)

    fun set(value: Long): Boolean = KeyValueStore.store.encode(key, value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        set(value)
    }
}
