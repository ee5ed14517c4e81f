package app.profile

/**
 * 用户资料页UI状态
 */
data class UserProfileUiState(
    val isLoadingPage: Boolean = false,
    val isErrorPage: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val shouldTriggerRefreshAnimation: Boolean = false,
    val showCancelFollowDialog: Boolean = false,
    val enableShowFollowActionState: Boolean = false,
    /** 页面是否在前台展示中；离开页面时清为 false */
    val isActive: Boolean = false,
    val isLoading: Boolean = false,
    val loadFailed: Boolean = false,
    val refreshFailed: Boolean = false,
)

/** The profile view model's name for its page state. */
typealias UiState = UserProfileUiState
