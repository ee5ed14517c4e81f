package app.push.banner

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec

/**
 * 顶部弹窗状态数据类
 * 实现 TaskSpec 接口
 */
data class TopBannerDialogState(
    override val id: String,                  // 弹窗 ID
    override val priority: Int = 50,          // 弹窗优先级
    val scenarioId: String = "top_banner",    // 场景 ID
    override val groupId: String? = null,     // 组 ID
    val lifecyclePolicy: EnqueueStrategy = EnqueueStrategy.REPLACE_EXISTING, // 生命周期策略
    val enqueuePolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE_IF_EXISTS, // 入队策略
    val payload: Map<String, Any> = emptyMap(), // 扩展数据
    val createdAt: Long = System.currentTimeMillis(), // 创建时间

    // TopBanner 专用字段
    val originalData: Any? = null,      // 原始推送消息对象
    val imageUrl: String?,            // 图片 URL
    val content: String,              // 内容文案
    val autoHideDelay: Long,          // 自动消失时间
    val onDismiss: (String) -> Unit = { }  // 关闭回调
) : TaskSpec {
    /** The push message the banner shows. */
    val data: Any? get() = originalData
    // The tag is the scenario id, so every banner built by create() shares the tag
    // "top_banner_message".
    override val tag: String
        get() = scenarioId
    override val existingPolicy: ExistingWorkPolicy
        get() = enqueuePolicy
    // Always false, so a banner is a one-time task.
    override val isPeriodic: Boolean
        get() = false
    override val conflictStrategy: EnqueueStrategy
        get() = lifecyclePolicy
    // delayMillis is the creation time, which create() takes at call time.
    override val delayMillis: Long
        get() = createdAt
    // The raw message id that create() keeps in payload.
    val messageId: String
        get() = payload["messageId"] as? String ?: id
    // Always MODAL, whatever the other fields hold.
    override val popupType: PopupType
        get() = PopupType.MODAL

    companion object {
        /** The default onDismiss: the reason is ignored. */
        @JvmStatic
        fun ignoreDismiss(reason: String): Any = Unit

        /**
         * Unlike the constructor defaults, this uses ALLOW_MULTIPLE and NORMAL. The id is
         * prefixed, so messageId "42" gives "top_banner_42", and the raw messageId is kept in
         * payload.
         */
        fun create(
            pushMessage: Any?, // 原始推送消息的原始对象
            messageId: String,
            imageUrl: String?,
            content: String,
            autoHideDelay: Long,
            onDismiss: (String) -> Unit = { }
        ): TopBannerDialogState {
            return TopBannerDialogState(
                id = "top_banner_$messageId",
                priority = 50,
                scenarioId = "top_banner_message",
                groupId = null,
                lifecyclePolicy = EnqueueStrategy.ALLOW_MULTIPLE,
                enqueuePolicy = ExistingWorkPolicy.NORMAL,
                payload = mapOf("messageId" to messageId),
                createdAt = System.currentTimeMillis(),
                originalData = pushMessage,
                imageUrl = imageUrl,
                content = content,
                autoHideDelay = autoHideDelay,
                onDismiss = onDismiss
            )
        }
    }
}
