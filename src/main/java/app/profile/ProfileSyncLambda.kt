package app.profile

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

class ProfileSyncLambda(private val owner: UserProfileViewModel) {

    /**
     * Collection suspends here until the event flow completes or this coroutine is cancelled.
     */
    suspend fun invoke(scope: CoroutineScope) {
        val profileFlow = QuateVikSource.getFlow()

        // Keep only follower status events
        val mappedFlow = FollowerMappedFlow(profileFlow)

        // Collect events into the view model
        mappedFlow.collect(FollowerEventCollector(owner))
    }

}
