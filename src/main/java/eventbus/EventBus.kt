package eventbus

import app.flow.QuateVikSource
import app.flow.TimeSource

/** The app-wide event stream ([QuateVikSource]). */
object EventBus {
    fun events() = QuateVikSource.profileFlow()

    /** Posts [event] on the same stream ([QuateVikSource.post]). */
    fun post(event: TimeSource): Boolean = QuateVikSource.post(event)
}
