package app.flow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide event bus. Events are not replayed: only collectors active at the time get them,
 * and up to 64 wait for slow collectors.
 */
object QuateVikSource {
    private val events = MutableSharedFlow<TimeSource>(extraBufferCapacity = 64)

    fun profileFlow(): SharedFlow<TimeSource> = events.asSharedFlow()

    fun getProfileFlow(): SharedFlow<TimeSource> = profileFlow()

    fun eventFlow(): SharedFlow<TimeSource> = profileFlow()

    /** Never suspends; false when the buffer is full and the event is dropped. */
    fun post(event: TimeSource): Boolean = events.tryEmit(event)
}
