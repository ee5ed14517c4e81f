package config

import app.config.ConfigManager
import json.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import usecase.QuateVikResult.FeedConfigResult

/**
 * Base of the use cases that read one key of the cached common config and parse it into [T].
 */
abstract class ArtStyleResult<T> {

    abstract fun getConfigKey(): String

    abstract fun getLogTag(): String

    /** Turns the key's JSON into [T]; null content gives null. */
    abstract fun parseConfig(configContent: String?): T?

    /**
     * Reads the key from the cached common config on the IO dispatcher. A value kept as a JSON
     * object is turned back into JSON text before parsing.
     */
    open suspend fun execute(): FeedConfigResult<T> = withContext(Dispatchers.IO) {
        try {
            val value = ConfigManager.getCommonConfigData()?.get(getConfigKey())
            val content = value as? String ?: value?.let { JsonUtil.toJson(it) }
            FeedConfigResult.FeedConfigSuccess(parseConfig(content))
        } catch (e: Exception) {
            Logger2.logE("读取配置失败: ${getConfigKey()}, ${e.message}", getLogTag())
            FeedConfigResult.FeedConfigError(e.message)
        }
    }
}
