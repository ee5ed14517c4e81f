/*
 * Supplies the feed settings from the configuration entry stored under "feed". It fills in the
 * hooks of ArtStyleResult: that key, a log tag, and a parser that turns the content into a
 * FeedConfig.
 */
package usecase

import app.audiocache.UiHelpers
import config.ArtStyleResult
import feed.FeedConfig
import json.GsonHelper
import logging.Logger2

/**
 * 获取 Feed 配置的用例
 *
 * 从配置中解析 key=feed 的配置内容。
 */
class GetFeedConfigUseCase : ArtStyleResult<FeedConfig>() {

    companion object {
        private const val FEED_CONFIG_KEY = "feed"
        private const val TAG = "GetFeedConfigUseCase"
    }

    override fun getConfigKey(): String = FEED_CONFIG_KEY

    override fun getLogTag(): String = TAG

    /**
     * 解析 key=feed 内容，反序列化为 FeedConfig
     */
    override fun parseConfig(configContent: String?): FeedConfig? {
        // Returns null when the content is null. It also returns null when Gson parsing throws,
        // after logging the exception message. A successful parse is logged at error level with
        // four of its five fields; the play duration is left out.
        return try {
            val config = configContent?.let {
                GsonHelper.toObj(it, FeedConfig::class.java)
            }
            config?.let {
                Logger2.logE("解析Feed配置成功: pageSize=${it.pageSize}, coldPoolCount=${it.coldPoolCount}, preloadThreshold=${it.preloadThreshold}, backgroundRefreshTime=${it.backgroundRefreshTime}", TAG)
            }
            config
        } catch (e: Exception) {
            UiHelpers.logError("解析Feed配置失败: ", e.message, TAG)
            null
        }
    }
}
