package follow

import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.bean.user.FollowType
import app.tabs.FollowUiEvent
import ltyb.UserSession

/** The follow list page: its tabs in order, each tab's data, and the tab shown. */
data class FollowTabsState(
    val tabList: List<FollowType> = emptyList(),
    val tabDataCache: Map<FollowType, FollowTabData> = emptyMap(),
    val selectedIndex: Int = 0,
) {
    /** [tabDataCache] under the name the load-more and follow-toggle lambdas read it by. */
    val tabs: Map<FollowType, FollowTabData> get() = tabDataCache
}

/**
 * One tab of the follow list. [count] is the total the server reports; [nextCursor] of 0 or below
 * means there is no further page.
 */
data class FollowTabData(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val count: Int = 0,
    val users: List<BaseUserInfo> = emptyList(),
    val nextCursor: Long = 0L,
) {
    val refreshEnabled: Boolean get() = !isLoading
    val loadMoreEnabled: Boolean get() = hasMore && nextCursor > 0
    val header: Int get() = count
    val totalCount: Int get() = count
    val userInfoList: List<BaseUserInfo> get() = users

    /** [copy] under the names the follow status handlers use for [count] and [users]. */
    fun copy(totalCount: Int = count, userInfoList: List<BaseUserInfo> = users): FollowTabData = copy(count = totalCount, users = userInfoList)

    /** The signed-in user, whose id a tab of another kind than PROFILE loads with. */
    val loginUserId: String get() = UserSession.userId

    /** Asks for the page after [nextCursor] through [onEvent] when there is one and none is loading; a null [userId] loads the list's own user. */
    fun loadNext(userId: String? = null, onEvent: (FollowUiEvent) -> Unit) {
        if (loadMoreEnabled && !isLoadingMore) onEvent(FollowUiEvent.LoadMore(userId, nextCursor))
    }
}
