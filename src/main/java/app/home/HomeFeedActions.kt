package app.home

import app.brinonex.BrinoNexItem
import logging.AppLogger

/**
 * Preloads the next page once the viewer is within the configured threshold of the list end
 * (preloadThreshold, 2 by default). The load is silent: a failure shows no toast or error card.
 */
fun HomeFeedViewModel.checkAndLoadMore(stories: List<BrinoNexItem>, currentPage: Int) {
    val threshold = pendingEntry?.preloadThreshold ?: 2
    val remaining = stories.size - 1 - currentPage
    if (stories.isNotEmpty() && remaining <= threshold) {
        AppLogger.d("HomeViewModel", "checkAndLoadMore: currentPage=$currentPage, storiesSize=${stories.size}, threshold=$threshold")
        loadMoreData(false, "preload")
    }
}
