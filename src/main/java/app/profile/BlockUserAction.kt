/*
 * Blocks a user off the main thread, then on success rewrites the cached profile into a blocked,
 * non-following state, resets the event state, tells the shared library and profile view models
 * and shows a toast before calling onBlocked. On failure it shows the returned message and passes
 * it to onError.
 */
package app.profile

import com.callelor.moment.home.R
import app.block.BlockUserUseCase
import app.main.MainViewModels
import app.profile.AvatarAnimationState as ProfileEvent
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class BlockUserAction(
    private val viewModel: UserProfileViewModel,
    private val userId: String,
    private val onBlocked: () -> Unit,
    private val onError: (String) -> Unit,
) {
    suspend operator fun invoke() {
        // Only the use-case call runs on Dispatchers.IO; the branches below resume on the caller's
        // dispatcher, so flow updates and toasts run there.
        when (val result = withContext(Dispatchers.IO) { 
            viewModel.blockUserUseCase.execute(userId, 1) 
        }) {
            is BlockUserUseCase.Result.Success -> {
                // A null profile stays null. Each count drops by one only when its matching flag
                // is set, floored at zero: followingCount 0 with isFollower true stays 0, and
                // followerCount 5 with isFollowing true becomes 4.
                viewModel.mutableUserProfile.update { profile ->
                    profile?.copy(
                        followingCount = if (profile.isFollower) max(0, profile.followingCount - 1) else profile.followingCount,
                        followerCount = if (profile.isFollowing) max(0, profile.followerCount - 1) else profile.followerCount,
                        isFollowing = false,
                        isFollower = false,
                        isBlocking = true,
                    )
                }
                
                // Replaces the event state with a fresh default instance rather than changing the
                // old one.
                viewModel.mutableEvent.update { ProfileEvent() }
                MainViewModels.libraryViewModel.reloadMyProfile(userId)
                MainViewModels.profileViewModel.onUserBlocked(userId)
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_profile_user_blocked))
                onBlocked()
            }
            
            is BlockUserUseCase.Result.Failure -> {
                // The same message is shown as a toast and also handed to onError.
                val errorMsg = result.message
                ToastUtils.shortToast(errorMsg)
                onError(errorMsg)
            }
        }
    }
}
