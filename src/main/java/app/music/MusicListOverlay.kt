/*
 * Shows a half-height bottom sheet for choosing a story's background music, driven by a
 * MusicListViewModel whose uiState decides visibility and whether a loader, an error card or the
 * track list is shown. MusicListOverlay binds that view model to the story id first. Only while
 * the state is visible does it register effects that flag the list as showing and call stopTrial
 * on pause or disposal. Back presses, taps on the backdrop and the save button either hide the
 * sheet at once or set the local mode, which raises a confirm dialog. That dialog's save action
 * passes saveMusicSetting a callback that clears the mode again. The trailing functions hold the
 * effect and dismiss bodies as plain functions over the view models and effect scopes.
 */
package app.music

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story.feed.BrinoNexCardViewModel
import app.brinonex.BrinoNexItem
import app.media.dubbing.DubbingPlaybackViewModel
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import app.ui.debounceClick
import app.ui.debugTestTag
import voice.widget.VoiceLoadingContent as MusicListLoadingContent
import zendario.music.MusicItemView
import zendario.music.MusicSettingSaveBtn
import app.lazy.BaseOverlayEx
import theme.AppTheme
import overlay.OverlayTransition
import app.lazy.CommonHorizontalOverlayEx
import app.compose.widget.EmptyCard
import app.compose.widget.LoadingDialog
import app.compose.widget.PullToRefreshColumn
import app.compose.widget.RatioIcon

/**
 * Background music list overlay.
 *
 * Bottom sheet listing the music for a story, with an enable toggle and
 * save/discard actions.
 *
 * @param brinoNexItem feed item providing the story id used to key the list view model
 */
@Composable
fun MusicListOverlay(
    brinoNexItem: BrinoNexItem,
    brinoNexCardViewModel: BrinoNexCardViewModel,
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel
) {
    val feedId = brinoNexItem.baseStory.storyId
    // Keying by story id gives each story its own view model instance in the current
    // ViewModelStoreOwner, so switching stories never reuses another story's list or selection.
    val musicListViewModel = viewModel<MusicListViewModel>(key = "storyList_$feedId")
    // Re-runs bind whenever feedId changes; with the keyed view model above, each instance is
    // bound to the story it was created for.
    LaunchedEffect(feedId) {
        musicListViewModel.bind(feedId, brinoNexCardViewModel, musicViewModel)
    }
    val uiState by musicListViewModel.uiState.collectAsState()

    // Returning here keeps every effect below out of composition while hidden. When isVisible
    // turns false, they leave composition and their onDispose and onPauseOrDispose blocks run.
    if (!uiState.isVisible) return

    DisposableEffect(Unit) {
        bindDisposableEffect(musicViewModel, dubbingViewModel, this)
    }

    // The body runs on every ON_RESUME, and the onPauseOrDispose block runs on ON_PAUSE or when
    // the sheet leaves composition. So a trial is stopped whenever the screen pauses, and
    // onPageResume is called again on return.
    LifecycleResumeEffect (Unit) {
        musicListViewModel.onPageResume()
        onPauseOrDispose { musicListViewModel.stopTrial() }
    }

    // Null means no confirm dialog. Default is set by the save button when there are unsaved
    // changes, and Dismiss by back or a backdrop tap. Cancelling a Default dialog keeps the sheet
    // open, while cancelling a Dismiss dialog hides it.
    var mode by remember { mutableStateOf<MusicPanelMode?>(null) }

    // Outside-click and back dismissal are turned off here, so the full-screen Box and the
    // BackHandler below decide between closing and asking for confirmation. The zero scrim leaves
    // the content behind fully visible.
    BaseOverlayEx(
        dismissOnClickOutside = false,
        dismissOnBack = false,
        scrimAlpha = 0f,
        transition = OverlayTransition.SLIDE_BOTTOM_IN_FADE_OUT,
        alignment = Alignment.BottomCenter,
        onDismissAction = { musicListViewModel.setPlayerVisible(false) }
    ) {
        // The dialog is composed only in the track-list branch, so while loading or on error this
        // closes the overlay directly.
        BackHandler {
            // Reading uiState inside the lambda uses the state from the latest recomposition, so a
            // page that has just finished loading switches back presses from closing to
            // confirming.
            if (uiState.isLoadingPage || uiState.isErrorPage) musicListViewModel.setPlayerVisible(false)
            else mode = MusicPanelMode.Dismiss
        }

        // Fills the whole overlay and is aligned to the bottom, so a tap that reaches this box is
        // treated like a back press, with the same loading or error shortcut.
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight().debounceClick {
                if (uiState.isLoadingPage || uiState.isErrorPage) musicListViewModel.setPlayerVisible(false)
                else mode = MusicPanelMode.Dismiss
            },
            contentAlignment = Alignment.BottomCenter
        ) {
            /* Sheet content, with rounded top corners */
            ConstraintLayout(
                Modifier.fillMaxWidth().fillMaxHeight(0.5f).background(
                    AppTheme.colors.backgroundPrimary,
                    RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
                )
            ) {
                // Four references are used to pin the handle and title to the top, the toggle
                // level with the title, and the content between the title and the sheet's bottom.
                val handle = createRef()
                val title = createRef()
                val toggle = createRef()
                val content = createRef()

                // Drag handle bar
                Box(
                    modifier = Modifier.constrainAs(handle) {
                        top.linkTo(parent.top, 8.dp)
                        centerHorizontallyTo(parent)
                    }.width(36.dp).height(5.dp).background(
                        AppTheme.colors.fillTertiary, CircleShape
                    )
                )
                // Title
                Text(
                    text = stringResource(HomeStringIds.home_ai_background_music),
                    modifier = Modifier.constrainAs(title) {
                        top.linkTo(parent.top, 24.dp)
                        start.linkTo(parent.start, 16.dp)
                    },
                    color = AppTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // "Enable music" toggle
                if (!uiState.isLoadingPage && !uiState.isErrorPage) {
                    // Shown only when the track list is showing, because toggling makes no sense
                    // without a list.
                    Row(
                        modifier = Modifier.constrainAs(toggle) {
                            top.linkTo(title.top)
                            bottom.linkTo(title.bottom)
                            end.linkTo(parent.end, 16.dp)
                        }.debugTestTag("publish_music_enable_button").debounceClick {
                            musicListViewModel.toggleMusicEnable()
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        RatioIcon(
                            checked = uiState.isMusicEnable == true && uiState.selectedMusic != null,
                            size = 20.dp
                        )
                        Text(
                            text = stringResource(HomeStringIds.home_ai_enable_music),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
                }

                // Content: loading | error | track list
                Box(
                    Modifier.constrainAs(content) {
                        // Both dimensions fill to constraints, so the content box takes all space
                        // from 16dp below the title down to the sheet's bottom edge. The list and
                        // the save button overlay each other inside it.
                        top.linkTo(title.bottom, 16.dp)
                        bottom.linkTo(parent.bottom)
                        linkTo(parent.start, parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                    contentAlignment = Alignment.Center
                ) {
                    when {
                        // The loader replaces the list only on a first load. If a refresh runs
                        // while tracks are already present, this case fails and the else branch
                        // keeps the list, showing the pull-to-refresh indicator instead.
                        uiState.isLoadingPage && uiState.musicList.isEmpty() -> MusicListLoadingContent()
                        uiState.isErrorPage -> {
                            EmptyCard(
                                modifier = Modifier.padding(horizontal = 85.dp),
                                title = stringResource(CommonStrings.common_load_failed),
                                titleColor = AppTheme.colors.textPrimary,
                                subtitle = stringResource(CommonStrings.common_check_network_retry),
                                subtitleColor = AppTheme.colors.textSecondary,
                                buttonText = stringResource(CommonStrings.common_retry),
                                buttonTextColor = AppTheme.colors.textPrimary,
                                buttonColor = AppTheme.colors.fillSecondary,
                                onButtonClick = {
                                    musicListViewModel.loadMusicList(false)
                                }
                            )
                        }
                        else -> {
                            // Track list
                            val state = rememberLazyListState()
                            // selected is null when music is disabled or its flag is null. Then no
                            // row is highlighted, and the button reads "save setting" instead of
                            // "save with music".
                            val selected = uiState.selectedMusic.takeIf {
                                uiState.isMusicEnable == true
                            }
                            // Keyed by Unit, this runs once each time the list branch enters
                            // composition, for example after an error page is retried. It scrolls
                            // only to the selection present at that moment. A null selection, or
                            // one not in the list, gives -1 and no scroll.
                            LaunchedEffect(Unit) {
                                val index = uiState.musicList.indexOf(selected)
                                if (index >= 0) state.scrollToItem(index)
                            }
                            LaunchedEffect(state) {
                                // snapshotFlow emits only when the first visible index changes
                                // value, so onListScrolled gets each new top index once rather
                                // than on every scroll frame.
                                snapshotFlow { state.firstVisibleItemIndex }.collect {
                                    musicListViewModel.onListScrolled(it)
                                }
                            }
                            val navigationBarBottom =
                                WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                            // This mirrors the button's own placement, which is the navigation bar
                            // inset plus 12dp from the bottom, and adds 12dp more above it. With a
                            // 48dp button and a 24dp bar, the list gets 96dp of bottom padding, so
                            // its last row can scroll clear of the button.
                            val padding = 12.dp + AddStoryDimens.saveButtonHeight() + (12.dp + navigationBarBottom)
                            // Paging is turned off with canLoadMore false. The refresh spinner
                            // follows isLoadingPage, so a pull calls loadMusicList(true) and the
                            // indicator stays until the view model clears that flag.
                            PullToRefreshColumn(
                                modifier = Modifier.fillMaxSize().debugTestTag("publish_music_tableview"),
                                refreshing = uiState.isLoadingPage,
                                loadingMore = uiState.isLoadingMore,
                                canLoadMore = false,
                                onRefresh = { musicListViewModel.loadMusicList(true) },
                                listState = state,
                                contentPadding = PaddingValues(bottom = padding),
                                content = {
                                    items(uiState.musicList) { music ->
                                        MusicItemView(
                                            musicInfo = music,
                                            isSelected = music == selected,
                                            param = uiState.musicParam,
                                            onClick = { musicListViewModel.selectMusic(music) }
                                        )
                                    }
                                }
                            )
                            // Save / Save-with-music button
                            val confirmText =
                                if (selected != null) stringResource(HomeStringIds.home_music_save_with_music)
                                else stringResource(HomeStringIds.home_music_save_setting)
                            MusicSettingSaveBtn(
                                modifier = Modifier.navigationBarsPadding().padding(bottom = 12.dp).align(Alignment.BottomCenter).debounceClick {
                                    // With nothing to save, the button just closes the sheet.
                                    // Otherwise it asks for confirmation in Default mode, where
                                    // cancel keeps the sheet open.
                                    if (musicListViewModel.hasUnsavedChanges()) mode = MusicPanelMode.Default
                                    else musicListViewModel.setPlayerVisible(false)
                                },
                                buttonText = confirmText
                            )

                            // The dialog is composed only in this branch, which is why back and
                            // backdrop taps close directly on the loading and error pages.
                            // isSaving is remembered inside the let, so it starts as false each
                            // time the dialog reappears.
                            mode?.let { panel ->
                                var isSaving by remember { mutableStateOf(false) }
                                // Runs once per dialog appearance, stopping any trial playback
                                // while the user decides.
                                LaunchedEffect(Unit) {
                                    musicListViewModel.stopTrial()
                                }
                                // The dialog title embeds the same text as the save button, so it
                                // matches whether or not a track is selected.
                                val title =
                                    stringResource(
                                        HomeStringIds.home_ai_music_confirm,
                                        confirmText
                                    )
                                val cancel = when (panel) {
                                    MusicPanelMode.Default ->
                                        stringResource(HomeStringIds.home_music_cancel)
                                    MusicPanelMode.Dismiss ->
                                        stringResource(HomeStringIds.home_music_discard)
                                }
                                // After a confirm, the callback only clears isSaving and mode. The
                                // sheet itself stays visible unless the view model changes
                                // isVisible while saving.
                                CommonHorizontalOverlayEx(
                                    title = title,
                                    cancelText = cancel,
                                    confirmText = stringResource(HomeStringIds.home_music_save),
                                    onCancelAction = {
                                        mode = null
                                        if (panel == MusicPanelMode.Dismiss) musicListViewModel.setPlayerVisible(false)
                                    },
                                    onConfirmAction = {
                                        isSaving = true
                                        musicListViewModel.saveMusicSetting {
                                            isSaving = false
                                            mode = null
                                        }
                                    }
                                )
                                if (isSaving) {
                                    // The dialog cannot be cancelled and its dismiss handler is
                                    // empty, so it blocks input until the save callback sets
                                    // isSaving to false.
                                    LoadingDialog(cancelable = false) {}
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The overlay is closed: the player panel is hidden (DispatchFunction0's default case). */
fun dismissMusicPanel(musicListViewModel: MusicListViewModel): Unit? {
    // This is the same call the overlay passes as onDismissAction, so it hides the sheet through
    // the view model's visibility flag.
    musicListViewModel.setPlayerVisible(false)
    // The nullable return type is always filled with Unit here, so a caller that checks for null
    // always sees success.
    return Unit
}

/** A resume effect that only stops the trial on pause and on dispose, without replaying it on resume (DispatchFunction1's default case). */
fun bindLifecycleResumeEffect(
    musicListViewModel: MusicListViewModel,
    scope: LifecycleResumePauseEffectScope,
): LifecyclePauseOrDisposeEffectResult = scope.onPauseOrDispose { musicListViewModel.stopTrial() }

/** The music list is up: it is flagged as showing and dubbing as playing until the effect is disposed. */
fun bindDisposableEffect(
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult = with(scope) {
    // Both flags are raised when the effect enters and lowered in the same order in onDispose, so
    // they stay paired for exactly as long as the visible sheet is composed.
    musicViewModel.setMusicListShowing(true)
    dubbingViewModel.onPlayingChanged(true)
    // Runs when the sheet's content leaves composition, including when uiState.isVisible turns
    // false and the composable returns early.
    onDispose {
        musicViewModel.setMusicListShowing(false)
        dubbingViewModel.onPlayingChanged(false)
    }
}
