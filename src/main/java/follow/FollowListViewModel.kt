/*
 * Backs a tabbed follow-list screen: initialize chooses the tab set, seeds an empty cache entry
 * per tab and fetches each tab's first page. All screen data lives in one FollowTabsState flow,
 * and every per-tab edit goes through updateTabCache, which swaps in a new map entry. Two
 * collectors started in init patch rows and totals when follow status changes arrive from
 * FollowUserUseCase. Paging, refresh and follow toggling are handed to lambda objects that receive
 * this view model and reach its state through the internal members.
 */
package follow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.FollowListRequest
import com.callelor.moment.common.bean.user.FollowType
import app.bridge.UserSessionParam
import app.profile.FollowUserUseCase
import com.callelor.moment.common.bean.user.BaseUserInfo
import navigation.NavigationEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.locale.LocaleStrings
import logging.Logger2
import navigation.NavigatorDispatcher
import ltyb.UserSession
import ui.toast.ToastUtils
import usecase.GetFollowListUseCase
import util.findIndexOf
import usecase.GetFollowListUseCase.FollowListResult

class FollowListViewModel : ViewModel(), KoinComponent {
    /**
     * The user whose lists are shown. It stays null until initialize passes its parameter check,
     * and retry does nothing while it is null.
     */
    internal var currentUserId: String? = null
    /**
     * Set before the parameter check, so a second call returns at once even when the first call
     * failed and went back.
     */
    private var initialized = false
    internal val getFollowListUseCase by lazy { GetFollowListUseCase() }
    internal val followUserUseCase by lazy { FollowUserUseCase() }

    private val _state = MutableStateFlow(FollowTabsState())
    val state: StateFlow<FollowTabsState> = _state.asStateFlow()
    /**
     * Gives code in the same module write access to the very flow that state exposes.
     */
    internal val mutableState: MutableStateFlow<FollowTabsState> get() = _state

    private val navigatorDispatcher: NavigatorDispatcher by inject()

    init {
        // Keep the lists in sync with follow state changes made elsewhere
        viewModelScope.launch {
            // Each pair is destructured into a user id and the new flag. Collection lasts as long
            // as viewModelScope, so it ends when the view model is cleared.
            followUserUseCase.followingStatusFlow.collect { (userId, isFollowing) ->
                handleFollowingStatusChanged(userId, isFollowing)
            }
        }
        viewModelScope.launch {
            followUserUseCase.followerStatusFlow.collect { (userId, isFollower) ->
                handleFollowerStatusChanged(userId, isFollower)
            }
        }
    }

    fun initialize(listType: String?, userId: String?, initialTabKey: String?, triggerBackAction: () -> Unit) {
        if (initialized) return
        initialized = true

        if (listType.isNullOrBlank() || userId.isNullOrBlank()) {
            ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_param_error))
            triggerBackAction.invoke()
            return
        }
        currentUserId = userId

        // "mine" gives three tabs (friend, following, follower), and any other value gives two
        // (following, follower).
        val tabsToDisplay = if (listType == "mine") MINE_TAB else OTHER_TAB
        // For example, with MINE_TAB and a key matching FOLLOWER the index is 2. A null or unknown
        // key yields a negative result, which falls back to 0.
        val initialIndex = tabsToDisplay.findIndexOf { it.relationType == initialTabKey }.takeIf { it >= 0 } ?: 0

        _state.update { currentState ->
            currentState.copy(
                tabList = tabsToDisplay,
                tabDataCache = tabsToDisplay.associateWith { FollowTabData() },
                selectedIndex = if (tabsToDisplay.isEmpty()) 0 else initialIndex.coerceIn(0, tabsToDisplay.lastIndex)
            )
        }

        // Reads the snapshot just written so the fetch loop uses the same tab list as the state.
        val finalState = _state.value
        val finalUserId = currentUserId

        if (finalState.tabList.isNotEmpty() && finalUserId != null) {
            viewModelScope.launch {
                // The tabs load one after another in one coroutine; each initTab finishes its
                // delay and request before the next tab starts.
                finalState.tabList.forEach { initTab(finalUserId, it) }
            }
        }
    }

    /**
     * Stores the selected tab index and skips the state update when it is unchanged.
     */
    fun setTotalCount(selectedIndex: Int) {
        if (state.value.selectedIndex != selectedIndex) {
            _state.update { it.copy(selectedIndex = selectedIndex) }
        }
    }

    internal suspend fun initTab(userId: String, type: FollowType) {
        // loading
        updateTabCache(type) { it.copy(true, false) }
        // Waits 50 ms after marking the tab as loading and before sending the request.
        delay(50L)
        // A cursor of 0 requests the first page.
        when (val result = getFollowListUseCase.execute(FollowListRequest(0L, userId, type.relationType))) {
            is GetFollowListUseCase.Result.Success -> updateTabCache(type) {
                val response = result.response
                // distinctBy keeps the first row for each userId. The status handlers use
                // indexOfFirst, so they would miss any later duplicate.
                val users = response.users.distinctBy { user -> user.userId }
                // Replaces the tab's rows wholesale, clears the first four flags, and stores
                // hasNext, total and the next cursor.
                it.copy(false, false, false, false, response.hasNext, response.total, users, response.nextCursor)
            }
            is GetFollowListUseCase.Result.Error -> {
                // Only the flags change on failure, so rows already shown stay on screen.
                ToastUtils.shortToast(result.message)
                // load failed
                updateTabCache(type) { it.copy(false, true) }
            }
        }
    }

    fun handleFollowerStatusChanged(userId: String, isFollower: Boolean) {
        // True only when the lists belong to the signed-in user; the apply functions move totals
        // only in that case.
        val isCurrentUser = currentUserId == UserSession.currentUserId()
        _state.value.tabList.forEach { type ->
            val tabData = _state.value.tabDataCache[type] ?: return@forEach
            // The index is taken from the current snapshot and applied later inside
            // updateTabCache.
            val index = tabData.userInfoList.indexOfFirst { it.userId == userId }
            if (index != -1) {
                val info = tabData.userInfoList[index]
                // A repeated event finds the flag already set and changes nothing, so the total is
                // not counted twice.
                if (info.isFollower != isFollower) {
                    updateTabCache(type) { data ->
                        FollowActionLambda(isCurrentUser, type, isFollower, userId, index, info, 0).invoke(data) as FollowTabData
                    }
                }
            }
        }
    }

    fun handleFollowingStatusChanged(userId: String, isFollowing: Boolean) {
        val isCurrentUser = currentUserId == UserSession.currentUserId()
        _state.value.tabList.forEach { type ->
            val tabData = _state.value.tabDataCache[type] ?: return@forEach
            val index = tabData.userInfoList.indexOfFirst { it.userId == userId }
            if (index != -1) {
                val info = tabData.userInfoList[index]
                // Same idempotence check as the follower handler, applied to the following flag.
                if (info.isFollowing != isFollowing) {
                    updateTabCache(type) { data ->
                        FollowActionLambda(isCurrentUser, type, isFollowing, userId, index, info, 1).invoke(data) as FollowTabData
                    }
                }
            }
        }
    }

    internal fun updateTabCache(type: FollowType, updateAction: (FollowTabData) -> FollowTabData) {
        // Copies the map, uses a fresh FollowTabData when the tab has no entry, and replaces that
        // entry. MutableStateFlow.update may run the lambda more than once if writes race, so
        // updateAction should have no side effects.
        _state.update { it.copy(tabDataCache = it.tabDataCache.toMutableMap().apply { val cache = this[type] ?: FollowTabData(); this[type] = updateAction(cache) }) }
    }

    fun loadMore(type: FollowType) {
        // Runs in viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch { LoadMoreFollowLambda(this@FollowListViewModel, type)() }
    }

    fun refresh(type: FollowType) {
        viewModelScope.launch { RefreshFollowLambda(this@FollowListViewModel, type)() }
    }

    /** Retries a tab whose first page failed. */
    fun retry(type: FollowType) {
        val userId = currentUserId ?: return
        // Reruns the whole first-page path, including the loading flags and the delay.
        viewModelScope.launch { initTab(userId, type) }
    }

    fun toggleFollow(user: BaseUserInfo, type: FollowType) {
        viewModelScope.launch { ToggleFollowLambda(user, this@FollowListViewModel, type)() }
    }

    fun openUserProfile(source: String, user: BaseUserInfo) {
        // Sends only the source and the user's id to the profile route.
        navigatorDispatcher.dispatch(NavigationEvent.NavigateToUserProfile(UserSessionParam(source, user.userId)))
    }

    companion object {
        /** The tab whose relation type is [relationType] (DispatchFunction). */
        @JvmStatic
        fun isTabMatching(relationType: String, type: com.callelor.moment.common.bean.user.FollowType): Boolean = type.relationType == relationType

        private const val TAG = "FollowListViewModel"

        /** A first page fetched for a tab: it replaces the tab's rows, counts and cursor. */
        @JvmStatic
        fun buildTabData(result: FollowListResult.Success, data: FollowTabData): FollowTabData {
            val response = result.page
            // Shapes the page the same way as initTab's success branch, dropping duplicate user
            // ids.
            val users = response.users.distinctBy { user -> user.userId }
            return data.copy(false, false, false, false, response.hasNext, response.total, users, response.nextCursor)
        }

        /** [info] at [index] gains [isFollower]; the count moves only on the viewer's own follower and friend tabs. */
        @JvmStatic
        fun applyFollowerStatus(isCurrentUser: Boolean, type: FollowType, isFollower: Boolean, userId: String, index: Int, info: BaseUserInfo, data: FollowTabData): FollowTabData = run {
            // Works on a copy so the list held by the current state is never mutated.
            val newList = data.userInfoList.toMutableList()
            newList[index] = info.copy(isFollower = isFollower)
            // For example, on the viewer's own follower tab a total of 5 becomes 6 when isFollower
            // is true; a total of 0 stays 0 when it is false.
            val newTotal = if (isCurrentUser && (type == FollowType.FOLLOWER || type == FollowType.FRIEND)) {
                if (isFollower) data.totalCount + 1 else maxOf(0, data.totalCount - 1)
            } else {
                data.totalCount
            }
            Logger2.logD(
                "handleFollowerStatusChanged: 更新 ${type.relationType} tab, userId=$userId, isFollower=$isFollower, isCurrentUser=$isCurrentUser, totalCount: ${data.totalCount} -> $newTotal",
                TAG
            )
            data.copy(totalCount = newTotal, userInfoList = newList)
        }

        /** [info] at [index] gains [isFollowing]; the count moves only on the viewer's own following and friend tabs. */
        @JvmStatic
        fun applyFollowingStatus(isCurrentUser: Boolean, type: FollowType, isFollowing: Boolean, userId: String, index: Int, info: BaseUserInfo, data: FollowTabData): FollowTabData = run {
            val newList = data.userInfoList.toMutableList()
            newList[index] = info.copy(isFollowing = isFollowing)
            // Mirrors the follower rule for the following and friend tabs: a total of 3 drops to 2
            // when isFollowing turns false.
            val newTotal = if (isCurrentUser && (type == FollowType.FOLLOWING || type == FollowType.FRIEND)) {
                if (isFollowing) data.totalCount + 1 else maxOf(0, data.totalCount - 1)
            } else {
                data.totalCount
            }
            Logger2.logD(
                "handleFollowingStatusChanged: 更新 ${type.relationType} tab, userId=$userId, isFollowing=$isFollowing, isCurrentUser=$isCurrentUser, totalCount: ${data.totalCount} -> $newTotal",
                TAG
            )
            data.copy(totalCount = newTotal, userInfoList = newList)
        }
        /**
         * List order sets each tab's position, which is what selectedIndex and initialIndex refer
         * to.
         */
        private val MINE_TAB = listOf(
            FollowType.FRIEND,
            FollowType.FOLLOWING,
            FollowType.FOLLOWER,
        )
        /**
         * Other users' lists show no friend tab.
         */
        private val OTHER_TAB = listOf(
            FollowType.FOLLOWING,
            FollowType.FOLLOWER,
        )
    }
}
