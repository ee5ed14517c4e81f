package voice.widget

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object PlacementHelpers {
    /** The tab row's indicator: a bar [width] wide, centred under the tab of the pager's current page. */
    @Composable
    fun PagerTabIndicator(scope: TabIndicatorScope, pagerState: PagerState, width: Dp) {
        with(scope) {
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(pagerState.currentPage, matchContentSize = false)
                    .wrapContentSize(Alignment.BottomCenter)
                    .width(width)
            )
        }
    }
}
