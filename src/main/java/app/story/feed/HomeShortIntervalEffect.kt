/*
 * Picks the interval written to intervalState. The interval is normally intervalMs, but on the
 * HOME tab with useShortInterval it is 2000 ms for the first three such calls. The count of those
 * calls is shared on homeViewModel.shortIntervalConsumed and guarded by consumeLock.
 */
package app.story.feed

import androidx.compose.runtime.MutableLongState
import app.home.HomeFeedViewModel
import app.brinonex.HomeTab
import app.brinonex.BrinoNexItem
import logging.AppLogger

internal data class HomeShortIntervalEffect(
    val page: HomeTab,
    val useShortInterval: Boolean,
    val homeViewModel: HomeFeedViewModel,
    val feedItem: BrinoNexItem,
    val intervalMs: Long,
    val intervalState: MutableLongState
) {
    /**
     * 首页短间隔仅生效 3 次
     */
    fun execute() {
        var effectiveInterval = intervalMs
        if (page == HomeTab.HOME && useShortInterval) {
            val storyId = feedItem.baseStory.storyId
            // The check and the increment run under one lock so that concurrent calls cannot both
            // take the third slot. For example, a count of 2 becomes 3 with a 2000 ms interval,
            // and the next call sees 3 and keeps intervalMs.
            synchronized(homeViewModel.consumeLock) {
                if (homeViewModel.shortIntervalConsumed < 3) {
                    val count = homeViewModel.shortIntervalConsumed + 1
                    homeViewModel.shortIntervalConsumed = count
                    // The new count is also pushed into shortIntervalCounter.
                    homeViewModel.shortIntervalCounter.setValue(count)
                    effectiveInterval = 2000L
                    AppLogger.log(
                        "HomeViewModel",
                        "consumeHomeShortInterval: storyId=$storyId useShortInterval=true count=${homeViewModel.shortIntervalConsumed}"
                    )
                } else {
                    AppLogger.log(
                        "HomeViewModel",
                        "consumeHomeShortInterval: storyId=$storyId useShortInterval=false count=${homeViewModel.shortIntervalConsumed}"
                    )
                }
            }
        }
        // This is written on every call, including off the HOME tab, where it is simply
        // intervalMs.
        intervalState.longValue = effectiveInterval
    }
}
