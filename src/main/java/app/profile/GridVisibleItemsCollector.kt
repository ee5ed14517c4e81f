/*
 * Feeds a lazy grid's visible-item lists into a StoryExposureReporter built from the profile list
 * state, tracker and own-profile flag. invoke suspends while collecting and runs until its
 * coroutine is cancelled.
 */
package app.profile

import app.analytics2.ContentVisibilityTracker
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 网格可视项采集器。
 * 监听网格可视项变化，去重后交给曝光上报器处理。
 */
class GridVisibleItemsCollector(
    private val gridState: LazyGridState,
    private val profileState: State<List<ProfileListItem>>,
    private val listener: ContentVisibilityTracker,
    private val isOwnProfile: Boolean
) {
    companion object {
        /**
         * 获取 gridState 的可视项列表
         */
        @JvmStatic
        fun visibleItemsOf(state: LazyGridState): List<LazyGridItemInfo> {
            return state.layoutInfo.visibleItemsInfo
        }
    }

    /**
     * 收集可视项列表的变化并交给上报器。
     */
    suspend operator fun invoke() {
        // snapshotFlow re-emits when layoutInfo changes, and equal consecutive lists are dropped
        // before they reach the reporter.
        snapshotFlow { visibleItemsOf(gridState) }
            .distinctUntilChanged()
            .collect(StoryExposureReporter(profileState, listener, isOwnProfile))
    }
}
