/*
 * Keeps the search screen's state in one StateFlow and changes it only by copying SearchUiState,
 * so collectors never see a half-updated state. searchUsers cancels the pending job before
 * launching a new DebouncedSearchAction, and loadMoreUsers pages on from the last listed user id.
 * A follow click reports analytics, then either opens login with a retry callback or launches
 * ToggleFollowAction. The screen must call initialize or initSearch first: while the login
 * callback is null, a logged-out click only reports and returns.
 */
package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.activity.ComponentActivity
import app.analytics.FollowAnalytics
import app.bridge.LoginInitParam
import app.flow.FollowEvents
import app.flow.QuateVikSource
import app.profile.FollowUserUseCase
import com.callelor.moment.common.bean.user.BaseUserInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.log.Logger
import ltyb.UserSession
import navigation.NavigatorDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import search.SearchUsersUseCase

/**
 * SearchViewModel — 搜索页状态管理 + 搜索执行 + 分页。
 */
class SearchViewModel : ViewModel(), KoinComponent {

    /**
     * Built on first use and kept for the view model's lifetime.
     */
    internal val searchUsersUseCase by lazy { SearchUsersUseCase() }

    internal val followUserUseCase by lazy { FollowUserUseCase() }

    internal val mutableUiState = MutableStateFlow(SearchUiState())
    /** [mutableUiState] under the name the search and follow actions update it by. */
    internal val _uiState get() = mutableUiState
    val uiState: StateFlow<SearchUiState> = mutableUiState.asStateFlow()

    /**
     * One extra buffer slot lets an event be emitted without suspending while a collector is still
     * busy with the previous one.
     */
    internal val mutableEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events = mutableEvents.asSharedFlow()
    /** [mutableEvents] under the name the debounced search action emits its event by. */
    internal val _events get() = mutableEvents

    /**
     * Resolved from Koin on first access; SearchItemAction sends user-page navigation through it.
     */
    internal val navigator: NavigatorDispatcher by inject()

    /** 返回事件回调，由 Screen 提供 */
    internal var triggerBackEvent: (() -> Unit)? = null

    /** 跳转登录页回调，由 Screen 提供 */
    internal var onNavigateToLoginScreen: ((LoginInitParam) -> Unit)? = null

    /** 防抖搜索任务 */
    internal var searchJob: Job? = null

    /** 传入的初始搜索词 */
    internal var initialQuery: String? = null

    companion object {
        private const val TAG = "SearchViewModel"
        private const val SEARCH_DELAY = 300L
        private const val PAGE_SIZE = 20 /** 每页加载数量 */

    }

    /**
     * Both collectors run until viewModelScope is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch(block = CollectFlowAction(this@SearchViewModel))
        viewModelScope.launch(block = CollectFlowLambda(this@SearchViewModel))
    }

    /**
     * 搜索用户关注按钮点击
     */
    internal fun handleItemButtonClicked(
        userInfo: BaseUserInfo
    ) {
        FollowAnalytics.reportFollowEvent(userInfo, "search")

        // On a successful login, handleFollowToggle calls this method again, so the follow event
        // is reported a second time before the toggle runs.
        if (!UserSession.isLoggedIn()) {
            onNavigateToLoginScreen?.invoke(LoginInitParam(
                source = "search",
                loginEntrance = "follow",
                onLoginComplete = { result -> handleFollowToggle(userInfo, result) }
            ))
            return
        }

        viewModelScope.launch(block = ToggleFollowAction(this, userInfo))
    }

    /**
     * 加载下一页用户
     * 由懒加载滚动监听触发
     */
    internal fun loadMoreUsers() {
        val currentState = mutableUiState.value
        // Any one of these flags stops the request, so repeated scroll triggers near the end add
        // nothing while a page loads or after the last page.
        if (currentState.isLoadingMore || !currentState.hasMore || currentState.query.isBlank()) {
            return
        }
        // The last user's id is the paging cursor; a null or empty list loads nothing.
        val lastUserId = currentState.users?.lastOrNull()?.userId ?: return
        val query = currentState.query

        viewModelScope.launch(block = SearchUsersAction(this, query, lastUserId))
    }

    /**
     * 更新列表中指定用户的关注状态（isFollowing）
     */
    internal fun updateUserFollowStatus(userId: String, isFollowing: Boolean) {
        // The list is rebuilt only when a matching user actually changes. For example, ids [a, b,
        // a] with a unfollowed and a call for a with true updates two entries and logs 2. A call
        // that changes nothing returns the same state, so the StateFlow emits nothing.
        mutableUiState.update { state ->
            val users = state.users
            if (users.isNullOrEmpty()) {
                state
            } else {
                var updatedCount = 0
                val updatedUsers = users.map { user ->
                    if (user.userId == userId && user.isFollowing != isFollowing) {
                        updatedCount++
                        user.copy(isFollowing = isFollowing)
                    } else {
                        user
                    }
                }
                if (updatedCount > 0) {
                    Logger.d(TAG, "updateUserFollowStatus: userId=$userId, isFollowing=$isFollowing, 更新了 $updatedCount 个用户")
                    state.copy(users = updatedUsers)
                } else {
                    state
                }
            }
        }
    }

    /**
     * 更新列表中指定用户的粉丝状态（isFollower）
     */
    internal fun updateUserFollowerStatus(userId: String, isFollower: Boolean) {
        // Same rule as updateUserFollowStatus, applied to isFollower.
        mutableUiState.update { state ->
            val users = state.users
            if (users.isNullOrEmpty()) {
                state
            } else {
                var updatedCount = 0
                val updatedUsers = users.map { user ->
                    if (user.userId == userId && user.isFollower != isFollower) {
                        updatedCount++
                        user.copy(isFollower = isFollower)
                    } else {
                        user
                    }
                }
                if (updatedCount > 0) {
                    Logger.d(TAG, "updateUserFollowerStatus: userId=$userId, isFollower=$isFollower, 更新了 $updatedCount 个用户")
                    state.copy(users = updatedUsers)
                } else {
                    state
                }
            }
        }
    }

    /**
     * Retries the follow action once login has completed successfully
     * 
     * @param userInfo User info
     * @param result Whether login succeeded
     */
    internal fun handleFollowToggle(
        userInfo: BaseUserInfo,
        result: Boolean
    ) {
        // A false result, meaning login did not succeed, drops the click.
        if (result) {
            handleItemButtonClicked(userInfo)
        }
    }

    /**
     * Takes the screen's back action and [source] (reported as from_page) once it opens.
     */
    fun initSearch(source: String?, activity: ComponentActivity?) {
        // The source argument becomes initialQuery, and the back action is replaced by the
        // activity's back dispatcher. A null login callback is replaced by an empty lambda, so a
        // later logged-out click reports analytics and does nothing else.
        SearchInitCoroutine(this, onNavigateToLoginScreen ?: {}, source, activity)
    }

    /**
     * Searches [query] after a 300 ms pause; a newer query cancels the pending one, and an empty
     * query clears the results.
     */
    fun searchUsers(query: String) {
        // Cancelling first means a blank query also drops any search still waiting.
        searchJob?.cancel()
        if (query.isBlank()) {
            // Clears results and every loading flag but leaves the query field as it was, so
            // loadMoreUsers may still see an old query.
            mutableUiState.update { it.copy(users = null, total = 0, hasMore = false, isLoading = false, isLoadingMore = false, errorMessage = null) }
            return
        }
        // Stored so the next call can cancel it. A new keystroke within the delay stops this
        // search before it runs.
        searchJob = viewModelScope.launch { DebouncedSearchAction(this@SearchViewModel, query)() }
    }

    /**
     * Initialize search screen callbacks
     * Called from Compose layer to provide necessary callbacks
     * 
     * @param triggerBackEvent Callback to trigger back navigation
     * @param onNavigateToLoginScreen Callback to navigate to login screen
     * @param queryText Optional initial query text
     */
    fun initialize(
            triggerBackEvent: () -> Unit,
            onNavigateToLoginScreen: (LoginInitParam) -> Unit,
            queryText: String? = null
    ) {
        // These three fields are only stored here; no search starts.
        this.triggerBackEvent = triggerBackEvent
        this.onNavigateToLoginScreen = onNavigateToLoginScreen
        this.initialQuery = queryText
    }
}
