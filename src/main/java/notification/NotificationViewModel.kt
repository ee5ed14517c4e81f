package notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lazy.SwitchSupplier
import app.main.MainViewModels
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

    // The use cases are made by SwitchSupplier's cases 15-17 (getInstance, createUnreadState, reload).
    @Suppress("UNCHECKED_CAST")
    internal val getNotificationsUseCase by lazy(SwitchSupplier(15) as () -> GetNotificationsUseCase)
    @Suppress("UNCHECKED_CAST")
    internal val markNotificationsAsReadUseCase by lazy(SwitchSupplier(16) as () -> MarkNotificationsAsReadUseCase)
    @Suppress("UNCHECKED_CAST")
    private val followUserUseCase by lazy(SwitchSupplier(17) as () -> FollowUserUseCase)
    internal val navigator: Lazy<NavigatorDispatcher> = inject()

    /** Set by the first initial load, so a second one is not started. */
    var loaded = false

    internal val _uiState = MutableStateFlow(NotificationUiState())
    val uiState: StateFlow<NotificationUiState> = _uiState.asStateFlow()
    val mutableState: MutableStateFlow<NotificationUiState> get() = _uiState

    /** The tab bar's unread notification badge; refresh() counts the unread notifications again. */
    val unreadBadgeManager = UnreadBadgeManager

    object UnreadBadgeManager {
        fun refresh() = MainViewModels.getProgressViewModel().refreshUnreadNotificationCount()
    }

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

    /** Opens the notification's user: NotificationAction's default case (3). */
    fun onNotificationClick(notification: NotificationData) {
        NotificationAction(this, notification, 3).invoke()
    }

    /** Opens the notification's user: NotificationAction's default case (3). */
    fun onAvatarClick(notification: NotificationData) {
        NotificationAction(this, notification, 3).invoke()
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
