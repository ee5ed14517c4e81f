package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.input.pointer.PointerInputScope
import app.story.image.PinchTransformState
import feed.groupleave.MAX_PINCH_SCALE
import feed.groupleave.MIN_PINCH_SCALE
import feed.groupleave.StoryPinchState
import feed.groupleave.rememberStoryPinchController
import zendario.widget.PermissionLevel
import androidx.compose.ui.platform.LocalContext
import app.dialog.DialogUtils
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge.UserSessionParam
import com.callelor.moment.common.bean.zendario.QuateVikItem
import navigation.toNavigationAction
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.ClickType
import app.brinonex.FeedBottomContentParam
import app.brinonex.FeedLayoutParam
import app.comment.CommentInitParam
import app.comment2.CommentViewModel
import app.dialog.DialogController
import app.feed.gesture.BaseImagePiP
import app.feed.gesture.detectHorizontalSlide
import app.media.dubbing.DubbingPlaybackViewModel
import app.music.AppBootstrap
import app.moment.tasks.TransitionContentLambda
import app.picker.StoryCardSheets
import app.picker.rememberStoryCardSheetState
import app.story.image.StorySwipeNavigator
import app.story.image.ScrollFunction
import app.story.image.SlideCallbacks
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import app.flow.TimeSource
import ltyb.UserSession
import kotlinx.coroutines.flow.update
import feed.groupleave.GuideMode
import kotlin.math.abs
import app.brinonex.GestureType
import androidx.compose.runtime.rememberCoroutineScope
import logging.AppLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State
import audio.TrackingLog

/**
 * One story of a vertical feed: its pictures page on a timer (a tap on the left third goes back,
 * elsewhere forward, a long press pauses, a horizontal swipe goes to the next or previous story),
 * with the creator, like, comment and share counts.
 * After the last picture the feed moves on through [avatarViewModel].
 */
@Composable
fun BrinoNexCard(
    brinoNexConfig: BrinoNexConfig,
    isCurrent: Boolean,
    dubbingViewModel: DubbingPlaybackViewModel,
    appBootstrap: AppBootstrap,
    item: BrinoNexItem,
    pageTag: String,
    pageEvents: SharedFlow<Int>,
    playDuration: Long,
    avatarViewModel: DialogController?,
    onPageChanged: (() -> Unit)?,
    contentAlpha: Float,
    onLayoutParamChanged: (FeedLayoutParam) -> Unit,
    onPageBaseStory: ((Pair<BaseStory, Boolean>) -> Unit)?,
    onFirstVisible: ((Boolean) -> Unit)?,
    onStateChanged: ((Boolean) -> Unit)?,
    onCommentAvatarClicked: (UserSessionParam) -> Unit,
    visibleFraction: Float,
    onBlockChanged: (Boolean) -> Unit,
    isPaused: Boolean,
    commentInitParam: CommentInitParam? = null,
) {
    val story = item.baseStory
    val storyId = story.storyId
    val viewModel: BrinoNexCardViewModel = viewModel(key = "brino_nex_${brinoNexConfig.source.name}_$storyId")
    // Rebound whenever the feed hands over a new item, so counters follow the list.
    remember(item) { viewModel.bind(item, brinoNexConfig) }
    val commentViewModel: CommentViewModel = viewModel(key = "comment_$storyId") { StoreAction(viewModel, 16).invoke() as CommentViewModel }
    val currentOnPageBaseStory by rememberUpdatedState(onPageBaseStory)
    val currentOnAvatarClicked by rememberUpdatedState(onCommentAvatarClicked)

    val liked by viewModel.likedState.collectAsState()
    val likesState = viewModel.likesState.collectAsState()
    val likes by likesState
    val commentsState = viewModel.commentsState.collectAsState()
    val comments by commentsState
    val shares by viewModel.sharesState.collectAsState()
    val following by viewModel.followingState.collectAsState()
    val autoPlay by brinoNexConfig.globalStoryViewModel.autoPlay.collectAsState()
    val dubbingDuration by dubbingViewModel.progressFlow.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val sheets = rememberStoryCardSheetState(item)

    // The feed's callbacks reach the card, and a link's comment (a single story) opens the panel at it.
    LaunchedEffect(storyId, avatarViewModel, commentInitParam) {
        syncStoryLayout(
            viewModel, avatarViewModel, { currentOnPageBaseStory?.invoke(it) }, {}, brinoNexConfig.source,
            commentViewModel, commentInitParam, { currentOnAvatarClicked(it) }
        )
        if (commentInitParam?.commentId != null && commentViewModel.getCommentInitParam() === commentInitParam) {
            sheets.comments = true
        }
    }

    val pageCount = story.images.size.coerceAtLeast(1)
    var pageIndex by remember(storyId) { mutableIntStateOf(0) }
    var pressed by remember { mutableStateOf(false) }
    val progress = remember(storyId) { Animatable(0f) }
    val currentOnPageChanged by rememberUpdatedState(onPageChanged)
    val currentController by rememberUpdatedState(avatarViewModel)

    fun showPage(index: Int) {
        pageIndex = index
    }

    fun nextPage() {
        if (pageIndex < pageCount - 1) showPage(pageIndex + 1) else ScrollFunction(StorySwipeNavigator(currentController), 0).invoke()
    }

    fun previousPage() {
        if (pageIndex > 0) showPage(pageIndex - 1) else ScrollFunction(StorySwipeNavigator(currentController), 1).invoke()
    }

    // A fresh exposure of the current card starts it from its first picture.
    val currentIsCurrent by rememberUpdatedState(isCurrent)
    LaunchedEffect(storyId) {
        pageEvents.collect {
            if (currentIsCurrent) showPage(0)
        }
    }

    // An open comment panel or share sheet holds the card, as a long press does, and the feed is told of it.
    LaunchedEffect(sheets.commentsShown) { if (isCurrent) onFirstVisible?.invoke(sheets.commentsShown) }
    LaunchedEffect(sheets.share) { if (isCurrent) onStateChanged?.invoke(sheets.share) }
    // Two fingers on the picture zoom it about their centre (a third down to three times); the card holds while they do.
    val pinch = rememberStoryPinchController(storyId)
    val pinching = remember { mutableStateOf(false) }
    val pinchLayout = remember { mutableStateOf<FeedLayoutParam?>(null) }
    val pinchStart = remember(pinch) {
        PinchTransformState(mutableStateOf<(Boolean) -> Unit>({ pinching.value = it }), pinch, pinchLayout, pinch.offsetX, pinch.transformOrigin, mutableFloatStateOf(contentAlpha))
    }
    // The share button runs the card's share launcher; the view model's request opens the sheet.
    val context = LocalContext.current
    val pageIndexState = rememberUpdatedState(pageIndex)
    val pageCountState = rememberUpdatedState(pageCount)
    val shareLauncher = remember(viewModel, storyId, context) {
        DialogUtils.findActivity(context)?.let { ActivityStoryLauncher(viewModel, it, storyId, brinoNexConfig, pageIndexState, pageCountState, 0) }
    }
    val commentRequested = uiState.showCommentPanel
    LaunchedEffect(commentRequested) {
        if (commentRequested) {
            sheets.comments = true
            viewModel._uiState.update { it.copy(showCommentPanel = false) }
        }
    }
    val shareRequested = uiState.showShareSheet
    LaunchedEffect(shareRequested) {
        if (shareRequested) {
            sheets.share = true
            viewModel._uiState.update { it.copy(showShareSheet = false) }
        }
    }
    val playing = isCurrent && autoPlay && !pressed && !pinching.value && !isPaused && !sheets.commentsShown && !sheets.share
    // The playing state reaches the dubbing player before the story does, so a first page shown
    // while playing gets its dialogues.
    LaunchedEffect(playing) {
        if (isCurrent) dubbingViewModel.onPlayingChanged(playing)
    }

    // Being shown: fetch the latest detail, hand the story to the music and dubbing players.
    // Becoming the current card (or leaving it) checks the gesture guides and fetches the latest detail.
    val guideScale = remember { Animatable(1f) }
    val wasSelected = remember { mutableStateOf(false) }
    val guideProgress = remember { mutableFloatStateOf(0f) }
    val guideMode = remember { mutableStateOf(GuideMode.RealPage) }
    LaunchedEffect(isCurrent, storyId) {
        checkGuideDisplay(isCurrent, sheets.commentsShown, item, guideScale, viewModel, commentViewModel, wasSelected, guideProgress, guideMode)
    }
    // A guide the view model asks for goes into the popup queue; swiping up on it moves to the next
    // story, a tap on its right side to the next picture.
    val cardState = viewModel.uiState.collectAsState()
    val guideScope = rememberCoroutineScope()
    val guideDrag = remember { mutableFloatStateOf(0f) }
    val guideOffset = remember { Animatable(0f) }
    val guideSwiping = remember { mutableStateOf(false) }
    val guideActed = remember { mutableStateOf(false) }
    if (avatarViewModel != null) {
        GestureGuideEffect(
            item, pageTag, viewModel, cardState, null, avatarViewModel, cardState.value.guideType == GestureType.TAP,
            brinoNexConfig, "group_left_slide", "next_image", guideScope, { action -> if (action == "next_image") nextPage() },
            guideDrag, guideOffset, guideSwiping, guideActed,
        ).launch()
    }

    LaunchedEffect(isCurrent, storyId) {
        if (isCurrent) {
            appBootstrap.dispatch(item)
            dubbingViewModel.updateBrinoNexItem(item, brinoNexConfig.fromPageName)
            dubbingViewModel.activeStoryId = storyId
            dubbingViewModel.onStoryChanged(storyId, story.pages.firstOrNull())
        } else {
            showPage(0)
        }
    }

    LaunchedEffect(isCurrent, pageIndex) {
        progress.snapTo(0f)
        if (isCurrent) dubbingViewModel.onPageChanged(story.pages.getOrNull(pageIndex))
    }

    // The page timer: the picture stays for the configured time, or as long as its dubbing.
    LaunchedEffect(playing, pageIndex, storyId, dubbingDuration) {
        if (!playing) return@LaunchedEffect
        val pageDuration = maxOf(playDuration, dubbingDuration)
        val remaining = ((1f - progress.value) * pageDuration).toInt()
        progress.animateTo(1f, tween(durationMillis = remaining, easing = LinearEasing))
        if (pageIndex < pageCount - 1) {
            showPage(pageIndex + 1)
        } else if (currentOnPageChanged != null) {
            currentOnPageChanged?.invoke()
        } else {
            currentController?.goToNextPage()
        }
    }

    val density = LocalDensity.current
    val bottomHeight = brinoNexConfig.bottomContentParams.bottomHeight
    // The card's last size (width, height), the old size of the next measure.
    val lastCardSize = remember { intArrayOf(0, 0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .graphicsLayer { alpha = contentAlpha * visibleFraction }
            // The card's size with its bottom area's height goes into its state (TransitionContentLambda's
            // measureBottomArea case), then to the pinch and the feed.
            .onSizeChanged { size ->
                TransitionContentLambda(density, viewModel, brinoNexConfig.bottomContentParams, 1)
                    .invoke(size.width, size.height, lastCardSize[0], lastCardSize[1])
                lastCardSize[0] = size.width
                lastCardSize[1] = size.height
                val layoutParam = viewModel.uiState.value.imageCardParams ?: return@onSizeChanged
                pinchLayout.value = layoutParam
                onLayoutParamChanged(layoutParam)
            }
            // A horizontal swipe jumps to the neighbouring story; this card has no make-same drag to give a side to.
            .pointerInput(storyId) {
                val noMakeSame = mutableStateOf(false)
                awaitEachGesture {
                    val callbacks = SlideCallbacks(item, pageTag, brinoNexConfig, viewModel.likesState.value, viewModel.commentsState.value, StorySwipeNavigator(currentController))
                    detectHorizontalSlide(noMakeSame, mutableFloatStateOf(0f), viewConfiguration.touchSlop, 60.dp.toPx(), mutableStateOf(null), callbacks, mutableStateOf(true), noMakeSame, mutableStateOf(false))
                }
            }
            .pointerInput(storyId, brinoNexConfig.enableDoubleTap) {
                detectTapGestures(
                    onTap = { offset -> if (offset.x < size.width / 3f) previousPage() else nextPage() },
                    onDoubleTap = if (brinoNexConfig.enableDoubleTap) {
                        { StoreAction(viewModel, 9).invoke() }
                    } else {
                        null
                    },
                    onLongPress = {
                        pressed = true
                        onBlockChanged(true)
                    },
                    onPress = {
                        tryAwaitRelease()
                        if (pressed) {
                            pressed = false
                            onBlockChanged(false)
                        }
                    },
                )
            }
            .pointerInput(pinch) { detectPinch(pinch, pinchStart, pinching) }
            .debugTestTag("story_card_$storyId")
    ) {
        val image = story.images.getOrNull(pageIndex)
        AsyncImage(
            model = image?.url,
            contentDescription = image?.description,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxSize().graphicsLayer {
                scaleX = pinch.scale.floatValue
                scaleY = pinch.scale.floatValue
                transformOrigin = pinch.transformOrigin.value
            }
        )
        // The picture's inset (its first pip image), in a corner of the card.
        uiState.imageCardParams?.let { BaseImagePiP(item, pageIndex, pageTag, it, bottomSheetExpanded = sheets.commentsShown) }

        // One bar per picture: full for pictures seen, filling for the current one.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            repeat(pageCount) { index ->
                val fraction = when {
                    index < pageIndex -> 1f
                    index == pageIndex -> progress.value
                    else -> 0f
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(2.dp)
                        .clip(RoundedCornerShape(1.dp))
                        .background(Color.White.copy(alpha = 0.3f))
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(fraction)
                            .height(2.dp)
                            .background(Color.White)
                    )
                }
            }
        }

        val creator = story.creator
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 12.dp, bottom = bottomHeight + 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            if (creator != null) {
                Box(contentAlignment = Alignment.BottomCenter) {
                    AsyncImage(
                        model = creator.avatar,
                        contentDescription = creator.nickname,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(Color.DarkGray)
                            .debugTestTag("story_avatar")
                            .debounceClick {
                                // The creator click is reported (FollowClickAction mode 0), then the creator's page
                                // opens through the feed's controller (StyleSelector case 0).
                                FollowClickAction(viewModel, brinoNexConfig.reportPageName, 0).invoke()
                                StyleSelector(viewModel, brinoNexConfig.sourcePageName, 0).invoke(creator.userId)
                            }
                    )
                    if (creator.userId != UserSession.userId) {
                        Image(
                            painter = painterResource(
                                if (following) R.drawable.home_icon_story_followed else R.drawable.home_icon_story_unfollow
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .debugTestTag("story_follow")
                                .debounceClick(enabled = !following) { FollowClickAction(viewModel, brinoNexConfig.reportPageName, 2).invoke() }
                        )
                    }
                }
            }
            CardAction(
                count = likes,
                testTag = "story_like",
                onClick = { StoreAction(viewModel, 2).invoke() }
            ) {
                Image(
                    painter = painterResource(if (liked) R.drawable.home_icon_like_filled else R.drawable.home_icon_like),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
            }
            CardAction(
                count = comments,
                testTag = "story_comment",
                onClick = { StoryClickAction(item, brinoNexConfig.reportPageName, brinoNexConfig, commentViewModel, likesState, commentsState).invoke() }
            ) {
                Icon(Icons.Filled.Create, contentDescription = null, tint = Color.White, modifier = Modifier.size(30.dp))
            }
            CardAction(count = shares, testTag = "story_share", onClick = { shareLauncher?.invoke() ?: StoreAction(viewModel, 10).invoke() }) {
                Icon(Icons.Filled.Share, contentDescription = null, tint = Color.White, modifier = Modifier.size(30.dp))
            }
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, end = 84.dp, bottom = bottomHeight + 24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            if (creator != null) {
                Text(
                    text = "@${creator.nickname}",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.debounceClick {
                        FollowClickAction(viewModel, brinoNexConfig.reportPageName, 1).invoke()
                        StyleSelector(viewModel, brinoNexConfig.sourcePageName, 0).invoke(creator.userId)
                    }
                )
            }
            if (story.isTemplate()) {
                val makeSameLoading = uiState.showMakeSameLoading
                Text(
                    text = stringResource(R.string.home_topic_make_same),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .background(Color.White.copy(alpha = if (makeSameLoading) 0.1f else 0.25f), RoundedCornerShape(16.dp))
                        .debugTestTag("story_make_same")
                        .debounceClick(enabled = !makeSameLoading) {
                            StoryClickAction(viewModel, brinoNexConfig.reportPageName, brinoNexConfig, item, "card", "").invoke()
                        }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                )
            }
            val text = image?.description
            if (!text.isNullOrBlank()) {
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = 14.sp,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.width(280.dp)
                )
            }
        }

        brinoNexConfig.bottomContentParams.bottomContent?.let { bottomContent ->
            Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(bottomHeight)) {
                bottomContent(FeedBottomContentParam(item, isCurrent, pageTag))
            }
        }
    }
    StoryCardSheets(sheets, item, brinoNexConfig.sourcePageName, avatarViewModel, viewModel) { userId ->
        userId?.let { onCommentAvatarClicked(UserSessionParam(brinoNexConfig.sourcePageName, it)) }
    }
}

@Composable
private fun CardAction(
    count: Int,
    testTag: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.debugTestTag(testTag).debounceClick { onClick() }
    ) {
        icon()
        Text(text = count.toString(), color = Color.White, fontSize = 12.sp)
    }
}

/** The card's running job (page timer, playback) as held in its state; null when none runs. */
internal fun currentJob(state: MutableState<Job?>): Job? = state.value

/**
 * Takes [rawPage] as the baseline the next raw-sync compares against; [lastVirtual] tells whether
 * that page was reached by virtual (dubbing-driven) playback.
 */
internal fun resetRawSyncBaseline(
    lastRawIndex: MutableIntState,
    baselineInitialized: MutableState<Boolean>,
    lastGroupPlaying: MutableState<Boolean>,
    rawPage: Int,
    lastVirtual: Boolean,
) {
    lastRawIndex.intValue = rawPage
    lastGroupPlaying.value = lastVirtual
    baselineInitialized.value = true
}

/** The card's page progress: the picture index plus the part of it played. */
internal fun MutableFloatState.currentProgress(): Float = floatValue

/**
 * Slides the make-same panel in after the last picture: the panel shows, the progress stands past
 * the last picture, and [animatable] runs to 1 (to -1 when [leftToRight] is false). [fromLeft]
 * starts it from the far side.
 */
internal suspend fun enterMakeSameAnim(
    leftToRight: Boolean,
    story: BrinoNexItem,
    animatable: Animatable<Float, AnimationVector1D>,
    progress: MutableFloatState,
    visibleState: MutableState<Boolean>,
    fromLeft: Boolean = false,
) {
    val target = if (leftToRight) 1f else -1f
    if (fromLeft) animatable.snapTo(-target)
    visibleState.value = true
    progress.floatValue = story.baseStory.images.size.toFloat()
    animatable.animateTo(target)
}

/** Slides the make-same panel out ([fromLeft]: towards the far side) and goes back to the last picture. */
internal suspend fun exitMakeSameAnim(
    animatable: Animatable<Float, AnimationVector1D>,
    story: BrinoNexItem,
    progress: MutableFloatState,
    visibleState: MutableState<Boolean>,
    fromLeft: Boolean = false,
) {
    if (fromLeft) animatable.snapTo(-animatable.value)
    animatable.animateTo(0f)
    visibleState.value = false
    progress.floatValue = (story.baseStory.images.size - 1).coerceAtLeast(0).toFloat()
}

/** Per-frame block of the enter slide: the card turns to the make-same page once the slide passes 0.7. */
internal fun enterMakeSameAnim(state: MutableState<GuideMode>, animatable: Animatable<Float, AnimationVector1D>): Unit? {
    if (abs(animatable.value) >= 0.7f && state.value != GuideMode.MakeSamePage) state.value = GuideMode.MakeSamePage
    return Unit
}

/** Per-frame block of the exit slide: the card turns back to its pictures once the slide falls to 0.7. */
internal fun exitMakeSameAnim(state: MutableState<GuideMode>, animatable: Animatable<Float, AnimationVector1D>): Unit? {
    if (abs(animatable.value) <= 0.7f && state.value != GuideMode.RealPage) state.value = GuideMode.RealPage
    return Unit
}

/** Per-frame block of the exit slide back to the first picture (the page is set when it ends). */
internal fun exitMakeSameAnimToFirstPage(state: MutableState<GuideMode>, animatable: Animatable<Float, AnimationVector1D>): Unit? =
    exitMakeSameAnim(state, animatable)

/** Sets the card's shown state (the `visible` state delegate). */
internal fun setCardVisible(visibleState: MutableState<Boolean>, visible: Boolean) {
    visibleState.value = visible
}

/** Sets the card's loading state (false when the pinch state is reset). */
internal fun setBrinoNexLoading(loadingState: MutableState<Boolean>, loading: Boolean) {
    loadingState.value = loading
}

/** Sets the card's expanded state (false when the pinch state is reset). */
internal fun setBrinoNexExpanded(expandedState: MutableState<Boolean>, expanded: Boolean) {
    expandedState.value = expanded
}

/** Window focus changes only: a regained focus ends a story's loading hold. */
@Suppress("UNCHECKED_CAST")
internal val Flow<TimeSource>.itemWrappingFlow: Flow<TimeSource>
    get() = ItemWrappingFlow(this) as Flow<TimeSource>

/** Stop signals only. */
@Suppress("UNCHECKED_CAST")
internal val Flow<TimeSource>.eventWrappingFlow: Flow<TimeSource>
    get() = EventWrappingFlow(this) as Flow<TimeSource>

/** The card's UI state as last read. */
internal fun readCardState(state: State<BrinoNexCardUiState>): BrinoNexCardUiState = state.value

/**
 * Ends a swipe towards the next story: the dragged card springs back and the feed moves on.
 * A swipe already running or an [isTapGuide] card (which only pages) does nothing.
 */
internal fun performSwipeLeftAction(
    story: BrinoNexItem,
    dialogController: DialogController,
    isTapGuide: Boolean,
    scope: CoroutineScope,
    storyTag: String,
    config: BrinoNexConfig,
    slideTag: String,
    sourceTag: String,
    onStoryAction: (String) -> Unit,
    dragOffset: MutableFloatState,
    offsetAnimatable: Animatable<Float, AnimationVector1D>,
    swipeInProgress: MutableState<Boolean>,
    actionTriggered: MutableState<Boolean>,
    fromDrag: Boolean,
    trigger: String? = null,
): Unit? {
    if (swipeInProgress.value || isTapGuide) return Unit
    swipeInProgress.value = true
    actionTriggered.value = true
    AppLogger.log("BrinoNexCard", "swipe left: story=${story.baseStory.storyId}, page=$storyTag, source=${config.source}, drag=$fromDrag, trigger=$trigger")
    onStoryAction(slideTag)
    scope.launch {
        offsetAnimatable.animateTo(0f)
        dragOffset.floatValue = 0f
        dialogController.goToNextPage()
        swipeInProgress.value = false
    }
    return Unit
}

/** The swipe towards the next story with the scope after the tags, the order PlaybackPanelAction passes for both of its swipes. */
internal fun performSwipeLeftAction(
    story: BrinoNexItem, dialogController: DialogController, isTapGuide: Boolean, storyTag: String, config: BrinoNexConfig, slideTag: String, sourceTag: String,
    scope: CoroutineScope, onStoryAction: (String) -> Unit, dragOffset: MutableFloatState, offsetAnimatable: Animatable<Float, AnimationVector1D>,
    swipeInProgress: MutableState<Boolean>, actionTriggered: MutableState<Boolean>, fromDrag: Boolean, trigger: String?,
): Unit? = performSwipeLeftAction(
    story, dialogController, isTapGuide, scope, storyTag, config, slideTag, sourceTag,
    onStoryAction, dragOffset, offsetAnimatable, swipeInProgress, actionTriggered, fromDrag, trigger,
)

/**
 * Ends a swipe back to the previous story (PlaybackPanelAction kind 0): the dragged card springs
 * back and the feed moves to the story before. A swipe already running does nothing.
 */
internal fun performSwipeDownAction(
    story: BrinoNexItem,
    dialogController: DialogController,
    isTapGuide: Boolean,
    storyTag: String,
    config: BrinoNexConfig,
    slideTag: String,
    sourceTag: String,
    scope: CoroutineScope,
    onStoryAction: (String) -> Unit,
    dragOffset: MutableFloatState,
    offsetAnimatable: Animatable<Float, AnimationVector1D>,
    swipeInProgress: MutableState<Boolean>,
    actionTriggered: MutableState<Boolean>,
    fromDrag: Boolean,
    trigger: String?,
): Unit? {
    if (swipeInProgress.value) return Unit
    swipeInProgress.value = true
    actionTriggered.value = true
    AppLogger.log("BrinoNexCard", "swipe down: story=${story.baseStory.storyId}, page=$storyTag, source=${config.source}, tap=$isTapGuide, drag=$fromDrag, trigger=$trigger")
    onStoryAction(slideTag)
    scope.launch {
        offsetAnimatable.animateTo(0f)
        dragOffset.floatValue = 0f
        dialogController.goToPreviousPage()
        swipeInProgress.value = false
    }
    return Unit
}

/** Ends a swipe or tap towards the next picture of the story ([sourceTag] names the action). */
internal fun performSwipeRightAction(
    story: BrinoNexItem,
    dialogController: DialogController,
    isTapGuide: Boolean,
    storyTag: String,
    config: BrinoNexConfig,
    slideTag: String,
    sourceTag: String,
    scope: CoroutineScope,
    onStoryAction: (String) -> Unit,
    dragOffset: MutableFloatState,
    offsetAnimatable: Animatable<Float, AnimationVector1D>,
    swipeInProgress: MutableState<Boolean>,
    actionTriggered: MutableState<Boolean>,
    fromDrag: Boolean,
) {
    if (swipeInProgress.value) return
    swipeInProgress.value = true
    actionTriggered.value = true
    AppLogger.log("BrinoNexCard", "swipe right: story=${story.baseStory.storyId}, page=$storyTag, source=${config.source}, tap=$isTapGuide, drag=$fromDrag, controller=${dialogController.hashCode()}")
    onStoryAction(sourceTag)
    scope.launch {
        offsetAnimatable.animateTo(0f)
        dragOffset.floatValue = 0f
        swipeInProgress.value = false
    }
}

/** The like count the card's state holds. */
internal fun currentStateValue(state: State<*>): Int = (state.value as? Number)?.toInt() ?: 0

/** The comment count the card's state holds. */
internal fun rightSlideValue(state: State<*>): Int = (state.value as? Number)?.toInt() ?: 0

/** Puts the card's page progress at the start of picture [page]. */
internal fun MutableFloatState.setProgressFraction(page: Int) {
    floatValue = page.toFloat()
}

internal fun MutableFloatState.getProgressFraction(): Float = floatValue

/** Whether the card's story is liked, read from its state. */
internal fun isStoryLiked(isLiked: State<*>): Boolean = isLiked.value as Boolean

/** Sets the like button's icon. */
@Suppress("UNCHECKED_CAST")
internal fun setLikeIcon(likeIcon: MutableState<*>, icon: Int) {
    (likeIcon as MutableState<Int>).value = icon
}

/**
 * Runs the make-same panel's animation for a card's [state] in its scope: kind 0 slides the panel in,
 * 1 slides it out to the last picture, 2 slides it out and goes back to the first picture.
 */
@Suppress("UNCHECKED_CAST")
internal fun launchMakeSameAnim(state: StoryPlaybackState, kind: Int) {
    val animatable = state.offsetAnimation as Animatable<Float, AnimationVector1D>
    val visibleState = state.visibleState as MutableState<Boolean>
    state.coroutineScope.launch {
        if (kind == 0) {
            enterMakeSameAnim(true, state.feed, animatable, state.progress, visibleState)
        } else {
            ExitMakeSameAnimAction(animatable, state.feed, state.progress, visibleState)()
            if (kind == 2) state.progress.floatValue = 0f
        }
    }
}

/** The card's UI state as its pointer input reads it (the picture region comes from it). */
internal fun cardUiState(state: State<*>): BrinoNexCardUiState = state.value as BrinoNexCardUiState

/** The card's headset listener (SourceThunk's case 1): a headset change pauses autoplay while the card is shown. */
internal fun getAuthorName(brinoNexConfig: BrinoNexConfig): Unit? {
    if (TrackingLog.isEnabled()) {
        brinoNexConfig.globalStoryViewModel.setAutoPlay(false)
    }
    return Unit
}

/** The like count the card's state holds, as its comment click reports it. */
internal fun storyLikeCount(likes: State<*>): Int = (likes.value as? Number)?.toInt() ?: 0

/** The comment count the card's state holds, as its comment click reports it. */
internal fun storyCommentCount(comments: State<*>): Int = (comments.value as? Number)?.toInt() ?: 0

/**
 * A drag on the card's make-same panel for [state]: kind 0 the drag starts (the panel shows), 1 it
 * stands at [value] (the panel's offset follows), 2 the finger is lifted and the panel settles at
 * [value] (1 shown, 0 back to the last picture), 3 the drag ends (a panel left at 0 hides).
 */
@Suppress("UNCHECKED_CAST")
internal fun makeSameDrag(state: StoryPlaybackState, kind: Int, value: Float) {
    val animatable = state.offsetAnimation as Animatable<Float, AnimationVector1D>
    val visibleState = state.visibleState as MutableState<Boolean>
    when (kind) {
        0 -> visibleState.value = true
        1 -> state.coroutineScope.launch { animatable.snapTo(value) }
        2 -> state.coroutineScope.launch {
            if (value >= 0.5f) enterMakeSameAnim(true, state.feed, animatable, state.progress, visibleState)
            else exitMakeSameAnim(animatable, state.feed, state.progress, visibleState)
        }
        else -> if (!animatable.isRunning && animatable.value == 0f) visibleState.value = false
    }
}

/** A user named on the card was tapped (StyleSelector case 0): their page opens, reported from [source]. */
internal fun onUserClick(viewModel: BrinoNexCardViewModel, source: String, userId: String): Unit? {
    val param = UserSessionParam(source, userId)
    viewModel.shareHandler?.onAvatarClick(param) ?: viewModel.navigationChannel.dispatch(param.toNavigationAction())
    return Unit
}

/** A style shown on the card was picked (StyleSelector case 1): the creator opens with it, from [source]. */
internal fun onQuateVikSelected(viewModel: BrinoNexCardViewModel, source: String, item: QuateVikItem): Unit? =
    viewModel.applyStyle(source, item)

/** The card's "more" button: the share sheet opens, with report, delete, visibility and save in it. */
fun onMoreClick(viewModel: BrinoNexCardViewModel, source: String, config: BrinoNexConfig, item: BrinoNexItem, title: String, subtitle: String): Any {
    viewModel._uiState.update { it.copy(showShareSheet = true) }
    return Unit
}

/** The card's "next" button: the feed moves on to the next story. */
fun onNextStoryClick(viewModel: BrinoNexCardViewModel, source: String, config: BrinoNexConfig, item: BrinoNexItem, title: String, subtitle: String): Any {
    viewModel.shareHandler?.goToNextPage()
    return Unit
}

/** A visibility was chosen on the card's visibility sheet: the sheet closes. */
fun onLayoutChanged(viewModel: BrinoNexCardViewModel, level: PermissionLevel): Any {
    viewModel._uiState.update { it.copy(showVisibilitySettingsSheet = false) }
    return Unit
}

/** A picture of the story was picked on the card. */
fun onImageSelected(viewModel: BrinoNexCardViewModel, index: Int): Any {
    viewModel._uiState.update { it.copy(selectedImageIndex = index) }
    return Unit
}

/** The card's full-screen switch. */
fun onFullscreenToggle(viewModel: BrinoNexCardViewModel, fullscreen: Boolean): Any {
    viewModel._uiState.update { it.copy(isFullscreen = fullscreen) }
    return Unit
}

/** The card's like button (StoreAction kind 2). */
fun onLikeClick(viewModel: BrinoNexCardViewModel): Any {
    viewModel.toggleLike(ClickType.SINGLE_CLICK)
    return Unit
}

/** A double tap on the picture likes the story; it never takes a like back (StoreAction kind 9). */
fun onDoubleTap(viewModel: BrinoNexCardViewModel): Any {
    if (!viewModel.likedState.value) viewModel.toggleLike(ClickType.DOUBLE_CLICK)
    return Unit
}

/** The card's share button: the share sheet opens. */
fun onShareClick(viewModel: BrinoNexCardViewModel): Any {
    viewModel._uiState.update { it.copy(showShareSheet = true) }
    return Unit
}

/** The card's comment button: the comment panel opens. */
fun onCommentClick(viewModel: BrinoNexCardViewModel): Any {
    viewModel._uiState.update { it.copy(showCommentPanel = true) }
    return Unit
}

/** A swipe left on the card: the feed moves on to the next story. */
fun onSwipeLeft(viewModel: BrinoNexCardViewModel): Any {
    viewModel.shareHandler?.goToNextPage()
    return Unit
}

/** Back on the card closes its gesture guide. */
fun onBackPressed(viewModel: BrinoNexCardViewModel): Any {
    viewModel.dismissDialog()
    return Unit
}

/** The card's page has loaded: the story detail is fetched again (not in the AI creator preview). */
fun onPageLoaded(viewModel: BrinoNexCardViewModel): Any {
    if (viewModel.shouldRefresh) viewModel.refreshStoryDetail()
    return Unit
}

/** The card became the feed's current one. */
fun onPageShown(viewModel: BrinoNexCardViewModel): Any {
    viewModel.isCurrentSelected = true
    return Unit
}

/** The card left the screen: it is no longer current and a pending make-same opens nothing. */
fun onPageHidden(viewModel: BrinoNexCardViewModel): Any {
    viewModel.isCurrentSelected = false
    viewModel.cancelNavigation()
    return Unit
}

/** A seek on the card's player starts: the story can't be slid away meanwhile. */
fun onSeekStart(viewModel: BrinoNexCardViewModel): Any {
    viewModel._uiState.update { it.copy(allowStorySlide = false) }
    return Unit
}

/** The saved video is ready: its progress shows completing. */
fun onVideoPrepared(viewModel: BrinoNexCardViewModel): Any {
    viewModel.startLocalVideoSaveCompleting()
    return Unit
}

/** The video save's progress starts over. */
fun onProgressReset(viewModel: BrinoNexCardViewModel): Any {
    viewModel.clearLocalVideoSaveState()
    return Unit
}

/** The card's video ended: its save progress goes and the story can be slid again. */
fun onPlaybackEnded(viewModel: BrinoNexCardViewModel): Any {
    viewModel.clearLocalVideoSaveState()
    viewModel._uiState.update { it.copy(allowStorySlide = true) }
    return Unit
}

/** The card's player failed: the video save and its preview are dropped. */
fun onPlayerError(viewModel: BrinoNexCardViewModel): Any = BrinoNexCardViewModel.resetSaveFlags(viewModel)

/** Default title callback of the card: ignored. */
fun onTitleChanged(title: String): Any = Unit

/** Default page callback of the card: ignored. */
fun onPageChanged(page: String): Any = Unit

/** The story is no longer shown (ForwardingFunction0 selector 18). */
fun onStoryDismissed(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** Stops the card's page timer and forgets it (ForwardingFunction0 selector 19). */
fun onTimerCancel(state: MutableState<Job?>): Any {
    state.value?.cancel()
    state.value = null
    return Unit
}

/**
 * Two pointers down start a pinch ([PinchTransformState.updateTransformOrigin] at their centre); each move scales
 * the picture by the fingers' spread within [MIN_PINCH_SCALE]..[MAX_PINCH_SCALE]; lifting them resets it. The
 * pinch's events are consumed, so the card's taps and swipes let them go.
 */
internal suspend fun PointerInputScope.detectPinch(pinch: StoryPinchState, start: PinchTransformState, pinching: MutableState<Boolean>) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        var started = false
        do {
            val event = awaitPointerEvent()
            if (event.changes.count { it.pressed } >= 2) {
                if (!started) {
                    started = true
                    val centre = event.calculateCentroid()
                    start.updateTransformOrigin((centre.x.toRawBits().toLong() shl 32) or (centre.y.toRawBits().toLong() and 0xFFFFFFFFL))
                }
                pinch.scale.floatValue = (pinch.scale.floatValue * event.calculateZoom()).coerceIn(MIN_PINCH_SCALE, MAX_PINCH_SCALE)
                event.changes.forEach { it.consume() }
            } else if (started) {
                event.changes.forEach { it.consume() }
            }
        } while (event.changes.any { it.pressed })
        if (started) ResetStoryStateEffect(0, pinch, mutableStateOf(false), pinching).execute()
    }
}

/** The picture at [index] of the story in [storyState] starts its img_play span. */
fun onImageIndexChanged(
    index: Int,
    storyState: State<*>,
    autoplayState: State<*>,
    onAction: settings.AccountSettingsNavigationArgs,
    tracker: feed.groupleave.StoryGroupPlayTracker,
): Any {
    val images = (storyState.value as? BrinoNexItem)?.baseStory?.images ?: return Unit
    val image = images.getOrNull(index) ?: return Unit
    tracker.imgPlay(image.url ?: "${tracker.storyId}_$index", index + 1, images.size, image.photoSource) {
        mapOf("is_autoplay" to if (autoplayState.value == true) "1" else "0")
    }
    return Unit
}

/** Back in the foreground, the story in [storyState] resumes its group play at picture [index]
 *  (FollowFunction kind 2); nothing restarts in landscape. */
fun onSwipeStateChanged(
    isLandscape: Boolean,
    index: Int,
    storyState: State<*>,
    autoplayState: State<*>,
    tracker: feed.groupleave.StoryGroupPlayTracker,
): Any {
    val item = storyState.value as? BrinoNexItem ?: return Unit
    tracker.onAppForeground(item, index, autoplayState.value == true, isLandscape)
    return Unit
}

/** On leaving the story, the picture at [index] of [images] ends its span (img_end). */
fun bindGroupLeave(
    images: List<*>,
    index: Int,
    tracker: feed.groupleave.StoryGroupPlayTracker,
    config: groupleave.GroupLeaveConfig,
    autoplayState: State<*>,
): Any {
    val image = images.getOrNull(index) as? com.callelor.moment.common.bean.user.ImageInfo ?: return Unit
    tracker.imgEnd(image.url ?: "${tracker.storyId}_$index", index + 1, images.size, image.photoSource) {
        mapOf("is_autoplay" to if (autoplayState.value == true) "1" else "0")
    }
    return Unit
}

/**
 * A follow tap on the card's creator (ComposeThunk case 9): the follow is reported for the
 * story's creator on page [pageName]; a story with no creator reports nothing.
 */
fun onFollowClick(item: BrinoNexItem, pageName: String, config: BrinoNexConfig, title: String?, subtitle: String?): Any {
    val creator = item.baseStory.creator ?: return Unit
    app.analytics.FollowAnalytics.reportFollowEvent(creator, pageName, item.feedSource, item.baseStory.storyId, config.sourceExtras)
    return Unit
}

/** Reports that the images of [story] were swiped, with the page, slide and source tags and the current page. */
internal fun reportImageSwipe(
    story: BrinoNexItem,
    storyTag: String,
    config: BrinoNexConfig,
    slideTag: String,
    sourceTag: String,
    viewModel: GlobalStoryViewModel,
    cardState: State<*>,
): Unit? {
    val event = app.analytics2.AppLogEventBuilder.create("image_swipe")
    event.putString("group_id", story.baseStory.storyId)
    story.reqId?.takeIf { it.isNotBlank() }?.let { event.putString("req_id", it) }
    event.putString("page", storyTag)
    event.putString("slide", slideTag)
    event.putString("source", sourceTag)
    event.putString("enter_from", config.sourcePageName)
    event.reportAsync()
    return Unit
}

/** StateThunk case 7: the card's swipe offset, the drag plus the settling offset. */
internal fun getSwipeOffset(drag: MutableState<Float>, settle: MutableState<Float>): Any = drag.value + settle.value

/** The card is resumed: [state] is true until it pauses or leaves. */
internal fun getTransitionState(state: MutableState<Boolean>, scope: androidx.lifecycle.compose.LifecycleResumePauseEffectScope): androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult {
    state.value = true
    return scope.onPauseOrDispose { state.value = false }
}

/** The card was laid out: [state] keeps its bounds in the root. */
internal fun updateBounds(state: MutableState<androidx.compose.ui.geometry.Rect?>, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any {
    state.value = coordinates.boundsInRoot()
    return Unit
}

/** Shows or hides the card's loading indicator. */
internal fun setLoadingVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** Allows or blocks swiping the card. */
internal fun setSwipeEnabled(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** Pauses or resumes the card's playback. */
internal fun setPlaybackPaused(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** The card's new size (width, height; the old width and height go unused) with its bottom area's height, kept in the card's state;
 *  the picture fills the card, so its height is the card's. */
fun measureBottomArea(
    density: androidx.compose.ui.unit.Density,
    viewModel: BrinoNexCardViewModel,
    bottomParams: app.brinonex.BrinoNexBottomParams,
    width: Int,
    height: Int,
    oldWidth: Int,
    oldHeight: Int,
): Any {
    val bottomHeight = with(density) { bottomParams.bottomHeight.toPx() }
    viewModel._uiState.update {
        it.copy(imageCardParams = FeedLayoutParam(width = width.toFloat(), height = height.toFloat(), picHeight = height.toFloat(), interactiveBottomMargin = bottomHeight, bottomHeight = bottomHeight))
    }
    return Unit
}

/** The page label's text supplier: the label as given. */
fun supplyPageLabel(label: String): String = label
