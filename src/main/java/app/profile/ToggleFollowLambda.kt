/*
 * Toggles following of the viewed user optimistically: the profile's follow flag and follower
 * count flip before the request, and a failure restores both from the snapshot read at the start.
 * On a successful unfollow, friends-only stories are dropped from the list, and each outcome shows
 * a toast.
 */
package app.profile

import zendario.widget.PermissionLevel
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import app.profile.FollowUserUseCase
import app.profile.UserProfileViewModel as ProfileViewModel

class ToggleFollowLambda (private val viewModel:ProfileViewModel){
    suspend operator fun invoke() {
        val userId = viewModel.currentUserId ?: return
        val currentProfile = viewModel.mutableUserProfile.value ?: return

        // 乐观更新：先更新UI
        viewModel.mutableUserProfile.update {
            it?.copy(
                isFollowing = !currentProfile.isFollowing,
                followerCount = if (it.isFollowing) {
                    // The count uses it.isFollowing, the value before this copy, so a follow turns
                    // 10 into 11, and an unfollow at 0 stays 0 because of max.
                    Math.max(0, it.followerCount - 1)
                } else {
                    it.followerCount + 1
                }
            )
        }

        // 调用关注/取消关注
        val result = viewModel.followUserUseCase.execute(
            followedUserId = userId,
            action = if (currentProfile.isFollowing) "unfollow" else "follow"
        )

        when (result) {
            is FollowUserUseCase.FollowResult.Success -> {
                // 如果是取消关注，移除私密动态
                if (currentProfile.isFollowing) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_profile_unfollowed))

                    viewModel.mutableStories .update {stories ->
                        stories.filter {
                            // Stories whose visibleType equals the FRIENDS_ONLY level are removed;
                            // stories with any other level stay.
                            it.visibleType != PermissionLevel.FRIENDS_ONLY.level
                        }
                    }
                } else {
                    // 显示成功消息
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_profile_followed))
                }
            }
            is FollowUserUseCase.FollowResult.Failure -> {
                // 恢复原状态
                viewModel.mutableUserProfile.update {
                    // Restores from the snapshot taken before the optimistic change rather than
                    // inverting again, so the values match exactly what was read at the start.
                    it?.copy(
                        isFollowing = currentProfile.isFollowing,
                        followerCount = currentProfile.followerCount
                    )
                }
                // 显示错误消息
                ToastUtils.shortToast(result.message)
            }
        }
    }
}
