package app.collectors

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Events any screen may send for the app shell to act on. */
sealed class GlobalEvent {
    /** Asks for the account settings page, opened from [origin]. */
    data class AccountSettingsNavigationEvent(val origin: DubbingOrigin) : GlobalEvent()
}

/** One shared stream of [GlobalEvent]s. */
object GlobalEventBus {
    private val _events = MutableSharedFlow<GlobalEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<GlobalEvent> = _events.asSharedFlow()

    suspend fun send(event: GlobalEvent) {
        _events.emit(event)
    }
}
