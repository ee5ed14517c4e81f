/*
 * Builds the audio settings panel: a header toggle row, a scrollable tab row and a horizontal
 * pager with one page for each entry in the editor's tab list, showing either the dubbing
 * character page or the music list page. State flows from the editor, dubbing and music view
 * models are collected, so each change recomposes the panel. On first composition the audio
 * settings are requested and the pager state is handed to the editor view model. The header
 * follows the editor's selectedIndex, while the tab indicator and the pages follow the pager's
 * current page.
 */
package app.dubbing.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import app.collectors.DubbingCharacterContent
import app.collectors.isDubbingEnabled
import com.callelor.moment.home.R
import kotlinx.coroutines.launch
import app.media.MediaFeatureConfig
import theme.AppTheme
import app.ui.debounceClick
import app.compose.widget.RatioIcon
import app.music.AppBootstrap

@Composable
fun AudioSettingContent(
    viewModel: DubbingEditViewModel,
    musicViewModel: AppBootstrap,
    onSwitchVoiceClicked: (DubbingCharacter) -> Unit,
) {
    // remember has no keys, so both sub view models are fetched from viewModel once and kept
    // across recompositions.
    val listVM = remember { viewModel.musicListViewModel }
    val dubbingVM = remember { viewModel.getDubbingCharacterViewModel() }

    val state by viewModel.state.collectAsState()
    val dubS by dubbingVM.uiStateFlow.collectAsState()
    val listS by listVM.uiStateFlow.collectAsState()
    val musicS by musicViewModel.musicState.collectAsState()

    // pageCount is at least 1, so an empty tab list still gives the pager one page; that page
    // shows nothing because getOrNull returns null and falls to the empty else branch. initialPage
    // is only read when the pager state is first created.
    val pagerState = rememberPagerState(
        initialPage = state.selectedIndex,
        pageCount = { state.tabInfoList.size.coerceAtLeast(1) },
    )
    val scope = rememberCoroutineScope()

    // Keyed on Unit, this runs once when the panel enters composition and is not relaunched on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.getAudioSetting() }
    // rememberPagerState returns the same state object on each recomposition, so this effect
    // starts once and is handed the live pager state.
    LaunchedEffect(pagerState) { viewModel.processCurrentPage(pagerState) }

    ConstraintLayout(Modifier.fillMaxWidth().fillMaxHeight()) {
        // A null result, from an empty list or an out-of-range index, hides the header toggle.
        val tabInfo = state.tabInfoList.getOrNull(state.selectedIndex)
        val (tabs, divider, header, pager) = createRefs()

        // The enable switch is only offered when the current tab has something to enable.
        val showSwitchImg = remember(tabInfo, dubS, listS) {
            when (tabInfo) {
                AudioType.DUBBING ->
                    MediaFeatureConfig.isDubbingFeatureEnabled() && dubS.characters.isNotEmpty()
                // Music offers the switch only after its list has loaded without an error page.
                AudioType.MUSIC ->
                    !listS.isLoadingPage && !listS.isErrorPage
                else -> false
            }
        }
        Row(
            modifier = Modifier
                .constrainAs(header) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(tabs.top)
                }
                .debounceClick(enabled = showSwitchImg) {
                    when (tabInfo) {
                        AudioType.DUBBING -> dubbingVM.toggleDubbingEnabled()
                        AudioType.MUSIC -> listVM.toggleMusicEnabled()
                        else -> {}
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showSwitchImg) {
                val checked = when (tabInfo) {
                    // The box is only checked when the feature is on and something is selected;
                    // for example, dubbing enabled with no selected character shows unchecked.
                    AudioType.DUBBING -> dubS.isDubbingEnabled && dubS.selectedCharacter != null
                    AudioType.MUSIC -> listS.isMusicEnable == true && listS.selectedMusic != null
                    else -> null
                }
                // showSwitchImg is only true for DUBBING or MUSIC, so checked is never null inside
                // this block.
                if (checked != null) {
                    RatioIcon(checked = checked, size = 20.dp)
                }
                Text(
                    text = when (tabInfo) {
                        AudioType.DUBBING -> stringResource(R.string.home_ai_enable_dubbing)
                        AudioType.MUSIC -> stringResource(R.string.home_ai_enable_music)
                        else -> ""
                    },
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }

        // Anchored to the bottom of the tab row, this line stands in for the tab row's own
        // divider, which is set empty below.
        HorizontalDivider(
            modifier = Modifier.constrainAs(divider) { bottom.linkTo(tabs.bottom) },
            thickness = 0.5.dp,
            color = AppTheme.colors.divider,
        )

        // The index is clamped to the tab list: with 2 tabs, page 1 stays 1; with an empty list
        // the range is 0..0, so it falls back to 0.
        SecondaryScrollableTabRow(
            selectedTabIndex = pagerState.currentPage.coerceIn(0, (state.tabInfoList.size - 1).coerceAtLeast(0)),
            modifier = Modifier.constrainAs(tabs) { top.linkTo(header.bottom) },
            containerColor = AppTheme.colors.background,
            contentColor = AppTheme.colors.textPrimary,
            edgePadding = 2.dp,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(pagerState.currentPage, matchContentSize = false),
                )
            },
            divider = {},
            minTabWidth = 0.dp,
            tabs = {
                state.tabInfoList.forEachIndexed { index, audioType ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = { Text(text = audioType.name) },
                    )
                }
            },
        )

        // One extra page is kept composed on each side, so with two tabs both pages stay alive.
        // Pages are keyed by their AudioType, falling back to the page number.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.constrainAs(pager) {
                top.linkTo(tabs.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
            },
            beyondViewportPageCount = 1,
            key = { page -> state.tabInfoList.getOrNull(page) ?: page },
        ) { page ->
            when (state.tabInfoList.getOrNull(page)) {
                // The selected flag comes from the pager's current page, so a page knows whether
                // it is the one on screen.
                AudioType.DUBBING -> DubbingCharacterContent(
                    viewModel = dubbingVM,
                    isCurSelectedTab = pagerState.currentPage == page,
                    onSwitchVoiceClicked = onSwitchVoiceClicked,
                )
                AudioType.MUSIC -> MusicListPage(
                    viewModel = listVM,
                    isSelected = pagerState.currentPage == page,
                )
                else -> {}
            }
        }
    }
}
