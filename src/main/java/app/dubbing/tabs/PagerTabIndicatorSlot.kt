package app.dubbing.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import voice.widget.PlacementHelpers

class PagerTabIndicatorSlot(
    private val pagerState: PagerState,
    // 0 for the audio settings tabs, anything else for the voice tabs; both draw the same indicator.
    private val contentKind: Int,
) {
    @Composable
    operator fun invoke(scope: TabIndicatorScope) {
        // The indicator always uses pagerState and a fixed 28dp; contentKind does not change it.
        PlacementHelpers.PagerTabIndicator(scope, pagerState, 28.dp)
    }
}
