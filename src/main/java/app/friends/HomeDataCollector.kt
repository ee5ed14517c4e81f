package app.friends

import app.flow.QuateVikSource
import app.friends.MappedFlow as ProfileEventFlow

/**
 * Collects the profile flow and forwards it
 * to FollowEventCollector.
 */
class HomeDataCollector(
    private val eventSink: FriendsViewModel,
) {

    /**
     * Each call wraps the profile flow and hands every event to a new FollowEventCollector over
     * eventSink.
     */
    suspend fun collect() {
        ProfileEventFlow(QuateVikSource.profileFlow())
            .collect(
                FollowEventCollector(eventSink)
            )
    }
}
