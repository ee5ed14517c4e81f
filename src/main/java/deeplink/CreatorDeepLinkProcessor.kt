/*
 * Turns a "creator" deep link's query parameters into an operation jump. sync reads jump_type,
 * template_id, comma-separated topic_ids, required_version, source and push_unique_id from the
 * Uri. It packs them into JumpInfo and JumpParam and hands them, with an optional extras map, to a
 * lazily built OperationJumpHandler. When jump_type is absent or not an integer, only a warning is
 * logged and no jump is made.
 */
package deeplink

import app.deeplink.model.DeepLinkData
import app.jump.OperationJumpHandler
import com.callelor.moment.common.bean.topic.JumpInfo
import com.callelor.moment.common.bean.topic.JumpParam
import logging.AppLogger
import navigation.DeepLinkContext

class CreatorDeepLinkProcessor : SyncSource {
    /**
     * Built on first access, which happens only when sync reaches a jump with a valid jump_type.
     */
    private val processOperateJumpUseCase: OperationJumpHandler by lazy { OperationJumpHandler() }

    override suspend fun sync(deepLink: DeepLinkData, context: DeepLinkContext?): Boolean {
        val uri = deepLink.uri

        // Parse jump_type
        val jumpTypeStr = uri.getQueryParameter(PARAM_JUMP_TYPE)
        // A non-numeric value such as "abc" becomes null here, so the jump is skipped later.
        val jumpType = jumpTypeStr?.toIntOrNull()

        // Parse template_id
        val templateId = uri.getQueryParameter(PARAM_TEMPLATE_ID)

        // Parse topic_ids（逗号分割）
        val topicIdsStr = uri.getQueryParameter(PARAM_TOPIC_IDS)
        val topicIdList = if (!topicIdsStr.isNullOrBlank()) {
            // Blank pieces are dropped, so " 1, ,2 " yields ["1", "2"].
            topicIdsStr.trim().split(",").map { it.trim().toString() }.filter { it.isNotBlank() }
        } else {
            emptyList()
        }

        // Parse required_version
        val requiredVersion = uri.getQueryParameter(PARAM_REQUIRED_VERSION)

        // Parse source (for dispatching)
        val source = uri.getQueryParameter("source") ?: "default"

        // Parse push_unique_id
        val pushUniqueId = uri.getQueryParameter("push_unique_id")
        // Extras stays null unless push_unique_id is non-blank; then it maps only that one key.
        val extras = pushUniqueId?.takeIf { it.isNotBlank() }?.let {
            mapOf("push_unique_id" to it)
        }

        AppLogger.info(
            TAG,
            "Processing creator deep link: jumpType=$jumpType, templateId=$templateId, " +
                    "topicIds=$topicIdList, requiredVersion=$requiredVersion, source=$source, " +
                    "pushUniqueId=$pushUniqueId"
        )

        // Handle operation jump from deep link
        if (jumpType != null) {
            val jumpInfo = JumpInfo(
                jumpType = jumpType,
                jumpParam = JumpParam(
                    templateId = templateId,
                    topicIdList = topicIdList,
                    requiredVersion = requiredVersion
                )
            )
            processOperateJumpUseCase.handleOperationJump(source, jumpInfo, extras)
        } else {
            AppLogger.warn(TAG, "jump_type is missing or invalid")
        }
        // Returns true whether or not a jump was handed off.
        return true
    }

    override fun getSubscriptions() = setOf("creator")

    override fun getKoin() = KoinHolder.getKoin(this)

    companion object {
        private const val TAG = "CreatorDeepLinkProcessor"
        private const val PARAM_JUMP_TYPE = "jump_type"
        private const val PARAM_TEMPLATE_ID = "template_id"
        private const val PARAM_TOPIC_IDS = "topic_ids"
        private const val PARAM_REQUIRED_VERSION = "required_version"

        // Builds a new handler on each call; it does not return the lazy instance above.
        @JvmStatic
        fun createOperateJumpUseCase() = OperationJumpHandler()
    }
}
