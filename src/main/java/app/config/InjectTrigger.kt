package app.config

import org.json.JSONObject

/**
 * The experiment (A/B) values the analytics SDK last reported (AppLogDataObserver). A key the
 * experiments don't hold, or hold as another type, reads as the given default.
 */
object InjectTrigger {
    @Volatile
    private var abConfig: JSONObject = JSONObject()

    fun update(config: JSONObject) {
        abConfig = config
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getAbConfig(key: String, default: T): T {
        // The SDK wraps each experiment as {"val": value, "vid": id}; a bare value is taken as is.
        val entry = abConfig.opt(key) ?: return default
        val value = (entry as? JSONObject)?.opt("val") ?: entry
        return when (default) {
            is Int -> (value as? Number)?.toInt() as T?
            is Long -> (value as? Number)?.toLong() as T?
            is Boolean -> value as? Boolean as T?
            is String -> value as? String as T?
            else -> value as? T
        } ?: default
    }
}
