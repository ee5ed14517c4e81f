package app.compose.util

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.widget.RedDot
import app.main.MainViewModels
import nav.NavItem

/**
 * Me tab: while a generation is polled the progress ring with its thumbnail takes the icon's
 * place; the unread count shows as a red dot at the top end.
 */
@Composable
fun MeBarItem(
    item: NavItem,
    mineRedDotCount: Int,
    selected: Boolean,
    selectedColor: Color,
    circleFilledSelectedColor: Color,
    circleMonoSelectedColor: Color,
) {
    val progressViewModel = remember { MainViewModels.getProgressViewModel() }
    val isPollingActive by progressViewModel.pollingActiveFlow.collectAsState()
    Box(contentAlignment = Alignment.Center) {
        if (!isPollingActive) {
            NaviBarItem(navItem = item, selected = selected, iconTint = selectedColor)
        }
        MeStoryIndicator(
            modifier = Modifier.size(34.dp),
            trackColor = circleFilledSelectedColor,
            progressColor = circleMonoSelectedColor,
        )
        RedDot(
            modifier = Modifier.align(Alignment.TopEnd).offset(x = 10.dp, y = (-4).dp),
            size = 16.dp,
            count = mineRedDotCount,
        )
    }
}

@Composable
fun FriendsBarItem(
    item: NavItem,
    selected: Boolean,
    selectedColor: Color,
) {
    NaviBarItem(navItem = item, selected = selected, iconTint = selectedColor)
}

@Composable
fun PhotoNavItem(
    item: NavItem,
    selected: Boolean,
    selectedColor: Color,
) {
    NaviBarItem(navItem = item, selected = selected, iconTint = selectedColor)
}
