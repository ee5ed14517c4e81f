/*
 * Shows a paged list of voices in Compose and picks a loading, error, list or empty view from the
 * page view model's state. VoicePageContent collects the page view model's state and the trial
 * view model's state. It starts the first load with param. When items exist, it builds the list,
 * adds item at the front if the list lacks it, scrolls to a requested or selected voice, and asks
 * for more data near the end. populateVoiceItems emits the rows and reads the trial state through
 * a State holder, so each row sees the latest value.
 */
@file:JvmName("VoicePageContent")

package app.dubbing.voice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.music.MusicState
import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshColumn
import app.ui.ComposeUtils
import app.ui.debounceClick
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.home.HomeStringIds
import dubbing.voice.VoiceTrialViewModel
import dubbing.voice.VoiceUiState
import kotlinx.coroutines.launch
import selection.VoiceSelection
import theme.AppTheme
import voice.widget.VoiceItemView
import voice.widget.VoiceLoadingContent

/**
 * Renders one voice page. item joins the list only when its voiceId is absent, selectedIds marks
 * rows as in use, and onClick is used only by the empty view of the "my" tab.
 */
@Composable
fun VoicePageContent(
    param: VoiceSelection,
    bottomPadding: Dp,
    item: VoiceItem? = null,
    viewModel: VoicePageViewModel,
    voiceViewModel: VoiceTrialViewModel,
    selectedIds: Set<String> = setOf(),
    onClick: (() -> Unit)? = null,
    scrollToIndex: Int = 0
) {
    // collectAsState recomposes this function on every new uiState, and each recomposition
    // re-evaluates the branch choice below.
    val state by viewModel.uiState.collectAsState()
    val voiceState by voiceViewModel.uiState.collectAsState()


    // Keyed on Unit, so initLoad runs once each time this enters composition, not again when param
    // changes later.
    LaunchedEffect(Unit) {
        // Load the first page of data
        viewModel.initLoad(param)
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Display content based on the UI state
        when {
            // The order of branches matters: a loading or error flag wins even when voiceItems is
            // not empty.
            state.isLoadingPage -> {
                VoiceLoadingContent()
            }

            state.isErrorPage -> {
                // Error state
                EmptyCard(
                    modifier = Modifier.padding(horizontal = 85.dp),
                    title = stringResource(CommonStrings.common_load_failed),
                    titleColor = AppTheme.colors.textEmphasis,
                    subtitle = stringResource(CommonStrings.common_check_network_retry),
                    subtitleColor = AppTheme.colors.textPrimary,
                    buttonText = stringResource(CommonStrings.common_retry),
                    buttonTextColor = AppTheme.colors.textEmphasis,
                    buttonColor = AppTheme.colors.buttonBackground,
                    onButtonClick = { viewModel.refreshVoices() },
                )
            }

            state.voiceItems.isNotEmpty() -> {
                // This scope and listState are remembered only inside this branch, so switching to
                // loading or error and back creates a fresh list state at the top.
                val scope = rememberCoroutineScope()
                val listState = rememberLazyListState()
                // Runs again whenever scrollToIndex changes; with the default of 0 it keeps the
                // list at its first row.
                LaunchedEffect(scrollToIndex) {
                    listState.scrollToItem(scrollToIndex)
                }

                val voiceItems = state.voiceItems
                // For example, with item "a" and voiceItems [b, c] the list becomes [a, b, c]; if
                // "a" is already there the list is left as is, so the voiceId keys built below get
                // no duplicate from item.
                val itemsList = remember(voiceItems, item) {
                    if (item != null && voiceItems.none { it.voiceId == item.voiceId }) {
                        listOf(item) + voiceItems
                    } else {
                        voiceItems
                    }
                }

                val curSelectedVoice = voiceState.curSelectedVoice
                // Runs once on entering this branch and uses the selected voice captured at that
                // moment. An index of -1 (not found) or 0 (already the first row) causes no
                // scroll.
                LaunchedEffect(Unit) {
                    if (curSelectedVoice == null) {
                        return@LaunchedEffect
                    }
                    val itemIndex = itemsList.indexOfFirst { it.voiceId == curSelectedVoice.voiceId }
                    if (itemIndex > 0) {
                        scope.launch {
                            listState.scrollToItem(itemIndex)
                        }
                    }
                }

                val isLoadingMore = state.isLoadingMore
                val hasMoreData = state.hasMoreData

                // Restarts the collector whenever the flags change, so the check below reads
                // current values rather than stale captured ones.
                LaunchedEffect(
                    listState,
                    isLoadingMore,
                    hasMoreData
                ) {
                    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                        .collect { index ->
                            val totalItems = listState.layoutInfo.totalItemsCount
                            // For example, with 20 items in total the load starts once the last
                            // visible index reaches 18; the flags then stop repeat calls while a
                            // load runs or no more data exists.
                            if (index != null && index >= totalItems - 2) {
                                if (!isLoadingMore && hasMoreData) {
                                    viewModel.loadMoreData(false)
                                }
                            }
                        }
                }



                // Playback state comes from the player held on VoiceTrialViewModel itself, not
                // from voiceViewModel, so every row reads that one player's state.
                val playerUiState = VoiceTrialViewModel.voiceTrialPlayer.playbackState.collectAsState()
                // Wrapping voiceState lets the row lambdas read the newest value at the time they
                // run.
                val voiceStateHolder = rememberUpdatedState(voiceState)

                // Pull-to-refresh is off, so this column only adds the load-more hook next to the
                // scroll check above.
                PullToRefreshColumn(
                    modifier = ComposeUtils.debugTestTag(
                        Modifier.fillMaxSize(),
                        "publish_voice_list_table"
                    ),
                    loadingMore = isLoadingMore,
                    canLoadMore = hasMoreData,
                    pullEnabled = false,
                    onLoadMore = { viewModel.loadMoreData() },
                    listState = listState,
                    contentPadding = PaddingValues(bottom = bottomPadding),
                ) {
                    // Hands this column's LazyListScope on, so the rows go straight into the list.
                    populateVoiceItems(itemsList, selectedIds, voiceViewModel, param, voiceStateHolder, playerUiState, this)
                }
            }

            else -> {
                // When you can clone a voice on the page, click to enter
                if (param.tab.value == "my" && onClick != null) {
                    // Makes the whole page area clickable, with debounceClick guarding the onClick
                    // call.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .debounceClick {
                                onClick()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(HomeStringIds.home_ai_click_to_clone_voice),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight(500),
                        )
                    }
                } else {
                    // Every other empty case shows a plain no-data message with no action.
                    Text(
                    text = stringResource(HomeStringIds.home_ai_no_data),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                )
                }
            }
        }
    }
}

// The bodies of the voice list's retry and load-more callbacks (SwitchableThunk); each hands Unit back to it.

fun refreshVoices(viewModel: VoicePageViewModel): Unit? = viewModel.refreshVoices()

/**
 * Calls loadMoreData with its default argument, unlike the scroll check, which passes false.
 */
fun loadMore(viewModel: VoicePageViewModel): Unit? = viewModel.loadMoreData()

/** The voice list's items block: one [VoiceItemView] row per voice of [itemsList], as [VoicePageContent] lists them. */
fun populateVoiceItems(
    itemsList: List<VoiceItem>,
    selectedIds: Set<String>,
    voiceViewModel: VoiceTrialViewModel,
    param: VoiceSelection,
    voiceStateHolder: State<VoiceUiState>,
    playerUiState: State<MusicState>,
    scope: LazyListScope
): Any {
    // A delegated read, so each row reads the holder's current value when it composes.
    val voiceState by voiceStateHolder
    with(scope) {
        // Keys of the form "voice_<voiceId>" keep each row's identity when the list gains rows at
        // the front or the end; a contentType of null puts all rows in one type.
        items(
            count = itemsList.size,
            key = { index -> "voice_${itemsList[index].voiceId}" },
            contentType = { null }
        ) { index ->
            val voice = itemsList[index]
            // isPlaying is passed as isSelected, and membership in selectedIds is passed as
            // isInUse.
            val isPlaying = voiceState.curSelectedVoice?.voiceId == voice.voiceId
            val isSelected = voice.voiceId in selectedIds
            // The creator map is rebuilt for every row on every composition, with each value
            // turned into a string, or it is an empty map when creatorParams is null.
            VoiceItemView(
                creatorBaseParam = voiceViewModel.creatorParams?.buildCreatorBaseMap()?.mapValues { it.value.toString() } ?: emptyMap(),
                voiceItem = voice,
                playState = playerUiState.value,
                isSelected = isPlaying,
                isInUse = isSelected,
                selectedMusic = voiceState.musicParam,
                source = param.projectId,
                onClick = { voiceViewModel.onVoiceClick(voice, param) },
            )
        }
    }
    // The result is always Unit, typed as Any.
    return Unit
}
