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

    /** The same bus as [profileFlow], under the names its collectors read it by. */
    fun flow(): SharedFlow<TimeSource> = profileFlow()

    fun eventFlow(): SharedFlow<TimeSource> = profileFlow()

    fun voiceEventsFlow(): SharedFlow<TimeSource> = profileFlow()

    fun followEvents(): SharedFlow<TimeSource> = profileFlow()

    fun getFlow(): SharedFlow<TimeSource> = profileFlow()

    fun getProfileFlow(): SharedFlow<TimeSource> = profileFlow()

    fun styleFlow(): SharedFlow<TimeSource> = profileFlow()

    /** Never suspends; false when the buffer is full and the event is dropped. */
    fun post(event: TimeSource): Boolean = events.tryEmit(event)

    /** [post] under the name the report dialog's submit (as AppEventFlow) emits by. */
    fun tryEmit(event: TimeSource): Boolean = post(event)
}
