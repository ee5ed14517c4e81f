/*
 * Removes the viewed user as a follower with an optimistic update: the profile changes first, then
 * the use case runs, and a failure puts the saved values back.
 */
package app.profile

import com.callelor.moment.home.R
import ui.toast.ToastUtils
import app.locale.LocaleStrings
import kotlinx.coroutines.flow.update
import kotlin.math.max

internal class RemoveFollowerAction(
    private val viewModel: UserProfileViewModel,
) {
    suspend operator fun invoke() {
        // With no current user id or no loaded profile, it returns before any change or network
        // call.
        val followerId = viewModel.currentUserId ?: return
        // This snapshot is taken before the update, so a rollback restores the old values; for
        // example, followingCount 3 becomes 2, then goes back to 3 on failure.
        val currentProfile = viewModel.mutableUserProfile.value ?: return
        viewModel.mutableUserProfile.update { profile ->
            profile?.copy(
                followingCount = max(0, currentProfile.followingCount - 1),
                isFollower = false,
            )
        }
        when (val result = viewModel.followUserUseCase.execute(followerId, "remove_follower")) {
            is FollowUserUseCase.FollowResult.Success -> {
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_profile_follower_removed))
            }
            is FollowUserUseCase.FollowResult.Failure -> {
                viewModel.mutableUserProfile.update { profile ->
                    profile?.copy(
                        followingCount = currentProfile.followingCount,
                        isFollower = currentProfile.isFollower,
                    )
                }
                ToastUtils.shortToast(result.message)
            }
        }
    }
}
