package notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.UserSessionParam
import app.flow.FollowEvents
import app.flow.QuateVikSource
import app.profile.FollowUserUseCase
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import errors.ErrorMessages
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.toast.ToastUtils
import usecase.GetNotificationsResult
import usecase.GetNotificationsUseCase

/**
 * Notification center: the first page marks everything read, pull to refresh reloads page 1,
 * scrolling near the end appends the next page without repeats, and follow notifications can be
 * followed back from the list.
 */
class NotificationViewModel : ViewModel(), KoinComponent {

    internal val getNotificationsUseCase by lazy { getInstance() }
    internal val markNotificationsAsReadUseCase by lazy { createUnreadState() }
    private val followUserUseCase by lazy { reload() }
    internal val navigator: Lazy<NavigatorDispatcher> = inject()

    /** Set by the first initial load, so a second one is not started. */
    var loaded = false

    internal val _uiState = MutableStateFlow(NotificationUiState())
    val uiState: StateFlow<NotificationUiState> = _uiState.asStateFlow()
    val mutableState: MutableStateFlow<NotificationUiState> get() = _uiState

    init {
        // A follow made elsewhere (profile, search) shows on the follow-back buttons here too.
        viewModelScope.launch(block = CollectNotificationsLambda(this))
    }

    /** First page with the skeleton shown; a failure shows the retry page. */
    suspend fun loadData() {
        _uiState.update { it.copy(isLoading = true, isError = false) }
        try {
            when (val result = getNotificationsUseCase.execute(page = 1)) {
                is GetNotificationsResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            hasMore = result.hasMore,
                            notifications = result.items,
                            notificationsLastUpdateTime = System.currentTimeMillis(),
                            currentPage = 1,
                            errorMessage = null,
                        )
                    }
                    // Opening the center reads every notification.
                    viewModelScope.launch(block = MarkAllReadLambda(this))
                }
                is GetNotificationsResult.Failure -> {
                    _uiState.update { it.copy(isLoading = false, isError = true, errorMessage = result.message) }
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "loadData exception: ${e.message}")
            _uiState.update { it.copy(isLoading = false, isError = true, errorMessage = ErrorMessages.unknownError()) }
        }
    }

    suspend fun refreshData() = coroutineScope { RefreshNotificationsLambda(this@NotificationViewModel).invoke(this) }

    /** Next page, unless one is loading or there is none. */
    fun loadMore() {
        val state = _uiState.value
        if (state.isLoading || state.isRefreshing || state.isLoadingMore || !state.hasMore) return
        viewModelScope.launch(block = LoadMoreNotificationsLambda(this, state))
    }

    fun onNotificationClick(notification: NotificationData) {
        openUser(notification)
    }

    fun onAvatarClick(notification: NotificationData) {
        openUser(notification)
    }

    /** The follow-back button: reports the click, then follows or unfollows. */
    fun onFollowClick(notification: NotificationData) {
        NotificationAction(this, notification, 1).invoke()
    }

    /**
     * Follows [userId] back, or unfollows when already following. The button flips at once and
     * flips back if the request fails.
     */
    suspend fun followNotificationUser(userId: String, notification: NotificationData) {
        val wasFollowing = notification.isFollowing
        updateFollowing(userId, !wasFollowing)
        val action = if (wasFollowing) FollowUserUseCase.ACTION_UNFOLLOW else FollowUserUseCase.ACTION_FOLLOW
        when (val result = followUserUseCase.execute(userId, action)) {
            is FollowUserUseCase.FollowResult.Success -> {
                val message = if (wasFollowing) HomeStringIds.home_follow_cancelled else HomeStringIds.home_follow_success
                ToastUtils.shortToast(LocaleStrings.getString(message))
            }
            is FollowUserUseCase.FollowResult.Failure -> {
                updateFollowing(userId, wasFollowing)
                ToastUtils.shortToast(result.message)
            }
        }
    }

    private fun openUser(notification: NotificationData) {
        val userId = notification.targetUserId?.takeIf { it.isNotBlank() } ?: return
        navigator.value.dispatch(UserSessionParam(source = "notification_center", userId = userId).toNavigationAction())
    }

    internal fun updateFollowing(userId: String, isFollowing: Boolean) {
        _uiState.update { state ->
            state.copy(
                notifications = state.notifications.map { if (it.targetUserId == userId) it.copy(isFollowing = isFollowing) else it },
                notificationsLastUpdateTime = System.currentTimeMillis(),
            )
        }
    }

    companion object {
        private const val TAG = "NotificationViewModel"

        @JvmStatic fun getInstance() = GetNotificationsUseCase()
        @JvmStatic fun createUnreadState() = MarkNotificationsAsReadUseCase()
        @JvmStatic fun reload() = FollowUserUseCase()
    }
}
