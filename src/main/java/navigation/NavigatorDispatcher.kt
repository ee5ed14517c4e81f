package navigation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.AppLogger

class NavigatorDispatcher {
    companion object {
        private const val TAG = "NavigatorDispatcher"

    }
    /**
     * No replay: events emitted with no collector are dropped; up to 64 wait for slow collectors.
     */
    private val events = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 64)
    val eventsFlow: SharedFlow<NavigationEvent> = events.asSharedFlow()

    fun dispatch(action: NavigationEvent): Boolean {
        // tryEmit never suspends; false means the buffer is full.
        val emitted = events.tryEmit(action)
        if (!emitted) {
            AppLogger.log(TAG, "emit failed: action=${action::class.simpleName}, buffer is full or collector is unavailable")
        }
        return emitted
    }

    /** [dispatch] under the name the profile link hands its event by. */
    fun navigate(action: NavigationEvent): Boolean = dispatch(action)

    /** [dispatch] under the name the make-same bar's click hands its event by. */
    fun trySend(action: NavigationEvent): Boolean = dispatch(action)

    /**
     * Hands every event to the navigator until the calling coroutine is cancelled, so a new
     * navigator takes over when the caller restarts with it.
     */
    suspend fun bind(navigator: AppNavigator) {
        eventsFlow.collect { navigator.dispatchAction(it) }
    }
}
