package app.dubbing.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshColumn
import app.music.MusicListViewModel
import app.ui.debugTestTag
import com.callelor.moment.common.CommonStrings
import theme.AppTheme
import voice.widget.VoiceLoadingContent
import zendario.music.MusicItemView

/**
 * The music tab of the audio settings panel: the project's tracks, a tap selects one (and plays
 * its trial); leaving the tab stops the trial.
 */
@Composable
fun MusicListPage(viewModel: MusicListViewModel, isSelected: Boolean) {
    val uiState by viewModel.uiStateFlow.collectAsState()
    LaunchedEffect(isSelected) { if (!isSelected) viewModel.stopTrial() }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when {
            uiState.isLoadingPage && uiState.musicList.isEmpty() -> VoiceLoadingContent()
            uiState.isErrorPage -> EmptyCard(
                modifier = Modifier.padding(horizontal = 85.dp),
                title = stringResource(CommonStrings.common_load_failed),
                titleColor = AppTheme.colors.textPrimary,
                subtitle = stringResource(CommonStrings.common_check_network_retry),
                subtitleColor = AppTheme.colors.textSecondary,
                buttonText = stringResource(CommonStrings.common_retry),
                buttonTextColor = AppTheme.colors.textPrimary,
                buttonColor = AppTheme.colors.fillSecondary,
                onButtonClick = { viewModel.loadMusicList(false) }
            )
            else -> {
                val state = rememberLazyListState()
                LaunchedEffect(state) {
                    snapshotFlow { state.firstVisibleItemIndex }.collect { viewModel.onListScrolled(it) }
                }
                val selected = uiState.selectedMusic.takeIf { uiState.isMusicEnable == true }
                PullToRefreshColumn(
                    modifier = Modifier.fillMaxSize().debugTestTag("publish_music_tableview"),
                    refreshing = uiState.isLoadingPage,
                    loadingMore = uiState.isLoadingMore,
                    onRefresh = { viewModel.loadMusicList(true) },
                    listState = state,
                    content = {
                        items(uiState.musicList) { music ->
                            MusicItemView(
                                musicInfo = music,
                                isSelected = music == selected,
                                param = uiState.musicParam,
                                onClick = { viewModel.selectMusic(music, true) }
                            )
                        }
                    }
                )
            }
        }
    }
}
