package app.notification2

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec

/**
 * The notification guide as a global popup. Its id is "notification_permission_" plus the
 * lowercased scenario name, which is how the guide manager's frequency policies and dialog handler
 * find it again.
 */
data class NotificationPermissionState(
    override val id: String,
    val scenario: NotificationScenario,
    val title: String,
    val description: String,
    val confirmText: String,
    val isLikeNotification: Boolean,
    val onEnable: () -> Unit,
    val onDismiss: () -> Unit,
) : TaskSpec {
    override val tag: String get() = id
    override val existingPolicy: ExistingWorkPolicy get() = ExistingWorkPolicy.DROP_IF_EXISTS
    override val conflictStrategy: EnqueueStrategy get() = EnqueueStrategy.DROP_NEW
    override val delayMillis: Long get() = 0L
    override val popupType: PopupType get() = PopupType.MODAL
    override val groupId: String? get() = null
    override val isPeriodic: Boolean get() = false
    override val priority: Int get() = 100

    companion object {
        fun create(
            scenario: NotificationScenario,
            title: String,
            description: String,
            confirmText: String,
            isLikeNotification: Boolean,
            onEnable: () -> Unit,
            onDismiss: () -> Unit,
        ) = NotificationPermissionState(
            id = "notification_permission_${scenario.name.lowercase()}",
            scenario = scenario,
            title = title,
            description = description,
            confirmText = confirmText,
            isLikeNotification = isLikeNotification,
            onEnable = onEnable,
            onDismiss = onDismiss,
        )
    }
}
