/*
 * Loads the next page of one follow tab. It skips the call when the tab is absent, already loading
 * or out of cursor, and otherwise marks the tab loading and requests the page from the stored
 * cursor. A success is passed to the tab cache through DispatchLambda; a failure is toasted and
 * the loading flag cleared. The companion holds pure FollowTabData transforms.
 */
package follow

import com.callelor.moment.common.bean.user.FollowListRequest
import com.callelor.moment.common.bean.user.FollowType
import kotlinx.coroutines.delay
import ui.toast.ToastUtils
import usecase.GetFollowListUseCase.FollowListResult

class LoadMoreFollowLambda(
    private val viewModel: FollowListViewModel,
    private val followType: FollowType
) {
    suspend operator fun invoke() {
        val tabState = viewModel.mutableState.value.tabs[followType] ?: return
        // A cursor of zero or less means there is no further page, and isLoading stops overlapping
        // requests.
        if (tabState.isLoading || tabState.nextCursor <= 0) return

        val currentUserId = viewModel.currentUserId ?: return

        viewModel.updateTabCache(followType) { markLoading(it) }

        delay(50)

        // tabState is the snapshot read before markLoading ran, so its cursor is the one
        // requested.
        val request = FollowListRequest(tabState.nextCursor, currentUserId, followType.relationType)
        val result = viewModel.getFollowListUseCase(request)

        when (result) {
            is FollowListResult.Success -> {
                viewModel.updateTabCache(followType, DispatchLambda(result, 1) as (FollowTabData) -> FollowTabData)
            }
            is FollowListResult.Failure -> {
                ToastUtils.shortToast(result.message)
                viewModel.updateTabCache(followType) { clearLoading(it) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun markLoading(current: FollowTabData): FollowTabData =
            current.copy(isLoading = true)

        @JvmStatic
        fun clearLoading(current: FollowTabData): FollowTabData =
            current.copy(isLoading = false)

        @JvmStatic
        fun appendUsers(result: FollowListResult.Success, current: FollowTabData): FollowTabData {
            val combinedRaw = current.users + result.page.users
            val uniqueMutable = mutableSetOf<String>()
            // Keeps the first occurrence of each userId, so users already listed win over repeats
            // in the new page; e.g. [a,b]+[b,c] gives [a,b,c].
            val uniqueUsers = combinedRaw.filter { uniqueMutable.add(it.userId) }
            return current.copy(
                users = uniqueUsers,
                nextCursor = result.page.nextCursor,
                hasMore = result.page.hasNext,
                isLoading = false,
                isError = false
            )
        }
    }
}
