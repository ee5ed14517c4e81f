/*
 * Renders one story on its own screen, showing a loading indicator, a load-failed card with retry,
 * or a one-page player for the loaded item, with a back button on top. State flows in from
 * SingleFeedViewModel's feedItem and uiState; three local flags set by the player's callbacks
 * decide whether over-scroll is enabled and whether the back button shows. requestFeed reloads the
 * current story id in viewModelScope and then either fills the item and emits a loaded state or
 * sets an error message, which a LaunchedEffect turns into the dialog flag. The story-update paths
 * either leave the screen or copy the new story into the held item.
 */
@file:JvmName("SingleFeedScreenKt")

package app.feed.story

import androidx.compose.foundation.Image
import com.callelor.moment.common.bean.user.BaseStory
import app.bridge.UserSessionParam
import app.story.StoryDetailResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.bridge.SingleFeedInitParam
import app.compose.widget.EmptyCard
import app.compose.widget.LoadingIcon
import app.locale.LocaleStrings
import app.media.dubbing.DubbingPlaybackViewModel
import host.ActivityLocals
import navigation.toNavigationAction
import app.story.feed.SingleStoryPlayer
import app.brinonex.FeedsReportContext
import app.brinonex.HomeTab
import app.brinonex.BrinoNexBottomParams
import app.brinonex.BrinoNexConfig
import theme.AppTheme
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig
import theme.widget.liquidGlassStyle
import app.ui.debounceClick
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import icons.AppIcons
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import overscroll.DragDirection
import overscroll.OverScrollWrapper
import ui.toast.ToastUtils

@Composable
fun SingleFeedScreen(initParam: SingleFeedInitParam) {
    rememberPageTracker("group_detail", initParam.fromPage)
    val viewModel: SingleFeedViewModel = viewModel()
    val dubbingViewModel: DubbingPlaybackViewModel = viewModel()
    val musicViewModel = viewModel.musicViewModel
    val feedItem by viewModel.feedItem.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val activity = ActivityLocals.current
    // Because remember has no keys, the screenshot setting is read once and keeps that value
    // across recompositions.
    val screenshotEnable = remember {
        ConfigHelper.isScreenshotEnabled()
    }
    // These three flags are written only by the player's callbacks further down; while any of them
    // is true, over-scroll is turned off.
    var isTopBarVisible by remember {
        mutableStateOf(false)
    }
    var isVisible by remember {
        mutableStateOf(false)
    }
    var isDragEnable by remember {
        mutableStateOf(false)
    }

    // Built once from initParam; later recompositions reuse this context even if initParam
    // changes.
    val reportContext = remember {
        FeedsReportContext(
            playSource = "click",
            referGroupId = initParam.referGroupId,
            referReqId = initParam.referReqId
        )
    }

    val listener = remember {
        SingleFeedActionListener(viewModel = viewModel)
    }

    // Runs once when the screen enters composition: shows the story passed in, or loads it by id.
    val inFront = remember { mutableStateOf(true) }
    // Keyed on Unit, this runs once for the screen's time in composition, and collect suspends
    // until the effect is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        SingleFeedBackCollector(viewModel, initParam, musicViewModel, activity, inFront).collect()
    }

    // This re-runs only when the message value changes, so the same message twice does not raise
    // the dialog again, and a null message leaves the dialog flag as it is.
    LaunchedEffect(uiState.errorMessage) {
        if (uiState.errorMessage != null) {
            viewModel.updateShowErrorDialog(true)
        }
    }

    AppThemeScreen(config = darkThemeConfig()) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading takes precedence over the error page, which takes precedence over content;
            // if none applies and feedItem is null, only the back button is drawn.
            if (uiState.showLoadingPage) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIcon(tint = AppTheme.colors.contentPrimary)
                }
            } else if (uiState.showErrorPage) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    EmptyCard(
                        modifier = Modifier
                            .padding(horizontal = 55.dp)
                            .fillMaxWidth(),
                        iconRes = AppIcons.loadFailedIcon,
                        title = stringResource(id = CommonStrings.common_load_failed),
                        subtitle = stringResource(id = CommonStrings.common_check_network_retry),
                        buttonText = stringResource(id = CommonStrings.common_retry),
                        iconTint = AppTheme.colors.contentPrimary,
                        buttonColor = AppTheme.colors.accent,
                        onButtonClick = {
                            requestFeed(viewModel)
                        }
                    )
                }
            } else if (feedItem != null) {
                // With a page count of 1 there is no neighbouring page, so any vertical swipe past
                // the edge reaches onOverScroll.
                val pagerState = rememberPagerState(initialPage = 0, pageCount = { 1 })

                // The same condition is passed for both booleans, so over-scroll is active only
                // when the top bar, visibility and drag flags are all false.
                OverScrollWrapper(
                    pagerState,
                    true,
                    !isTopBarVisible && !isVisible && !isDragEnable,
                    !isTopBarVisible && !isVisible && !isDragEnable,
                    200f,
                    3f,
                    onOverScroll = { _, _, dragDirection ->
                        // A single story has nothing before or after it
                        when (dragDirection) {
                            // Both directions show the same no-more-content toast.
                            DragDirection.DOWN -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
                            DragDirection.UP -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
                        }
                    }
                ) {
                    // Neither the bottom params nor the config are keyed, so the first
                    // initParam.source and screenshot value stay for the life of this branch.
                    val params = remember {
                        BrinoNexBottomParams(49.dp, singleFeedBottomFooterContent)
                    }
                    val config = remember {
                        BrinoNexConfig(
                            HomeTab.USER_SINGLE_FEED,
                            initParam.source,
                            "group_detail",
                            "group_detail",
                            bottomContentParams = params,
                            enableScreenshot = screenshotEnable
                        )
                    }
                    // feedItem!! relies on the null check of the enclosing else-if branch.
                    SingleStoryPlayer(
                        Modifier.fillMaxSize(),
                        config,
                        reportContext,
                        musicViewModel,
                        dubbingViewModel,
                        feedItem!!,
                        false,
                        listener,
                        commentInitParam = initParam.commentParam,
                        onStoryShared = { (story, isRemoved) ->
                            if (story != null) {
                                if (isRemoved) {
                                    viewModel.navigateBack()
                                } else {
                                    // it?.copy keeps a null item null rather than creating one
                                    // from the shared story.
                                    viewModel.mutableFeedItem.update { it?.copy(story) }
                                }
                            }
                        },
                        onPlayStateChanged = { isTopBarVisible = it },
                        onVisibilityChanged = { isVisible = it },
                        onCommentAvatarClicked = { param ->
                            viewModel.navigateTo(param)
                        },
                        onLoaded = { isDragEnable = it },
                    )
                }
            }
            // This is checked outside the loading/error/content chain, so the back button is also
            // available on the loading and error pages, and it is hidden whenever the player
            // reports either flag.
            if (!isTopBarVisible && !isVisible) {
                Box(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .height(AddStoryDimens.topBarHeight()),
                    contentAlignment = Alignment.Center
                ) {
                    val painter = painterResource(AppIcons.backIcon())
                    // Modifier order matters here: 16dp start padding sits outside the 36dp box
                    // that gets the glass style and click, and the inner 8dp padding leaves 36 −
                    // 16 = 20dp for the icon.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(36.dp)
                            .liquidGlassStyle()
                            .debounceClick(
                                onClick = {
                                    viewModel.navigateBack()
                                }
                            )
                            .padding(8.dp)
                            .align(Alignment.CenterStart)
                    )
                }
            }
        }
    }
}

/**
 * The card's story changed (ResultMapper case 0): a removed story closes the screen. Any other
 * update replaces the story in the current item, and an item that is null stays null.
 */
internal fun onStoryUpdated(viewModel: SingleFeedViewModel, update: Pair<BaseStory?, Boolean>): Any {
    val (story, isRemoved) = update
    // A null story does nothing, even when isRemoved is true.
    if (story != null) {
        if (isRemoved) {
            viewModel.handleBackAction()
        } else {
            viewModel.feedItemFlow.update { it?.copy(story) }
        }
    }
    return Unit
}

/** A commenter's avatar (ResultMapper case 1): their page opens. */
internal fun SingleFeedViewModel.navigateTo(param: UserSessionParam): Any =
    navigator.dispatch(param.toNavigationAction())

/** The error page's retry (SourceThunk's default case): the story is loaded again. */
internal fun requestFeed(viewModel: SingleFeedViewModel): Any {
    // The id is read before launch, so the reload targets the story that was current when retry
    // was pressed.
    val currentStoryId = viewModel.currentStoryId()
    // The returned value is the launched Job, typed as Any.
    return viewModel.viewModelScope.launch {
        // Only Success and Error are handled: on success the item is filled before the loaded
        // state is emitted, so the content branch already has an item when loading ends.
        when (val result = viewModel.requestSingleStury(currentStoryId)) {
            is StoryDetailResult.Success -> {
                val story = viewModel.convert(result.story)
                viewModel.fillFeedItem(story)
                viewModel.emitState(SingleFeedUiState.loaded())
            }

            is StoryDetailResult.Error -> {
                // The message is the localized load-failed text followed by the code in brackets;
                // error code 500, for example, yields that text plus " [500]".
                viewModel.setErrorMessageop("${LocaleStrings.getString(CommonStrings.common_load_failed)} [${result.errorCode}]")
            }
        }
    }
}

/** SourceThunk case 0: the shown story is loaded again, as the retry does. */
internal fun refreshStories(viewModel: SingleFeedViewModel): Any = requestFeed(viewModel)
/** The single feed screen's flags. */
fun setRefreshFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    // Assigning value makes every composable that reads this state recompose; Unit is returned
    // typed as Any.
    state.value = value
    return Unit
}

/**
 * This behaves like setRefreshFlag: it writes value into the given state and returns Unit as Any.
 */
fun setDragFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/**
 * This behaves the same way, writing value into the given state and returning Unit as Any.
 */
fun setStateFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}
