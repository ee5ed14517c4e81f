package app.home

/**
 * Defaults describe the first load: loading in progress and more pages assumed available.
 */
data class HomeUiState(
    val isLoading: Boolean = true,                  // 初始加载state
    val isRefresh: Boolean = false,                 // 首页下拉刷新state
    val isLoadingMore: Boolean = false,             // 首页底部加载state
    val shouldTriggerRefreshAnimation: Boolean = false,
    val manualHasNext: Boolean = true,              // 首页底部是否还有更多数据
    val loadMoreFailed: Boolean = false,            // 首页加载更多失败
    val errorMessage: String? = null            // 首页加载失败错误信息
) {
    /** [isRefresh] under the name the home pager's pull container reads it by. */
    val isRefreshing: Boolean get() = isRefresh

    /** [shouldTriggerRefreshAnimation] under the name the home pager's pull container reads it by. */
    val showRefreshTip: Boolean get() = shouldTriggerRefreshAnimation

    /** [shouldTriggerRefreshAnimation], set when the tab asks for a refresh, under the name the home pager reads it by. */
    val isTabRefreshRequested: Boolean get() = shouldTriggerRefreshAnimation
}
