package app.brinonex

data class PageData(
    val storyList: List<BrinoNexItem>,
    val hasMore: Boolean,
    val loadMoreFailed: Boolean,
) {
    /** [storyList] under the name the pager's playback reset reads it by. */
    val items: List<BrinoNexItem> get() = storyList

    /**
     * A failed load outranks hasMore, so the error state wins.
     */
    val state: LoadState = when {
        loadMoreFailed -> LoadState.ERROR
        hasMore -> LoadState.LOADING
        storyList.isEmpty() -> LoadState.EMPTY
        else -> LoadState.NONE
    }

    /**
     * Loading and error add one footer slot, e.g. 5 stories plus hasMore gives 6.
     */
    val displayCount: Int = when (state) {
        LoadState.NONE -> storyList.size.coerceAtLeast(1)
        LoadState.EMPTY -> 1
        LoadState.LOADING, LoadState.ERROR -> 1 + storyList.size
    }

    /** [displayCount] under the name the story pagers read their page count by. */
    val pageCount: Int get() = displayCount
}
