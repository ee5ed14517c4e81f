package com.callelor.moment.home.page.main.dialog.recommend

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec

/**
 * The welcome dialog after login: the recommended users' [avatars] with [title] and [desc].
 * [followAction] gets the ids to follow ([users]); [privacyAction] and [dismissAction] close it.
 */
data class RecommendDialogState(
    override val id: String,
    val avatars: List<String?>,
    val title: String,
    val desc: String,
    override val tag: String,
    val followAction: (List<String>) -> Unit,
    val privacyAction: () -> Unit,
    val dismissAction: () -> Unit,
    val users: List<RecommendUserItem> = emptyList(),
) : TaskSpec {
    override val existingPolicy: ExistingWorkPolicy get() = ExistingWorkPolicy.REPLACE_IF_EXISTS
    override val conflictStrategy: EnqueueStrategy get() = EnqueueStrategy.REPLACE_EXISTING
    override val delayMillis: Long get() = 0L
    override val popupType: PopupType get() = PopupType.MODAL
    override val groupId: String? get() = null
    override val isPeriodic: Boolean get() = false
    override val priority: Int get() = 100
}
