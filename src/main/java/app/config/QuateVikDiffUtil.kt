package app.config

import json.JsonUtil

/**
 * Compares two art style lists by their JSON form, so a cached list read back from the config
 * (Gson maps) equals the same list fetched as items.
 */
object QuateVikDiffUtil {
    fun isListsEqual(oldList: List<Any?>?, newList: List<Any?>?): Boolean {
        if (oldList == null || newList == null) return oldList == newList
        if (oldList.size != newList.size) return false
        return oldList.indices.all { JsonUtil.toJson(oldList[it]) == JsonUtil.toJson(newList[it]) }
    }
}
