/*
 * Collects QuateVikSource.profileFlow(), wrapped in StoryReportMappedFlow, into a
 * FollowingEventCollector bound to the given view model.
 */
package app.profile

import app.flow.QuateVikSource
import app.profile.UserProfileViewModel as ProfileViewModel

class CollectFollowingLambda (private val viewModel: ProfileViewModel){
   suspend operator fun invoke() {
       StoryReportMappedFlow(QuateVikSource.profileFlow()).collect(FollowingEventCollector(viewModel))
    }
}
