/*
 * Toggles following for one user in the search results optimistically. It finds the user's row in
 * the current list, flips isFollowing in the UI state at once, then sends the follow or unfollow
 * request. On success it shows a toast matching the new state. On failure it restores the previous
 * flag on that user's row and shows the server's message.
 */
package app.search

import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.profile.FollowUserUseCase
import kotlinx.coroutines.CoroutineScope

internal class ToggleFollowAction(
    private val viewModel: SearchViewModel,
    private val user: BaseUserInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val currentState = viewModel._uiState.value
        
        // Nothing happens if there are no results yet or the user is not in the current list.
        val users = currentState.users ?: return
        val targetIndex = users.indexOfFirst { it.userId == user.userId }
        if (targetIndex == -1) return
        val originalUser = users[targetIndex]
        
        val isFollowing = originalUser.isFollowing
        // The request asks for the opposite of the state shown before the tap: following leads to
        // "unfollow".
        val nextStatus = if (isFollowing) "unfollow" else "follow"
        
        val tempUser = originalUser.copy(
            isFollowing = !isFollowing
        )

        // The row is replaced at the index found in the snapshot above; the new list copy keeps
        // the state's list immutable.
        viewModel._uiState.update { state ->
            val newList = state.users?.toMutableList()
            newList?.set(targetIndex, tempUser)
            state.copy(users = newList)
        }

        when (val result = viewModel.followUserUseCase.setFollow(originalUser.userId, nextStatus)) {
            is FollowUserUseCase.FollowResult.Success -> {
                when {
                    // The toast follows the pre-request state: not following before means the
                    // follow just succeeded.
                    !isFollowing -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_search_follow_success))
                    else -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_search_unfollowed))
                }
            }
            is FollowUserUseCase.FollowResult.Failure -> {
                // Puts the pre-request follow state back on the user's row wherever it now sits.
                viewModel._uiState.update { state ->
                    val list = state.users?.toMutableList()
                    // The row is looked up again by id because the list may have changed during
                    // the request; a null list yields -1.
                    val index = list?.indexOfFirst { it.userId == originalUser.userId } ?: -1
                    // Only isFollowing is reverted; any other fields on the current row are kept.
                    if (list != null && index != -1) list[index] = list[index].copy(isFollowing = isFollowing)
                    state.copy(users = list)
                }
                ToastUtils.shortToast(result.message)
            }
        }
    }
}
