package app.tabs

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import follow.FollowTabData

import com.callelor.moment.common.bean.user.FollowType

import kotlinx.coroutines.flow.collectLatest

/**
 * Collector for handling remaining items logic.
 *
 * This class encapsulates the logic for calculating and processing 
 * remaining items in a list.
 */
class RemainingItemsCollector(
    private val listState: LazyListState,
    private val host: FollowTabData,
    private val onEvent: (FollowUiEvent) -> Unit,
    private val followType: FollowType,
) {
    /**
     * Starts collecting remaining items.
     */
    suspend fun collect() {
        // snapshotFlow re-reads the count whenever layout changes. collectLatest cancels a
        // still-running block when a newer count arrives.
        snapshotFlow { listState.remainingItems() }
            .collectLatest { remaining ->
                if (remaining > 1) return@collectLatest
                when {
                    // PROFILE loads without a user id; every other type passes host.loginUserId.
                    followType == FollowType.PROFILE -> host.loadNext(onEvent = onEvent)
                    else -> host.loadNext(userId = host.loginUserId, onEvent = onEvent)
                }
            }
    }

    companion object {
        /**
         * Extension to get remaining items from LazyListState.
         */
        @JvmStatic
        fun LazyListState.remainingItems(): Int {
            val layout = layoutInfo
            val total = layout.totalItemsCount
            // Example: 20 items with last visible index 17 leave 2. With nothing laid out, -1
            // makes an empty list give 0.
            val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
            return total - lastVisible - 1
        }
    }
}
