/*
 * Describes one queue dialog as a TaskSpec, pairing the queue fields and callbacks with scheduling
 * metadata. Several TaskSpec properties are mapped from these fields rather than stored
 * separately. Factory.create fills id, priority, tag and both policies with fixed values, and
 * copies queuePosition and isModification into payload.
 */
package app.dialog2

import app.publish.policy.EnqueueStrategy
import app.publish.policy.ExistingWorkPolicy
import app.publish.policy.PopupType
import app.publish.policy.TaskSpec

data class QueueDialogState(
    override val id: String,
    override val priority: Int,
    private val scenarioId: String,
    override val groupId: String? = null,
    val lifecyclePolicy: EnqueueStrategy = EnqueueStrategy.REPLACE_EXISTING,
    val enqueuePolicy: ExistingWorkPolicy = ExistingWorkPolicy.DROP_IF_EXISTS,
    val payload: Map<String, Any> = emptyMap(),
    val createdAt: Long = System.currentTimeMillis(),

    val queuePosition: Int,
    val isModification: Boolean = false,
    val estimatedTime: Int = 0,
    val fallbackContent: String? = null,
    val fallbackEnable: Boolean = false,
    val onConfirm: () -> Unit = {},
    val onFallback: () -> Unit = {},
    val onPopupShow: (Int) -> Unit = {},
    val onPopupClick: (Int, String) -> Unit = { _, _ -> }
) : TaskSpec {

    // tag exposes the private scenarioId, which create sets to "queue".
    override val tag: String
        get() = scenarioId

    override val existingPolicy: ExistingWorkPolicy
        get() = enqueuePolicy

    override val conflictStrategy: EnqueueStrategy
        get() = lifecyclePolicy

    override val popupType: PopupType
        get() = PopupType.MODAL

    // The value returned is the createdAt timestamp, which defaults to System.currentTimeMillis()
    // at construction.
    override val delayMillis: Long
        get() = createdAt

    // Every instance reports true here, whatever its fields hold.
    override val isPeriodic: Boolean
        get() = true

    // noopPopupShow returns Unit typed as Any.
    companion object Factory {
        /** The default onPopupShow: nothing is done. */
        @JvmStatic
        fun noopPopupShow(count: Int): Any = Unit

        fun create(
            queuePosition: Int,
            isModification: Boolean = false,
            estimatedTime: Int = 0,
            fallbackContent: String? = null,
            fallbackEnable: Boolean = false,
            onConfirm: () -> Unit = {},
            onFallback: () -> Unit = {},
            onPopupShow: (Int) -> Unit = {},
            onPopupClick: (Int, String) -> Unit = { _, _ -> }
        ): QueueDialogState {
            // The id embeds the current millisecond, as in queue_12345, so two calls within the
            // same millisecond get equal ids, and cancelByTag in the holder would match either of
            // them.
            return QueueDialogState(
                id = "queue_${System.currentTimeMillis()}",
                priority = 1500,
                scenarioId = "queue",
                lifecyclePolicy = EnqueueStrategy.REPLACE_EXISTING,
                enqueuePolicy = ExistingWorkPolicy.REPLACE_IF_EXISTS,
                payload = mapOf(
                    "queuePosition" to queuePosition,
                    "isModification" to isModification
                ),
                createdAt = System.currentTimeMillis(),
                queuePosition = queuePosition,
                isModification = isModification,
                estimatedTime = estimatedTime,
                fallbackContent = fallbackContent,
                fallbackEnable = fallbackEnable,
                onConfirm = onConfirm,
                onFallback = onFallback,
                onPopupShow = onPopupShow,
                onPopupClick = onPopupClick
            )
        }
    }
}
