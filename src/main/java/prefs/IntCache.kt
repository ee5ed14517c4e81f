package prefs

import kotlin.reflect.KProperty
import storage.KeyValueStore

/**
 * An Int kept in [KeyValueStore] under [key]; also a `var ... by IntCache(...)` delegate.
 */
class IntCache(val key: String, val defaultValue: Int) {
    fun get(): Int = KeyValueStore.store.decodeInt(key, defaultValue)

    fun set(value: Int): Boolean = KeyValueStore.store.encode(key, value)

    /** [set] under the name the home feed's interval counter is written by. */
    fun setValue(value: Int): Boolean = set(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        set(value)
    }
}
