/*
 * Describes a modal share-dialog task for a just-published story and satisfies TaskSpec by
 * exposing its own constructor fields under the TaskSpec property names. A scheduler can then
 * enqueue it like any other task, and the defaults make it a replacing, non-periodic task tagged
 * "publish_story_share".
 */
package app.publish

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec
import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory

data class  PublishStoryShareDialogState (
    override val id: String,
    override val priority: Int = 100,
    val scenarioId: String = "publish_story_share",
    override val groupId: String? = null,
    val lifecyclePolicy: EnqueueStrategy = EnqueueStrategy.REPLACE_EXISTING,
    val enqueuePolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE_IF_EXISTS,
    val payload: Map<String, Any> = emptyMap(),
    val createdAt: Long = System.currentTimeMillis(),
    val shareActions: List<TabItem>,
    val story: BaseStory?,
    val onDismiss: (() -> Unit)? = null
) : TaskSpec {

    /**
     * The tag comes from scenarioId, so every instance built with the default shares the same tag
     * unless a different scenarioId is passed.
     */
    override val tag: String
        get() = scenarioId
    /**
     * enqueuePolicy is exposed as existingPolicy, and lifecyclePolicy, of type EnqueueStrategy, is
     * exposed as conflictStrategy.
     */
    override val existingPolicy: ExistingWorkPolicy
        get() = enqueuePolicy
    /**
     * Fixed values, not constructor parameters: the task is never periodic and always shown as a
     * modal.
     */
    override val isPeriodic: Boolean
        get() = false
    override val conflictStrategy: EnqueueStrategy
        get() = lifecyclePolicy
    override val delayMillis: Long
        get() = createdAt
    override val popupType: PopupType
        get() = PopupType.MODAL

    /** [id] under the name the main screen's share dialog dismisses it by. */
    val dialogId: String get() = id
}
