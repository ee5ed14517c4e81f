package deeplink

import app.creator.param.createCustomEntranceInfo
import app.deeplink.model.DeepLinkData
import java.net.URLDecoder
import json.JsonUtil
import logging.AppLogger
import navigation.DeepLinkContext
import navigation.NavigationEvent

/**
 * AI Creator 入口 Deep Link 处理器
 *
 * 处理 deep link:
 * - entry
 * - camera
 *
 * URL 参数:
 * - topic_id: 要创建的故事的主题ID（可选）
 * - source: 故事类型 (可选)
 * - push_unique_id: 推送唯一ID (可选, 将映射为 customEntranceInfo.extras["push_unique_id"])
 * - extras: URL encoded 的额外参数 JSON (可选)
 *
 * 转换为 NavigationEvent.NavigateToSelroTo 事件
 *
 */
class SelroToDeepLinkProcessor : SyncSource {
    override suspend fun sync(deepLink: DeepLinkData, context: DeepLinkContext?): Boolean {
        val uri = deepLink.uri
        // 解析 source 参数即故事类型(可选)
        val source = uri.getQueryParameter("source") ?: ""

        // 解析 topic_id 参数
        val topicId = uri.getQueryParameter("topic_id")

        // 解析 push_unique_id 参数
        val pushUniqueId = uri.getQueryParameter("push_unique_id")

        // 解析 extras 参数
        val extras = uri.getQueryParameter("extras")?.let { encoded ->
            val decoded = URLDecoder.decode(encoded, "UTF-8")
            val type = EntryExtrasTypeToken().type
            // The parse result is cast to a nullable map, so a null result leaves extras null. A
            // push_unique_id query parameter overrides the same key from this JSON, because the
            // right side of map + wins.
            JsonUtil.jsonToObj(decoded, type) as Map<String, String>?
        }
        // 合并 push_unique_id 到 extras
        val mergedExtras = if (!pushUniqueId.isNullOrBlank()) {
            (extras ?: emptyMap()) + mapOf(
                "push_unique_id" to pushUniqueId
            )
        } else {
            // Without a push ID, the parsed extras pass through unchanged and may be null.
            extras
        }

        AppLogger.info(TAG, "Processing entry deep link, pushUniqueId=$pushUniqueId")

        // A blank or missing topic_id sends null topicIds, not an empty list.
        val dispatcher = DispatcherResolver.getDispatcher(this)

        // 构建 CustomEntranceInfo
        val params = createCustomEntranceInfo(
            source,
            mergedExtras
        )

        // 调度 NavigateToSelroTo 事件
        dispatcher.dispatch(
            NavigationEvent.NavigateToSelroTo(
                source = source,
                customEntranceInfo = params,
                topicIds = topicId?.takeIf { it.isNotBlank() }?.let { listOf(it) }
            )
        )
        // Always true, so the link counts as handled even when the optional parameters are absent.
        return true
    }

    /**
     * Entry and camera links share this path, and sync does not tell them apart.
     */
    override fun getSubscriptions() = setOf("entry","camera")

    override fun getKoin() = KoinHolder.getKoin(this)

    companion object {
        private const val TAG = "SelroToDeepLinkProcessor"
    }
}
