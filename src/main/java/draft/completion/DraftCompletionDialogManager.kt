/*
 * Queues draft-completion pop-ups and shows them one at a time through AppBootstrapper, and only
 * while the last route on NavigationStackTracker's stack is in ALLOWED_ROUTES. The first call to
 * enqueueSequential or dismissDialogs registers the shared handler. The first enqueue also starts
 * a route collector that retries the queue on every stack change. isShowing, pendingQueue and
 * handler.currentDialog form the shared state. A dismissal clears isShowing and pulls the next
 * queued state.
 */
package draft.completion

import app.main.MainViewModels
import app.navigation.backstack.NavigationStackTracker
import app.publish.policy.AppBootstrapper
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger

object DraftCompletionDialogManager {
    private const val TAG = "DraftCompletionDialogManager"
    /**
     * Set by whichever of enqueueSequential or dismissDialogs runs first, so the handler is
     * registered only once.
     */
    private var isRegistered = false
    private val handler = DraftCompletionHandler()
    /**
     * True from a successful show until the dismissal coroutine runs, and while true tryShowNext
     * does nothing. It is set both by the onShow callback and by tryShowNext itself.
     */
    internal var isShowing = false
    /**
     * SupervisorJob keeps one failing child from cancelling the route collector or later dismissal
     * coroutines, and all of them run on the main dispatcher.
     */
    private val coroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    /**
     * FIFO of states not yet shown. A state whose show fails is pushed back to the front, so order
     * is kept.
     */
    private val pendingQueue: ArrayDeque<DraftCompletionDialogState> = ArrayDeque()
    /**
     * Guards against starting a second route collector.
     */
    private var isObservingRoute: Boolean = false

    /**
     * Matched only against the last entry of the navigation stack.
     */
    private val ALLOWED_ROUTES = setOf(
        "feed",
        "friends",
        "creator_entry",
        "topic",
        "topic_detail",
        "single_feed",
        "user_profile",
        "mine",
        "meme",
        "meme_creator",
        "story_list"
    )

    /**
     * Same behaviour as dismissDialogs.
     */
    fun removeDialogs(predicate: (DraftCompletionDialogState) -> Boolean) = dismissDialogs(predicate)

    /** [dismissDialogs] under the name the creator's project push listener calls. */
    fun dismissIf(predicate: (DraftCompletionDialogState) -> Boolean) = dismissDialogs(predicate)

    /**
     * 根据条件过滤（dismiss）界面上和队列中的草稿弹窗
     */
    fun dismissDialogs(predicate: (DraftCompletionDialogState) -> Boolean) {

        if (!isRegistered) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
            AppLogger.log(TAG, "Handler registered")
        }

        // Queued states that match are dropped without their onDismiss being called, since they
        // were never shown.
        val removed = pendingQueue.removeAll(predicate)
        if (removed) {
            AppLogger.log(TAG, "Removed pending draft dialogs via predicate, remaining size=${pendingQueue.size}")
        }
        // Only the dialog the handler currently holds is checked. A matching one is dismissed
        // through AppBootstrapper by its id.
        val currentState = handler.currentDialog
        if (currentState != null && predicate(currentState)) {
            val currentId = currentState.id
            AppLogger.log(TAG, "Dismissing current draft dialog via predicate: $currentId")
            AppBootstrapper.dismissDialog(currentId)
        }

        // The filter only matches DraftCompletionDialogState instances that also satisfy the
        // predicate.
        AppBootstrapper.registerFilter { dialog ->
            dialog is DraftCompletionDialogState && predicate(dialog)
        }
    }

    /** [enqueueSequential] under the name the main view model's completion pop-ups are shown by. */
    fun showPopUps(popUps: List<DraftCompletionPopUp>) = enqueueSequential(popUps)

    fun enqueueSequential(popUps: List<DraftCompletionPopUp>) {
        if (!isRegistered) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
            AppLogger.log(TAG, "Handler registered")
        }

        // The collector starts before the empty check, so even a call with an empty list begins
        // route observation.
        if (!isObservingRoute) {
            isObservingRoute = true
            // Observe route stack changes to try dispatching queue whenever route updates
            coroutineScope.launch {
                NavigationStackTracker.stack.collect {
                    tryShowNext()
                }
            }
        }
        AppLogger.log(TAG, "enqueue sequential count=${popUps.size}")
        // An empty list stops here, after registration and observation are set up.
        if (popUps.isEmpty()) return
        val settings = MainViewModels.getProgressViewModel()
        // A missing view model or a failed read yields null, and then no pop-up is skipped.
        val curEditProjectId = try {
            settings?.currentProjectId?.value
        } catch (e: Exception) {
            AppLogger.log(TAG, "Failed to get current projectId: ${e.message}")
            null
        }
        // Pop-ups for the project being edited are dropped. With curEditProjectId "p1" and pop-ups
        // p1, p2, only p2 is queued.
        popUps.forEach { popUp ->
            if (curEditProjectId != null && curEditProjectId == popUp.projectId) {
                AppLogger.log(TAG, "curEditProjectId is showing=${popUp.projectId}")
                return@forEach
            }
            AppLogger.log(TAG, "-> state projectId=${popUp.projectId}")
            // Each state's onDismiss tells AppBootstrapper the current dialog completed. It then
            // posts the isShowing reset and the next attempt to the main scope instead of running
            // them inline.
            pendingQueue.addLast(
                DraftCompletionDialogState.create(
                    popUp = popUp,
                    onShow = { isShowing = true },
                    onDismiss = {
                        AppBootstrapper.notifyCurrentDialogCompleted()
                        // Free the slot and move on to the next queued dialog
                        coroutineScope.launch {
                            isShowing = false
                            tryShowNext()
                        }
                    }
                )
            )
        }
        // Tries at once. If the route is not allowed, the queue waits for the next stack change.
        tryShowNext()
    }

    /**
     * Returns true only when a state was handed to AppBootstrapper. Checks run in order: already
     * showing, empty queue, disallowed route.
     */
    internal fun tryShowNext(): Boolean {
        if (isShowing) {
            AppLogger.log(TAG, "tryShowNext skipped, dialog already showing")
            return false
        }
        if (pendingQueue.isEmpty()) {
            AppLogger.log(TAG, "tryShowNext no pending dialogs")
            return false
        }
        val allowed = isInAllowedRoute()
        if (!allowed) {
            AppLogger.log(TAG, "tryShowNext skipped, not in allowed route")
            return false
        }
        // The state is taken off before showing. On failure it goes back to the front and is
        // retried on the next route change or enqueue.
        val state = pendingQueue.removeFirst()
        val success = AppBootstrapper.showDialog(state)
        if (!success) {
            AppLogger.log(TAG, "enqueue failed, re-queue projectId=${state.draftCompletionPopUp.projectId}")
            isShowing = false
            pendingQueue.addFirst(state)
        } else {
            isShowing = true
        }
        return success
    }

    private fun isInAllowedRoute(): Boolean {
        // An empty stack gives null, which counts as not allowed.
        val managerTop = NavigationStackTracker.stack.value.lastOrNull()
        val managerAllowed = managerTop?.let { it in ALLOWED_ROUTES } ?: false

        AppLogger.log(TAG, "isInAllowedRoute: topRoute=$managerTop, allowed=$managerAllowed")
        return managerAllowed
    }
}
