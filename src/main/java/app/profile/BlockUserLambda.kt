/*
 * Blocks a user on the IO dispatcher through the view model's blockUserUseCase, then applies the
 * outcome back onto the view model. On success it clears isFollowing on the cached profile, resets
 * the event state, shows a toast, sets selectedTab to -1 and reloads stories before calling
 * onSuccess. On failure it shows the returned message as a toast and passes it to onError.
 */
package app.profile

import app.block.BlockUserAction
import app.block.BlockUserUseCase
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.locale.LocaleStrings
import ui.toast.ToastUtils

class BlockUserLambda(
    private val owner: UserProfileViewModel,
    private val userId: String,
    private val onSuccess: () -> Unit,
    private val onError: (String) -> Unit,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the action finishes, so the branches below run only once a
        // result exists.
        val result = withContext(Dispatchers.IO, BlockUserAction(userId, 2, owner.blockUserUseCase))

        when (result) {
            is BlockUserUseCase.Result.Success -> {
                // Update the cached profile
                owner.mutableUserProfile.update { currentProfile: UserProfile? ->
                    currentProfile?.copy(isFollowing = false)
                }

                // Reset avatar animation state
                owner.mutableEvent.update {
                    // The previous event value is discarded, not merged.
                    AvatarAnimationState()
                }

                // Show success message
                ToastUtils.shortToast(
                    LocaleStrings.getString(HomeStringIds.home_profile_unblocked)
                )

                // Reset the selected tab and reload stories
                owner.selectedTab = -1
                owner.loadStories(false)

                // Call success callback
                onSuccess()
            }
            is BlockUserUseCase.Result.Failure -> {
                // Get error message
                val errorMessage = result.message

                // Show error message
                ToastUtils.shortToast(errorMessage)

                // onSuccess is never called on this path.
                onError(errorMessage)
            }
        }
    }

}
