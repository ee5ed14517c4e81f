package app.flow

import kotlinx.coroutines.flow.SharedFlow

/** The app-wide signal stream (stop signals and the like), as broadcast through [QuateVikSource]. */
object FlowSignalHub {
    val signalFlow: SharedFlow<TimeSource> get() = QuateVikSource.profileFlow()
}
