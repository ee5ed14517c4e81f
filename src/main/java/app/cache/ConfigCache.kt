package app.cache

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import storage.KeyValueStore

/**
 * An object of [type] kept as Gson JSON in [storage] under [key]. [load] gives null when nothing
 * is stored or the JSON no longer parses; saving null removes the key.
 */
class ConfigCache<T>(val key: String, val type: Class<T>) {
    val storage: MMKV
        get() = KeyValueStore.store

    fun load(): T? {
        val json = storage.decodeString(key, null)
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun save(value: T?) {
        if (value == null) {
            storage.removeValueForKey(key)
        } else {
            storage.encode(key, gson.toJson(value))
        }
    }

    private companion object {
        val gson = Gson()
    }
}
