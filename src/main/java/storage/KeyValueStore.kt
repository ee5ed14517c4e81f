package storage

import com.tencent.mmkv.MMKV

/**
 * The app's default key-value store (MMKV's default instance). The prefs caches and
 * [app.cache.ConfigCache] keep their values here too.
 */
object KeyValueStore {
    @get:JvmName("storeValue")
    val store: MMKV
        get() = MMKV.defaultMMKV()

    fun defaultStore(): MMKV = store

    fun store(): MMKV = store

    fun getStore(): MMKV = store

    fun mmkv(): MMKV = store

    fun sharedPreferences(): MMKV = store

    fun getString(key: String, defaultValue: String?): String? =
        store.decodeString(key, defaultValue)

    fun putString(key: String, value: String) {
        store.encode(key, value)
    }

    fun remove(key: String) {
        store.removeValueForKey(key)
    }
}
