package app.topic

/**
 * Defaults to loading so the first frame shows the placeholder, not an empty list.
 */
data class TopicUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isErrorPage: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false, // Whether has more data to load
    val currentPage: Int = 0  // 当前页码（从0开始）
)
