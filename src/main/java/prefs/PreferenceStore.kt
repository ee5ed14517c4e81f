package prefs

import storage.KeyValueStore

/**
 * An enum choice kept in [KeyValueStore] under [key] as the constant's name; null until first
 * written or when the stored name is no longer a constant of [type].
 */
class PreferenceStore<T : Enum<T>>(val key: String, val type: Class<T>) {
    fun get(): T? {
        val name = KeyValueStore.store.decodeString(key, null) ?: return null
        return type.enumConstants?.firstOrNull { it.name == name }
    }

    fun getOrDefault(defaultValue: T): T = get() ?: defaultValue

    /** [getOrDefault] under the name the story share's mini program config reads it by. */
    fun resolve(defaultValue: T): T = getOrDefault(defaultValue)

    fun set(value: T): Boolean = KeyValueStore.store.encode(key, value.name)

    /** [set] under the name the question chat stores its input mode by. */
    fun save(value: T): Boolean = set(value)
}
