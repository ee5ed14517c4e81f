/*
 * Initialises every follow tab under tabKey through the view model, starting with the currently
 * selected tab and then the others.
 */
package follow

import com.callelor.moment.common.bean.user.FollowType
import kotlin.ranges.coerceIn

class InitTabsLambda(
    private val viewModel: FollowListViewModel,
    private val followTypes: List<FollowType>,
    private val tabKey: String
) {
    suspend operator fun invoke() {
        // A stale selection is clamped, e.g. 5 with three types becomes 2; followTypes must be
        // non-empty, since coerceIn(0, -1) throws.
        val currentIndex = viewModel.mutableState.value.selectedIndex
            .coerceIn(0, followTypes.lastIndex)
        // The selected tab is initialised first, the others follow in their original order.
        val orderedTypes = listOf(followTypes[currentIndex]) +
                followTypes.filterIndexed { idx, _ -> idx != currentIndex }
        for (type in orderedTypes) {
            viewModel.initTab(tabKey, type)
        }
    }
}
