package app.friends

/**
 * State of the friends feed. Defaults describe the first load: loading, with more pages assumed.
 */
data class FriendsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
    val isFullPageError: Boolean = false,
    val fullPageErrorMessage: String? = null,
    val shouldTriggerRefreshAnimation: Boolean = false,
)
