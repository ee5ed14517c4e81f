package app.publish.policy

import app.notification2.DialogHandler
import app.zendario.DispatchFunction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger

/**
 * The global popup queue. One popup shows at a time: the highest priority, then the smallest
 * delayMillis. The active one is published through [getActiveDialog], drawn by
 * GlobalDialogObserver, and handed to the WorkQueue registered for its class. Nothing is shown
 * before [init]; popups enqueued earlier wait in the queue.
 */
object AppBootstrapper {
    private const val TAG = "AppBootstrapper"

    private val handlers = mutableListOf<WorkQueue>()
    private val dialogHandlers = mutableListOf<DialogHandler>()
    private val pending = mutableListOf<TaskSpec>()
    private val activeDialog = MutableStateFlow<TaskSpec?>(null)
    private val frequencyPolicies = mutableMapOf<String, FrequencyPolicy>()
    private var registry: AutoPlayRegistry? = null

    /** At most [maxTimes] shows of one popup id within [windowMillis]. */
    private class FrequencyPolicy(val maxTimes: Int, val windowMillis: Long) {
        val shownAt = mutableListOf<Long>()
    }

    // DispatchFunction's tests of a queued popup.
    @JvmStatic
    fun matchesTaskTag(tag: String, spec: TaskSpec): Boolean = spec.tag == tag

    @JvmStatic
    fun matchesTaskName(id: String, spec: TaskSpec): Boolean = spec.id == id

    /** A popup queued under the existing-work policy named [policy]. */
    @JvmStatic
    fun matchesTaskStatus(policy: String, spec: TaskSpec): Boolean = spec.existingPolicy?.name == policy

    /** A popup of the type named [type]. */
    @JvmStatic
    fun matchesTaskPopup(type: String, spec: TaskSpec): Boolean = spec.popupType?.name == type

    @JvmStatic
    @Synchronized
    fun init(registry: AutoPlayRegistry) {
        this.registry = registry
        showNext()
    }

    @JvmStatic
    @Synchronized
    fun registerHandler(handler: WorkQueue) {
        if (handler !in handlers) handlers.add(handler)
    }

    @JvmStatic
    @Synchronized
    fun registerDialogHandler(handler: DialogHandler) {
        if (handler !in dialogHandlers) dialogHandlers.add(handler)
    }

    /** A popup queue registered under the dialog-handler name, as the recommend dialog's manager does. */
    @JvmStatic
    fun registerDialogHandler(handler: WorkQueue) = registerHandler(handler)

    @JvmStatic
    @Synchronized
    fun registerFrequencyPolicy(maxTimes: Int, windowMillis: Long, id: String) {
        frequencyPolicies[id] = FrequencyPolicy(maxTimes, windowMillis)
    }

    @JvmStatic
    fun getActiveDialog(): StateFlow<TaskSpec?> = activeDialog.asStateFlow()
    fun currentTaskFlow(): StateFlow<TaskSpec?> = getActiveDialog()
    fun dismiss(id: String) = dismissDialog(id)

    /** The active popup when it is of [type], else null. */
    @JvmStatic
    fun getActiveDialog(type: PopupType): TaskSpec? = activeDialog.value?.takeIf { it.popupType == type }

    @JvmStatic
    fun isDialogShowing(): Boolean = activeDialog.value != null

    /** [enqueueDialog] under the names the queued dialogs call it by. */
    @JvmStatic
    fun enqueue(spec: TaskSpec): Boolean = enqueueDialog(spec)

    @JvmStatic
    fun enqueueState(spec: TaskSpec): Boolean = enqueueDialog(spec)

    @JvmStatic
    fun showDialog(spec: TaskSpec): Boolean = enqueueDialog(spec)

    /**
     * Returns false when the popup's frequency limit is used up or its policies drop it because a
     * popup with the same tag is queued or showing. A replacing policy removes those first.
     */
    @JvmStatic
    @Synchronized
    fun enqueueDialog(spec: TaskSpec): Boolean {
        val policy = frequencyPolicies[spec.id]
        if (policy != null) {
            val now = System.currentTimeMillis()
            policy.shownAt.removeAll { now - it >= policy.windowMillis }
            if (policy.shownAt.size >= policy.maxTimes) {
                AppLogger.log(TAG, "enqueue dropped by frequency: ${spec.id}")
                return false
            }
        }
        @Suppress("UNCHECKED_CAST")
        val existing = (pending + listOfNotNull(activeDialog.value)).filter(TaskSpecFunction1(spec, 1) as (TaskSpec) -> Boolean)
        if (existing.isNotEmpty()) {
            val replace = when {
                spec.existingPolicy == ExistingWorkPolicy.DROP_IF_EXISTS ||
                    spec.conflictStrategy == EnqueueStrategy.DROP_NEW -> false
                spec.existingPolicy == ExistingWorkPolicy.REPLACE_IF_EXISTS ||
                    spec.conflictStrategy == EnqueueStrategy.REPLACE_EXISTING -> true
                spec.conflictStrategy == EnqueueStrategy.REPLACE_IF_HIGHER_PRIORITY ->
                    existing.all { spec.priority > it.priority }
                else -> null
            }
            if (replace == false) {
                AppLogger.log(TAG, "enqueue dropped, tag exists: ${spec.id}")
                return false
            }
            if (replace == true) {
                pending.removeAll(existing)
                val replaced = activeDialog.value?.takeIf { it in existing }
                if (replaced != null) {
                    pending.add(0, spec)
                    AppLogger.log(TAG, "enqueued ${spec.id}, pending=${pending.size}")
                    dismissDialog(replaced.id)
                    return true
                }
            }
        }
        pending.add(spec)
        pending.sortWith(TieBreakComparator(PriorityDescComparator()))
        AppLogger.log(TAG, "enqueued ${spec.id}, pending=${pending.size}")
        showNext()
        return true
    }

    /**
     * Closes the active popup through its handler and tells the dialog handlers, or drops a queued
     * one with this id.
     */
    @JvmStatic
    @Synchronized
    fun dismissDialog(id: String) {
        val current = activeDialog.value
        if (current != null && current.id == id) {
            activeDialog.value = null
            handlerFor(current)?.cancelByTag(id)
            dialogHandlers.toList().forEach { it.onDialogDismissed(id) }
            showNext()
        } else {
            @Suppress("UNCHECKED_CAST")
            pending.removeAll(DispatchFunction(id, 14) as (TaskSpec) -> Boolean)
        }
    }

    /** Called by a popup that closed itself; frees the slot for the next one. */
    @JvmStatic
    @Synchronized
    fun notifyCurrentDialogCompleted() {
        activeDialog.value = null
        showNext()
    }

    /** Drops the queued popups that match [predicate]; the active one is left alone. */
    @JvmStatic
    @Synchronized
    fun registerFilter(predicate: (TaskSpec) -> Boolean) {
        pending.removeAll(predicate)
    }

    /** [registerFilter] under the name the push banner's removal calls it by. */
    @JvmStatic
    fun postAction(predicate: (TaskSpec) -> Boolean) = registerFilter(predicate)

    @Suppress("UNCHECKED_CAST")
    private fun handlerFor(spec: TaskSpec): WorkQueue? = handlers.firstOrNull(TaskSpecFunction1(spec, 0) as (WorkQueue) -> Boolean)

    /** The queue registered for the class of [spec] (TaskSpecFunction1 selector 0). */
    @JvmStatic
    fun matchesEntry(spec: TaskSpec, queue: WorkQueue): Boolean = queue.workerClass == spec.javaClass

    /** [other] carries the same non-null tag as [spec] (TaskSpecFunction1 selector 1). */
    @JvmStatic
    fun matchesSpec(spec: TaskSpec, other: TaskSpec): Boolean = other.tag != null && other.tag == spec.tag

    private fun showNext() {
        if (registry == null || activeDialog.value != null) return
        val next = pending.removeFirstOrNull() ?: return
        frequencyPolicies[next.id]?.shownAt?.add(System.currentTimeMillis())
        activeDialog.value = next
        handlerFor(next)?.enqueue(next)
    }

    /** Requests scheduled and not yet cancelled. */
    private val scheduledRequests = mutableSetOf<app.policy.PolicyRequest>()

    @JvmStatic
    @Synchronized
    fun scheduleTask(request: app.policy.PolicyRequest): Any = scheduledRequests.add(request)

    @JvmStatic
    @Synchronized
    fun cancelTask(request: app.policy.PolicyRequest): Any = scheduledRequests.remove(request)
}
