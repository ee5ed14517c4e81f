/*
 * Describes one draft-completion pop-up as a modal, non-periodic TaskSpec that AppBootstrapper
 * schedules. It carries show and dismiss callbacks for DraftCompletionHandler to invoke. create
 * derives a stable id from the pop-up's project id and fixes the scenario id shared by all such
 * dialogs.
 */
package draft.completion

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import logging.AppLogger

data class DraftCompletionDialogState(
    override val id: String,
    override val priority: Int,
    val scenarioId: String,
    override val groupId: String? = null,
    val lifecyclePolicy: EnqueueStrategy = EnqueueStrategy.ALLOW_MULTIPLE,
    val enqueuePolicy: ExistingWorkPolicy = ExistingWorkPolicy.NORMAL,
    val payload: Map<String, Any> = emptyMap(),
    val createdAt: Long = System.currentTimeMillis(),
    val draftCompletionPopUp: DraftCompletionPopUp,
    val onShow: () -> Unit,
    val onDismiss: () -> Unit
) : TaskSpec {
    /**
     * Every state made by create shares the same tag, scenarioId "draft_completion_dialog".
     */
    override val tag: String? get() = scenarioId
    override val existingPolicy: ExistingWorkPolicy? get() = enqueuePolicy
    override val isPeriodic: Boolean get() = false
    override val conflictStrategy: EnqueueStrategy? get() = lifecyclePolicy
    override val delayMillis: Long get() = createdAt
    override val popupType: PopupType? get() = PopupType.MODAL

    companion object {
        fun create(
            popUp: DraftCompletionPopUp,
            priority: Int = 50,
            onShow: () -> Unit = {},
            onDismiss: () -> Unit = {}
        ): DraftCompletionDialogState {
            // A null or blank projectId falls back to the pop-up's hashCode. Project "42" gives id
            // "draft_completion_42", so pop-ups with the same projectId get the same id.
            val projectId = popUp.projectId?.takeIf { it.isNotBlank() } 
                ?: popUp.hashCode().toString()
            AppLogger.log("DraftCompletionDialogState", "create state id=draft_completion_$projectId projectId=${popUp.projectId}")
            return DraftCompletionDialogState(
                id = "draft_completion_$projectId",
                priority = priority,
                scenarioId = "draft_completion_dialog",
                draftCompletionPopUp = popUp,
                onShow = onShow,
                onDismiss = onDismiss
            )
        }
    }
}
