package app.profile

import app.flow.QuateVikSource

class CollectProfileFlowLambda (private val viewModel: UserProfileViewModel){
    suspend operator fun invoke() {
        // Suspends until the profile flow completes or the caller is cancelled.
        StatusMappedFlow(QuateVikSource.profileFlow()).collect(BlockEventCollector(viewModel))
    }
}
