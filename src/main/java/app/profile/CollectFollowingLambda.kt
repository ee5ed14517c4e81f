package app.profile

import app.flow.QuateVikSource

class CollectFollowingLambda (private val viewModel: UserProfileViewModel){
   suspend operator fun invoke() {
       // Suspends until the profile flow completes or the caller is cancelled.
       StoryReportMappedFlow(QuateVikSource.profileFlow()).collect(FollowingEventCollector(viewModel))
    }
}
