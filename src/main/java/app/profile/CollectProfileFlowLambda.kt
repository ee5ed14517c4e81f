/*
 * Collects QuateVikSource.profileFlow(), wrapped in StatusMappedFlow, into a BlockEventCollector
 * bound to the view model; invoke suspends while collecting.
 */
package app.profile

import app.flow.QuateVikSource
import app.profile.UserProfileViewModel as ProfileViewModel

class CollectProfileFlowLambda (private val viewModel: ProfileViewModel){
    suspend operator fun invoke() {
        StatusMappedFlow(QuateVikSource.profileFlow()).collect(BlockEventCollector(viewModel))
    }
}
