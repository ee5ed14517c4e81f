package app.profile

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

class ObserveRefreshLambda(private val owner: UserProfileViewModel) {

    /**
     * Does not return while the flow is active; it suspends until completion or cancellation.
     */
    suspend fun invoke(scope: CoroutineScope) {
        // Obtain the event flow
        val profileFlow = QuateVikSource.getFlow()

        // Keep only story report events
        val filteredFlow = ObjectFilterMappedFlow(profileFlow)

        // Collect events into the view model
        filteredFlow.collect(StoryReportCollector(owner))
    }

}
