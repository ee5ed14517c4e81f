/*
 * Builds a full-screen voice picker for one dubbing character, with a close button, a title, a
 * scrollable tab row kept in step with a horizontal pager of voice tab pages, and a clone-voice
 * button on some tabs. On first composition the creator and character are bound into
 * VoiceTrialViewModel, which can set the selected voice and initialTabIndex; the pager then
 * scrolls to that index and reports each page it settles on. Each resume launches the
 * pending-voice collector, and ResumeLifecycleHandle stops it on pause. Clone-text state in
 * uiState drives a text overlay and a loading overlay, and each overlay's callback clears its own
 * field.
 */
@file:JvmName("VoiceContentKt")

package dubbing.voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.viewModelScope
import audio.TrackingLog
import app.dubbing.tabs.PagerTabIndicatorSlot
import app.ui.debounceClick
import colorutil.tint
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import app.zendario.ZendaRioViewModel
import app.zendario.ZendaRioViewModel as AiCreatorViewModel
import dimens.AddStoryDimens
import icons.AppIcons
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.lazy.LoadingOverlay
import navigation.LocalAppNavigator
import shadow.commonShadow
import theme.AppTheme
import app.valnetro.CloneVoiceOverlay
import theme.widget.whiteLiquidStyle

@Composable
fun VoiceContent(
    character: DubbingCharacter,
    index: Int,
    viewModel: VoiceTrialViewModel,
    creatorViewModel: AiCreatorViewModel?,
    selected: Set<String> = emptySet(),
) {
    // Without a creator view model nothing is composed, so none of the effects below start and no
    // resume handle is created.
    if (creatorViewModel == null) return
    val navigator = LocalAppNavigator.current.backStackManager
    val uiState by viewModel.uiState.collectAsState()
    val creatorUiState by creatorViewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // The page count is kept at one or more so the pager has a page while tabInfoList is still
    // empty: 0 tabs gives 1 page, 3 tabs give 3. That lone page gets a null tabInfo through
    // getOrNull.
    val pagerState = rememberPagerState(initialPage = uiState.initialTabIndex) {
        uiState.tabInfoList.size.coerceAtLeast(1)
    }

    // Keyed on Unit, so the binding runs once each time this content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { creatorViewModel.load(viewModel, character) }

    // Remembered without a key, so the voice from first composition is kept even if a later
    // character value carries a different one.
    val voice = remember { character.voice }
    val pageSelectedTab = uiState.initialTabIndex
    // Reruns only when initialTabIndex changes, for example from 0 to 2 after load computes it,
    // and jumps there without animation.
    LaunchedEffect(pageSelectedTab) {
        pagerState.scrollToPage(pageSelectedTab)
    }

    val selectedTabState = remember { mutableIntStateOf(0) }
    // snapshotFlow emits the current page at once and then on each change, so selectedTabState and
    // the log follow swipes as well as tab clicks.
    LaunchedEffect(Unit) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                selectedTabState.intValue = page
                viewModel.onPageSelected(page)
            }
    }

    // onContentResumed runs on every resume, and the handle it returns runs on pause or when this
    // content leaves composition.
    LifecycleResumeEffect(Unit) { viewModel.onContentResumed() }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            // Consumes clicks so they don't fall through to the content below
            .debounceClick {}
            .background(AppTheme.colors.background)
    ) {
        val (closeRef, titleRef, tabRowRef, dividerRef, pagerRef, cloneRef) = createRefs()

        Image(
            painter = painterResource(AppIcons.close),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(closeRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .debounceClick { navigator.goBack() }
                .size(28.dp)
                .whiteLiquidStyle()
                .padding(6.dp),
            colorFilter = tint(AppTheme.colors.primary),
        )

        Text(
            text = stringResource(HomeStringIds.home_ai_voice_tone, character.name ?: ""),
            modifier = Modifier.constrainAs(titleRef) {
                centerVerticallyTo(closeRef)
                centerHorizontallyTo(parent)
            },
            color = AppTheme.colors.primary,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )

        HorizontalDivider(
            modifier = Modifier.constrainAs(dividerRef) {
                // The divider is placed by constraint rather than by declaration order, so it sits
                // under the tab row even though it is declared first.
                top.linkTo(tabRowRef.bottom)
            },
            thickness = 0.5.dp,
            color = AppTheme.colors.divider,
        )

        SecondaryScrollableTabRow(
            selectedTabIndex = pagerState.currentPage.coerceIn(0, (uiState.tabInfoList.size - 1).coerceAtLeast(0)),
            modifier = Modifier.constrainAs(tabRowRef) {
                top.linkTo(closeRef.bottom)
            },
            containerColor = AppTheme.colors.surface,
            contentColor = AppTheme.colors.textPrimary,
            edgePadding = 2.dp,
            indicator = { PagerTabIndicatorSlot(pagerState, 1)(this) },
            divider = {},
            minTabWidth = 0.dp,
        ) {
            uiState.tabInfoList.forEachIndexed { i, tab ->
                val isSelected = pagerState.currentPage == i
                Tab(
                    selected = isSelected,
                    onClick = { scope.launch { pagerState.animateScrollToPage(i) } },
                ) {
                    // The label falls back from displayName to value, and then to an empty string.
                    Text(text = tab.displayName ?: tab.value ?: "")
                }
            }
        }

        // For example, a 48 dp navigation bar inset gives 60 dp. Every page and the clone button's
        // bottom margin share this value.
        val bottomSpace = 12.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.constrainAs(pagerRef) {
                top.linkTo(tabRowRef.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
            },
            beyondViewportPageCount = 1,
            key = { page -> uiState.tabInfoList.getOrNull(page)?.value ?: page },
        ) { page ->
            VoiceTabPage(
                tabInfo = uiState.tabInfoList.getOrNull(page),
                character = character,
                index = index,
                bottomSpace = bottomSpace,
                initialVoice = voice,
                viewModel = viewModel,
                selected = selected,
                creatorUiState = creatorUiState,
                selectedTabState = selectedTabState,
            )
        }

        val currentTabValue = uiState.tabInfoList.getOrNull(pagerState.currentPage)?.value
        // The clone button exists only while the shown tab's value is in
        // CLONE_VOICE_SUPPORTED_TABS. cloneRef is constrained only in that case.
        if (currentTabValue in VoiceTabInfo.CLONE_VOICE_SUPPORTED_TABS) {
            // The outer horizontal padding comes before the shadow and background so it acts as a
            // margin, and the 10 dp padding after them insets the icon and label.
            Row(
                modifier = Modifier
                    .constrainAs(cloneRef) {
                        bottom.linkTo(parent.bottom, margin = bottomSpace)
                        centerHorizontallyTo(parent)
                    }
                    .padding(horizontal = 20.dp)
                    .commonShadow()
                    .background(AppTheme.colors.buttonBackground, CircleShape)
                    .debounceClick { viewModel.getCloneAudioText() }
                    .height(AddStoryDimens.buttonHeight)
                    .widthIn(min = 173.dp)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Image(
                    painter = painterResource(HomeDrawableIds.home_icon_voice_copy),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(AppTheme.colors.primary),
                )
                Text(
                    text = stringResource(HomeStringIds.home_clone_my_voice),
                    modifier = Modifier.padding(start = 4.dp),
                    color = AppTheme.colors.primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                )
            }
        }
    }

    // Overlays composed after the ConstraintLayout draw over it. The clone text overlay needs
    // non-null data whose audioText is not blank, and its dismiss callback clears that data.
    uiState.cloneAudioTextData?.let { data ->
        if (!data.audioText.isNullOrBlank()) {
            CloneVoiceOverlay(data, character.name ?: "", creatorViewModel, { viewModel.resetCloneState() })
        }
    }

    if (uiState.isLoadingCloneAudioText) {
        // Clearing the loading flag from this callback removes the overlay, because it is shown
        // only while isLoadingCloneAudioText is true.
        LoadingOverlay(stringResource(CommonStrings.common_loading_text), false) { viewModel.clearTransientFlags() }
    }
}

// Restarts the voice jobs while the screen is resumed; the returned handle stops them again.
private fun VoiceTrialViewModel.onContentResumed(): LifecyclePauseOrDisposeEffectResult {
    TrackingLog.logEnter()
    isViewResumedFlow.update { true }
    // Any collector from an earlier resume is cancelled first, so a second resume does not leave
    // two collectors running.
    pendingVoiceJob?.cancel()
    // The job runs in viewModelScope, not in composition, so leaving the screen does not end it by
    // itself, and ResumeLifecycleHandle has to cancel it.
    pendingVoiceJob = viewModelScope.launch { collectPendingVoices() }
    // Playback started before this resume is stopped here. No new playback job is launched.
    playJob?.cancel()
    return ResumeLifecycleHandle(this)
}

private fun VoiceTrialViewModel.clearTransientFlags() {
    // Only the loading flag is reset, and any clone text already fetched stays in place.
    cloneAudioTextUseCase.update { it.copy(isLoadingCloneAudioText = false) }
}

private fun VoiceTrialViewModel.resetCloneState() {
    // Clearing the data hides CloneVoiceOverlay, since the overlay is composed only for non-null
    // data.
    cloneAudioTextUseCase.update { it.copy(cloneAudioTextData = null) }
}

// Binds the panel to the creator and to the character whose voice is chosen; the character's
// current voice is the selection and decides the tab the panel opens on.
private fun ZendaRioViewModel.load(viewModel: VoiceTrialViewModel, character: DubbingCharacter) {
    viewModel.creatorParams = this
    viewModel.character = character
    // Without a voice, creatorParams and character are still bound, but the selection and
    // initialTabIndex keep their current values.
    val voice = character.voice ?: return
    viewModel.mutableUiState.update {
        // The tab index is computed from the tabInfoList held in the state at the moment of the
        // update.
        it.copy(curSelectedVoice = voice, initialTabIndex = viewModel.calculateInitialTabIndex(it.tabInfoList, voice))
    }
}

// Logs the tab the panel shows.
private fun VoiceTrialViewModel.onPageSelected(page: Int) {
    // A page with no matching tab logs null.
    logging.AppLogger.d("VoiceContent", "page selected: ${uiState.value.tabInfoList.getOrNull(page)?.value}")
}

// The bodies of the clone dialogs' callbacks (VoiceContentFunction0); each hands Unit back to it.

fun onCloneDialogDismiss(viewModel: VoiceTrialViewModel): Unit? = viewModel.resetCloneState()

/**
 * Clears only the loading flag, the same as the loading overlay's callback, while the dismiss
 * callback clears the fetched data instead.
 */
fun onCloneDialogCancel(viewModel: VoiceTrialViewModel): Unit? = viewModel.clearTransientFlags()

// VoiceContent's restart (VoiceContentFunction2): composes it again with the same arguments.

@Composable
fun recomposeVoiceContent(
    character: DubbingCharacter,
    index: Int,
    viewModel: VoiceTrialViewModel,
    creatorViewModel: ZendaRioViewModel?,
    selected: Set<String>,
    changed: Int,
    default: Int,
): Unit? {
    // selected is always passed, so VoiceContent's emptySet default never applies on this path.
    VoiceContent(character, index, viewModel, creatorViewModel, selected)
    return Unit
}

/**
 * Delegates with the same arguments to recomposeVoiceContent and returns its Unit.
 */
@Composable
fun updateVoiceContent(
    character: DubbingCharacter,
    index: Int,
    viewModel: VoiceTrialViewModel,
    creatorViewModel: ZendaRioViewModel?,
    selected: Set<String>,
    changed: Int,
    default: Int,
): Unit? = recomposeVoiceContent(character, index, viewModel, creatorViewModel, selected, changed, default)

/** An empty default callback of the voice content (ProviderDispatch kind 8). */
fun noOp(): Any = Unit
