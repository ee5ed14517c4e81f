/*
 * Shows the dubbing character panel from the view model's UI state: a hint text when there are no
 * characters, otherwise a scrolling list of character rows. While composed, it tells the view
 * model whether this tab is visible. On each resume it logs entry, and on pause or removal it logs
 * exit and pauses the shared voice player. The list jumps back to the top whenever the character
 * count changes. A row click goes through ActionClickCallback, while the switch-voice action is
 * passed up to the caller's lambda.
 */
package app.collectors

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.home.HomeStringIds
import app.functions.DubbingCharacterItemView
import audio.TrackingLog
import app.audiocache.plusDp
import theme.AppTheme
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun DubbingCharacterContent(
    isCurSelectedTab: Boolean,
    viewModel: DubbingViewModel,
    onSwitchVoiceClicked: (DubbingCharacter) -> Unit,
) {
    val uiState by viewModel.uiStateFlow.collectAsState()
    // Keyed on the tab flag, so a flip disposes the old effect (reporting false) before the new
    // one reports the current value; leaving composition always reports hidden.
    DisposableEffect(isCurSelectedTab) {
        viewModel.setPanelVisible(isCurSelectedTab)
        onDispose { viewModel.setPanelVisible(false) }
    }

    LifecycleResumeEffect(Unit) {
        TrackingLog.onEnter()
        // The voice player is shared and outlives this composable, so a preview still playing is
        // paused when the panel is paused or leaves composition.
        onPauseOrDispose {
            TrackingLog.onExit()
            DubbingViewModel.voicePlayer.pausePlayer()
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (uiState.characters.isEmpty()) {
            Text(
                text = stringResource(HomeStringIds.home_ai_no_dubbing),
                color = AppTheme.colors.hintText,
                fontSize = 16.sp
            )
        } else {
            // Adds 12 to the navigation bar's bottom inset so the last row can scroll clear of the
            // system bar.
            val bottomPadding = 12.plusDp(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
            val listState = rememberLazyListState()
            // The size is read through the delegated state, so each new count re-emits;
            // distinctUntilChanged drops repeats, and collectLatest keeps only the newest scroll.
            // For example, a change from 5 to 8 characters scrolls to row 0, and the zero guard
            // skips an empty list.
            LaunchedEffect(Unit) {
                snapshotFlow { uiState.characters.size }
                    .distinctUntilChanged()
                    .collectLatest {
                        if (it != 0) {
                            listState.scrollToItem(0)
                        }
                    }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = bottomPadding)
            ) {
                // The index in the key keeps keys distinct even when two characters share a name.
                itemsIndexed(
                    items = uiState.characters,
                    key = { index, item -> "dubbing_list_${item.name}_${index}" }
                ) { index, item ->
                    val isSelected = uiState.dubbingEnabled && item.name == uiState.selectedCharacter?.name
                    // Only the last row has no divider: with 3 rows, rows 0 and 1 get one and row
                    // 2 does not.
                    val hasNextItem = index < uiState.characters.lastIndex
                    // A row shows as selected only while dubbing is enabled and its name matches
                    // the selected character's name.
                    DubbingCharacterItemView(
                        item,
                        selected = isSelected,
                        showDivider = hasNextItem,
                        musicParam = uiState.musicParam,
                        onItemClicked = ActionClickCallback(0, viewModel, item),
                        onSwitchVoiceClicked = { onSwitchVoiceClicked(item) }
                    )
                }
            }
        }
    }
}
