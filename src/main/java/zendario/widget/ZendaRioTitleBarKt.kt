/*
 * Draws the top bar of the AI creation screen in Compose, with three slots in one box: a left slot
 * (brand icon, or minimize and back buttons), a centered progress label, and a right row of
 * publish controls plus at most one of unlock, finish or points. The composable collects state
 * flows from the view model, its music player, the dubbing view model, the shared points
 * repository and the page state, and recomposes when they emit. The back and minimize buttons run
 * a local lambda. The other clicks go to private top-level handlers that check clickEnabled
 * themselves or rely on the modifier's enabled flag. They cast a non-null selectionSource to
 * JalvaRioActions and update its state holders or call its view model, sometimes launching
 * suspending calls on the view model scope.
 */
package zendario.widget

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.R
import kotlinx.coroutines.launch
import app.activity.ActivityLocals
import app.analytics2.PageTracker
import zendario.JalvaRioActions
import app.zendario.ZendaRioViewModel
import app.story.model.StoryType
import zendario.state.ShareChannel
import zendario.state.ErrorKind
import app.audiocache.painterResource as rememberPainter
import app.ui.debounceClick
import app.ui.debugTestTag
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import theme.AppTheme
import theme.widget.liquidGlassStyle
import app.main.MainViewModels
import app.profile.points.PointsViewModel
import app.profile.points.PointsUiState
import app.points.widget.PointsIcon
import icons.AppIcons
import dimens.AddStoryDimens

/**
 * AI 创作 · 顶部标题栏组合函数。
 */
@Composable
fun ZendaRioTitleBar(
    modifier: Modifier = Modifier,
    viewModel: ZendaRioViewModel,
    pageTracker: PageTracker? = null,
    selectionSource: SelectionSource? = null,
    showBackButton: Boolean = false,
    showUnlockButton: Boolean = false,
    showMinimizeButton: Boolean = false,
    showFinishButton: Boolean = false,
    showBrandIcon: Boolean = false,
    showPointsButton: Boolean = false,
    showTitleLabel: Boolean = false,
    currentIndex: Int = 0,
    totalCount: Int = 0,
    // 发布设置数据
    visibility: PublishVisibility? = PublishVisibility.PUBLIC,
    shareChannel: ShareChannel? = ShareChannel.WECHAT,
    // 共享数据
    projectId: String,
    localProjectId: String,
    shareId: String = "",
    shareCount: String = "0",
    showPublish: Boolean,
    clickEnabled: Boolean = true,
) {
    // Null when ActivityLocals.current is null, and in that case the back action does nothing.
    val backDispatcher = ActivityLocals.current?.onBackPressedDispatcher
    val keyboard = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // Any bottom IME inset above 0 px counts as the keyboard being open, and the value is read
    // again on each recomposition.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0

    // 键盘弹出时先收起键盘，否则执行返回
    val handleBackOrHideKeyboard: () -> Unit = remember(imeVisible, keyboard, backDispatcher) {
        {
            if (imeVisible) {
                keyboard?.hide()
            } else {
                backDispatcher?.onBackPressed()
            }
        }
    }

    // 全局积分状态
    val pointsViewModel = remember { MainViewModels.getSyncViewModel().repository }
    // Only pineconesData from this state is used, both to decide whether the points button shows
    // and to report the count when it is tapped.
    val pointsState by pointsViewModel.pointsUiState.collectAsState()

    // These remembers have no keys, so the player and dubbing view model stay tied to the first
    // viewModel passed in, even if the caller later passes another instance.
    val musicPlayer = remember { viewModel.musicPlayer() }
    val aiState by musicPlayer.state.collectAsState()
    val dubbingViewModel = remember { viewModel.dubbingController().dubbingViewModel() }
    val dubbingState by dubbingViewModel.uiState.collectAsState()
    val pageState by viewModel.pageState.collectAsState()
    // Only PREVIEW_TYPE shows the publish controls in the right row.
    val curPageType = pageState.curPageType

    // All three slots are children of this one Box and are placed by align, so they can overlap if
    // the side content gets wide.
    Box(modifier = modifier.fillMaxWidth()) {
        // 左：品牌 / 最小化 / 返回
        if (showBrandIcon) {
            // When the brand icon shows, the minimize and back buttons are never drawn, whatever
            // their flags say.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .debounceClick(enabled = clickEnabled) { onQuitClick(selectionSource) },
            ) {
                Icon(
                    painter = rememberPainter(AppIcons),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .liquidGlassStyle()
                        .padding(8.dp)
                        .align(Alignment.TopStart),
                    tint = AppTheme.colors.points,
                )
            }
        } else {
            if (showMinimizeButton) {
                // This button has no align, so it sits at the box's default top-start corner. The
                // back button below is at center-start, so both can show at once and run the same
                // lambda.
                ZendaRioBackgroundExitButton(
                    Modifier
                        .padding(start = 16.dp, top = 4.dp)
                        .debugTestTag("story_minimize_button")
                        .debounceClick(enabled = clickEnabled) { handleBackOrHideKeyboard() },
                )
            }
            if (showBackButton) {
                // Back and minimize behave the same way: the first tap hides an open keyboard, and
                // only a tap with no keyboard open goes back.
                ZendaRioDirectExitButton(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp)
                        .debugTestTag("common_nav_back_button")
                        .debounceClick(enabled = clickEnabled) { handleBackOrHideKeyboard() },
                )
            }
        }

        // 中：进度标签
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .height(AddStoryDimens.height)
                .width(100.dp)
                .align(Alignment.TopCenter)
                .combinedClickable(
                    interactionSource = null,
                    indication = null,
                    enabled = clickEnabled,
                    onLongClick = { onTitleLongClick(selectionSource) },
                    onClick = {},
                ),
        ) {
            // The 100 dp box stays in place even when the label is hidden, so the long press for
            // project info still works. onClick is empty, so a plain tap does nothing, and
            // indication is null, so there is no ripple.
            if (showTitleLabel) {
                Column(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // currentIndex is zero-based and totalCount is shown as given. For example,
                    // index 2 of 5 shows "3/5", and the defaults 0 and 0 show "1/0". The tnum font
                    // feature keeps the digit widths fixed as the numbers change.
                    val currentNumber = currentIndex + 1
                    val responseCount = totalCount
                    val title = "$currentNumber/$responseCount"
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .debugTestTag("common_nav_title_label"),
                        style = TextStyle(
                            color = AppTheme.colors.title,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W600,
                            fontFeatureSettings = "tnum",
                        ),
                    )
                    val subtitle = stringResource(R.string.home_ai_content_generated)
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 1.dp),
                        color = AppTheme.colors.subtitle,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                    )
                }
            }
        }

        // 右：发布组件 / 完成 / 解锁 / 积分
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 4.dp, end = 12.dp)
                .align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both conditions must hold. These controls come before the when block, so they sit to
            // the left of any unlock, finish or points button in the row.
            if (showPublish && curPageType == StoryType.PREVIEW_TYPE) {
                // A null playing flag counts as not playing.
                val isPlaying = aiState.playing == true
                val voiceOption = dubbingState.hasVoice
                AudioStateIcon(
                    isPlaying = isPlaying,
                    currentVoiceOption = voiceOption,
                    onClick = { onEditMusicClick(clickEnabled, selectionSource) },
                )
                AiShowAuthorButton(
                    projectId = projectId,
                    viewModel = viewModel,
                    pageTracker = pageTracker,
                    onClick = { onShowAuthorClick(clickEnabled, selectionSource) },
                )
                PublishSettingsButton(
                    visibility = visibility,
                    shareChannel = shareChannel,
                    onVisibilityChange = { onVisibilitySelected(clickEnabled, selectionSource, it) },
                    onButtonClick = { onShareChannelSelected(clickEnabled, selectionSource, it) },
                    projectId = projectId,
                    localProjectId = localProjectId,
                    shareId = shareId,
                    shareCount = shareCount,
                )
            }

            when {
                // Only the first true flag renders. For example, if unlock and finish are both
                // set, only the unlock button appears.
                showUnlockButton -> {
                    val unlockText = stringResource(R.string.home_ai_unlock_story)
                    // The same button is used for unlock with the unlock text. The finish branch
                    // below leaves text to the button's default.
                    ZendaRioFinishButton(
                        modifier = Modifier,
                        text = unlockText,
                        onClick = { onUnlockClick(clickEnabled, selectionSource) },
                    )
                }
                showFinishButton -> {
                    ZendaRioFinishButton(
                        modifier = Modifier,
                        onClick = {
                            onNextPageClick(clickEnabled, pageTracker, projectId, viewModel, selectionSource)
                        },
                    )
                }
                showPointsButton -> {
                    // If pineconesData is null, nothing shows even when showPointsButton is true.
                    pointsState.pineconesData?.let {
                        PointsIcon(
                            Modifier
                                .padding(end = 4.dp)
                                .debugTestTag("story_recharge_button")
                                .liquidGlassStyle()
                                .debounceClick(enabled = clickEnabled) {
                                    // Passes the pointsState value from the current composition,
                                    // so the reported count is the one on screen at the time of
                                    // the tap.
                                    onSongguoIconClick(pageTracker, pointsViewModel, selectionSource, pointsState)
                                },
                            it.total,
                            AppTheme.colors.points,
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}

/**
 * This handler does not check clickEnabled itself. The debounceClick enabled flag on the brand
 * icon gates it instead.
 */
private fun onQuitClick(selectionSource: SelectionSource?) {
    if (selectionSource != null) {
        // Any non-null selectionSource must be an JalvaRioActions, or this cast throws. The
        // same applies to every handler below. The exit reason is written before exitCreator so it
        // is already set when the exit runs.
        val actions = selectionSource as JalvaRioActions
        actions.exitReason.value = "click_quit"
        actions.viewModel.exitCreator(1)
    }
}

/**
 * The long press is gated by the enabled flag of combinedClickable. This reads the project id from
 * JalvaRioActions, not from the title bar's projectId parameter.
 */
private fun onTitleLongClick(selectionSource: SelectionSource?) {
    if (selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        // A blank id, whether empty or only whitespace, shows a toast instead of the project info
        // panel.
        if (actions.projectId.value.isBlank()) {
            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_ai_project_id_missing))
        } else {
            actions.viewModel.setProjectInfoVisible(true)
        }
    }
}

private fun onEditMusicClick(clickEnabled: Boolean, selectionSource: SelectionSource?) {
    if (clickEnabled && selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        val musicState = actions.musicState
        // A music id is reported only while music is playing. If it is not playing, or musicInfo
        // is null, an empty string is sent.
        val musicId = if (musicState.value.playing == true) {
            musicState.value.musicInfo?.musicId ?: ""
        } else {
            ""
        }
        val voiceIdList = actions.creatorState.value.content.voiceIdList
        actions.pageTracker.track(
            "edit_music",
            mapOf(
                "current_page" to "creator_edit",
                "status" to "preview",
                "music_id" to musicId,
                "voice_id_list" to (voiceIdList ?: ""),
            ) + actions.viewModel.buildCreatorBaseMap(),
        )
        // The panel opens only after the event has been tracked.
        actions.musicPanel.setVisible(true)
    }
}

private fun onShowAuthorClick(clickEnabled: Boolean, selectionSource: SelectionSource?) {
    if (clickEnabled && selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        val projectIdState = actions.projectId
        // The author fetch needs a non-blank project id. Otherwise only a toast shows.
        if (projectIdState.value.isNotBlank()) {
            actions.authorRequested.value = true
            val viewModel = actions.viewModel
            val projectId = projectIdState.value
            // Loading is set and the old author info is cleared before the launch, so the UI shows
            // loading rather than a previous author while the request runs.
            viewModel.isAuthorLoading.value = true
            viewModel.authorInfo.value = null
            // The id was copied into a local val before the launch, so the request uses the value
            // from the time of the click.
            viewModel.viewModelScope.launch {
                viewModel.loadAuthorInfo(projectId)
            }
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_ai_project_id_missing))
        }
    }
}

private fun onVisibilitySelected(clickEnabled: Boolean, selectionSource: SelectionSource?, option: PublishVisibility) {
    if (clickEnabled && selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        // The local choice is stored at once, even when the server update below is skipped.
        actions.visibility.value = option
        val viewModel = actions.viewModel
        val code = option.code
        // This comes from the view model's projectIdState, not from actions.projectId, and a blank
        // value skips the server update.
        val projectId = viewModel.projectIdState.value
        if (projectId.isNotBlank()) {
            viewModel.viewModelScope.launch {
                viewModel.updateVisibility(projectId, code)
            }
        }
    }
}

private fun onShareChannelSelected(clickEnabled: Boolean, selectionSource: SelectionSource?, option: ShareChannel) {
    if (clickEnabled && selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        // The choice is only stored locally. There is no tracking or network call here.
        actions.shareChannel.value = option
    }
}

private fun onUnlockClick(clickEnabled: Boolean, selectionSource: SelectionSource?) {
    if (clickEnabled && selectionSource != null) {
        val actions = selectionSource as JalvaRioActions
        // Missing pinecone data is reported as "0".
        val total = actions.pointsViewModel.pointsUiState.value.pineconesData?.total ?: 0
        actions.pageTracker.track(
            "unlock",
            mapOf("current_songguo_num" to total.toString()) + actions.viewModel.buildCreatorBaseMap(),
        )
        actions.viewModel.unlockStory()
    }
}

private fun onNextPageClick(
    clickEnabled: Boolean,
    pageTracker: PageTracker?,
    projectId: String,
    viewModel: ZendaRioViewModel,
    selectionSource: SelectionSource?,
) {
    // The next_page event is tracked whenever clicks are enabled, even with a null
    // selectionSource. It uses the pageTracker parameter, not the one in JalvaRioActions.
    if (clickEnabled) {
        pageTracker?.track(
            "next_page",
            mapOf("project_id" to projectId) + viewModel.buildCreatorBaseMap(),
        )
        if (selectionSource != null) {
            val actions = selectionSource as JalvaRioActions
            if (actions.isNewProject) {
                val entryIndex = actions.entryIndex
                // The exit reason is set only for a new project with entry index 0. A null or
                // non-zero index leaves the previous reason unchanged.
                if (entryIndex != null && entryIndex == 0) {
                    actions.exitReason.value = "enter_preview"
                }
            }
            // enterPreview runs for every non-null selectionSource, whether or not the exit reason
            // was set.
            actions.viewModel.enterPreview()
        }
    }
}

/**
 * There is no clickEnabled check here. The points icon's debounceClick enabled flag gates the
 * call.
 */
private fun onSongguoIconClick(
    pageTracker: PageTracker?,
    pointsViewModel: PointsViewModel,
    selectionSource: SelectionSource?,
    pointsState: PointsUiState,
) {
    // Tracking needs a tracker, the refresh always runs, and the recharge dialog needs a
    // selectionSource. Each of the three steps is independent of the others.
    if (pageTracker != null) {
        val pinecones = pointsState.pineconesData
        pageTracker.track(
            "songguo_icon",
            mapOf("current_songguo_num" to (pinecones?.total ?: 0).toString()),
        )
    }
    // The refresh is started before the dialog opens.
    pointsViewModel.refresh()
    if (selectionSource != null) {
        (selectionSource as JalvaRioActions).viewModel.showRechargeDialog(ErrorKind.Default)
    }
}
