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
)
