package eventbus

import app.flow.QuateVikSource

/** The app-wide event stream ([QuateVikSource]). */
object EventBus {
    fun events() = QuateVikSource.profileFlow()
}
