/*
 * Flips one user's follow state in a tab optimistically, then confirms it with the server. It
 * reports the event, finds the user by userId, and applies toggleFollowAt through the view model's
 * tab cache. It then calls followUserUseCase with "follow" or "unfollow". On failure,
 * replaceUserAt restores the saved user and count. The action and the toast text both come from
 * the user's state before the toggle.
 */
package follow

import app.analytics.FollowAnalytics
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.bean.user.FollowType
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import ltyb.UserSession
import ui.toast.ToastUtils
import app.profile.FollowUserUseCase.FollowResult

class ToggleFollowLambda(
    private val targetUser: BaseUserInfo,
    private val viewModel: FollowListViewModel,
    private val followType: FollowType
) {
    suspend operator fun invoke() {
        FollowAnalytics.reportFollowEvent(targetUser, "contact_list")

        val targetTabState = viewModel.mutableState.value.tabs[followType] ?: return
        val userIndex = targetTabState.users.indexOfFirst { it.userId == targetUser.userId }
        // A user missing from this tab ends the call after the analytics report, with no state
        // change.
        if (userIndex == -1) return
        val originalUser = targetTabState.users[userIndex]
        val action = if (originalUser.isFollowing) "unfollow" else "follow"
        // True when the list owner's id equals the session user's id; only then can the count
        // move.
        val isCurrentUser = viewModel.currentUserId == UserSession.currentUserId()
        // Saved before the optimistic update so a failure can restore it exactly.
        val previousCount = targetTabState.count

        // Optimistic update; reverted below if the request fails.
        viewModel.updateTabCache(followType) {
            toggleFollowAt(isCurrentUser, followType, originalUser, userIndex, it)
        }

        when (val result = viewModel.followUserUseCase.execute(originalUser.userId, action)) {
            is FollowResult.Success -> {
                if (!originalUser.isFollowing) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_follow_success))
                } else {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_follow_cancelled))
                }
            }
            is FollowResult.Failure -> {
                ToastUtils.shortToast(result.message)
                viewModel.updateTabCache(followType) {
                    replaceUserAt(previousCount, userIndex, originalUser, it)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun toggleFollowAt(
            isCurrentUser: Boolean,
            followType: FollowType,
            originalUser: BaseUserInfo,
            index: Int,
            targetTabState: FollowTabData
        ): FollowTabData {
            // Only FOLLOWING and FRIEND counts move: unfollowing at count 5 gives 4, never below
            // 0, and following gives 6. Other types keep their count.
            val newCount = if (isCurrentUser &&
                (followType == FollowType.FOLLOWING || followType == FollowType.FRIEND)) {
                if (originalUser.isFollowing) {
                    maxOf(0, targetTabState.count - 1)
                } else {
                    targetTabState.count + 1
                }
            } else {
                targetTabState.count
            }

            val newUsers = targetTabState.users.toMutableList().apply {
                // The index comes from an earlier snapshot, so it is checked against the current
                // list before writing.
                if (index in indices) {
                    this[index] = this[index].copy(isFollowing = !originalUser.isFollowing)
                }
            }
            return targetTabState.copy(count = newCount, users = newUsers)
        }

        fun replaceUserAt(
            previousCount: Int,
            userIndex: Int,
            originalUser: BaseUserInfo,
            stateWithToggled: FollowTabData
        ): FollowTabData {
            // Puts back the whole saved pre-toggle user at that index and resets the count to its
            // pre-toggle value.
            val newUsers = stateWithToggled.users.toMutableList().apply {
                if (userIndex in indices) {
                    this[userIndex] = originalUser
                }
            }
            return stateWithToggled.copy(count = previousCount, users = newUsers)
        }
    }
}
