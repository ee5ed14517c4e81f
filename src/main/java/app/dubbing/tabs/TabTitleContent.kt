/*
 * Draws one clickable title per tab in the current UI state, highlighting the tab whose index
 * matches the pager's current page. Each click is debounced and scrolls the pager to that tab
 * through a PagerTabClickAction. Reading uiState.value during composition makes the titles
 * recompose when the tab list changes.
 */
package app.dubbing.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme
import app.ui.debounceClick

class TabTitleContent(
    private val uiState: State<AudioSettingUiState>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        val state = uiState.value
        state.tabInfoList.forEachIndexed { index, tabInfo ->
            val isSelected = index == pagerState.currentPage
            Box(
                modifier = Modifier
                    .debounceClick(
                        onClick = remember(scope, pagerState, index) {
                            PagerTabClickAction(index, pagerState, scope)
                        },
                    )
                    .height(38.dp)
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(tabInfo.resId),
                    modifier = Modifier,
                    color = if (isSelected) AppTheme.colors.primaryText else AppTheme.colors.secondaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
