/*
 * Reloads one follow tab from its first page for the current user and relation type. It sets the
 * refreshing flag, requests cursor 0, then passes a success to the tab cache through
 * DispatchLambda, or toasts the failure message and clears the flag. Nothing happens when no
 * current user id is set.
 */
package follow

import com.callelor.moment.common.bean.user.FollowListRequest
import com.callelor.moment.common.bean.user.FollowType
import kotlinx.coroutines.delay
import ui.toast.ToastUtils
import usecase.GetFollowListUseCase.FollowListResult

class RefreshFollowLambda(
    private val viewModel: FollowListViewModel,
    private val followType: FollowType
) {
    suspend operator fun invoke() {
        val currentUserId = viewModel.currentUserId ?: return

        viewModel.updateTabCache(followType) { markRefreshing(it) }

        delay(50)

        // Cursor 0 asks for the first page, unlike load-more, which sends the stored nextCursor.
        val request = FollowListRequest(0L, currentUserId, followType.relationType)
        val result = viewModel.getFollowListUseCase(request)

        when (result) {
            is FollowListResult.Success -> {
                viewModel.updateTabCache(followType, DispatchLambda(result, 2) as (FollowTabData) -> FollowTabData)
            }
            is FollowListResult.Failure -> {
                // On failure the existing users stay in place; only the refreshing flag is
                // cleared.
                ToastUtils.shortToast(result.message)
                viewModel.updateTabCache(followType) { clearRefreshing(it) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun markRefreshing(current: FollowTabData): FollowTabData =
            current.copy(isRefreshing = true)

        @JvmStatic
        fun clearRefreshing(current: FollowTabData): FollowTabData =
            current.copy(isRefreshing = false)

        @JvmStatic
        fun replaceUsers(result: FollowListResult.Success, current: FollowTabData): FollowTabData {
            val seen = mutableSetOf<String>()
            // Drops repeated userIds within the page, keeping the first; e.g. [a,b,a] becomes
            // [a,b].
            val uniqueUsers = result.page.users.filter { seen.add(it.userId) }
            // The whole list is replaced and count is taken from the page total. isError is left
            // unchanged.
            return current.copy(
                users = uniqueUsers,
                nextCursor = result.page.nextCursor,
                hasMore = result.page.hasNext,
                isRefreshing = false,
                count = result.page.total
            )
        }
    }
}
