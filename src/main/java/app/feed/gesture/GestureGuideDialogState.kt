/*
 * Describes one gesture-guide dialog as a task for the publish queue, deriving the TaskSpec
 * members from the data-class fields so the scenario id becomes the tag and the two policy fields
 * become the queue's strategies. The secondary constructor maps story-card parameter names onto
 * these fields and leaves priority 700, both policies, payload, groupId and onTapLeftDetected at
 * their defaults. Every callback is nullable and defaults to null, so a state carries only the
 * hooks its caller supplies.
 */
package app.feed.gesture

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec
import app.brinonex.FeedLayoutParam
import app.brinonex.GestureType

/**
 * 引导对话框状态
 */
data class GestureGuideDialogState(
    // ==================== TaskSpec 实现 ====================

    /**
     * 任务唯一ID
     */
    override val id: String,

    /**
     * 优先级（默认 700）
     */
    override val priority: Int = 700,

    /**
     * 场景ID
     */
    val scenarioId: String,

    /**
     * 分组
     */
    override val groupId: String? = null,

    /**
     * 生命周期策略
     */
    val lifecyclePolicy: EnqueueStrategy = EnqueueStrategy.REPLACE_EXISTING,

    /**
     * 入队策略
     */
    val enqueuePolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE_IF_EXISTS,

    /**
     * 额外数据
     */
    val payload: Map<String, Any> = emptyMap(),

    /**
     * 创建时间戳
     */
    val createdAt: Long = System.currentTimeMillis(),

    // ==================== 业务特有字段 ====================

    /**
     * 关联的 Story ID
     */
    val storyId: String,

    /**
     * 引导类型
     */
    val guideType: GestureType,

    /**
     * 故事内容区域的布局参数
     */
    val storyContentLayoutParams: FeedLayoutParam?,

    /**
     * 当前页面
     */
    val currentPage: String,

    // ==================== 回调函数 ====================

    /**
     * 向上滑动检测回调
     */
    val onSwipeUpDetected: (() -> Unit)? = null,

    /**
     * 向左点击检测回调
     */
    val onTapLeftDetected: (() -> Unit)? = null,

    /**
     * 向右点击检测回调
     */
    val onTapRightDetected: (() -> Unit)? = null,

    /**
     * 关闭回调
     */
    val onDismiss: (() -> Unit)? = null,

    /**
     * 对话框显示回调
     */
    val onDialogShown: (() -> Unit)? = null,

    /**
     * 对话框关闭回调
     */
    val onDialogClosed: (() -> Unit)? = null,
) : TaskSpec {

    /**
     * Two states with the same scenarioId report the same tag, whatever their id or storyId.
     */
    override val tag: String get() = scenarioId
    /**
     * The policy fields cross over under the TaskSpec names: enqueuePolicy feeds existingPolicy,
     * while lifecyclePolicy feeds conflictStrategy below.
     */
    override val existingPolicy: ExistingWorkPolicy get() = enqueuePolicy
    override val conflictStrategy: EnqueueStrategy get() = lifecyclePolicy
    override val delayMillis: Long get() = createdAt

    /**
     * The guide under the names the story card gives it: [tag] is the scenario, [storyTag] the
     * current page, [onTap] the right tap, [onSwipeLeft] the swipe up, [onGuideDismissed] the close
     * and [onShown] the showing.
     */
    constructor(
        id: String,
        storyId: String,
        gestureType: GestureType,
        targetRegion: FeedLayoutParam?,
        tag: String,
        storyTag: String,
        onDismiss: (() -> Unit)?,
        onTap: (() -> Unit)?,
        onSwipeLeft: (() -> Unit)?,
        onGuideDismissed: (() -> Unit)?,
        onShown: (() -> Unit)?,
    ) : this(
        id = id,
        scenarioId = tag,
        storyId = storyId,
        guideType = gestureType,
        storyContentLayoutParams = targetRegion,
        currentPage = storyTag,
        onSwipeUpDetected = onSwipeLeft,
        onTapRightDetected = onTap,
        onDismiss = onDismiss,
        onDialogShown = onShown,
        onDialogClosed = onGuideDismissed,
    )

    /**
     * Fixed for every instance, so a guide is never reported as periodic work whatever its fields
     * hold.
     */
    override val isPeriodic: Boolean get() {
        return false
    }

    /**
     * Every guide is reported as a modal popup, independent of guideType or currentPage.
     */
    override val popupType: PopupType get() {
        return PopupType.MODAL
    }
}
