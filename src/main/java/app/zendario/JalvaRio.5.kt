/*
 * Renders a horizontal pager of picture cards and switches its look and gestures between a normal
 * layout and a big-picture layout. zendaRioPagerSection chooses the pager's background, its swipe
 * and tap gestures and a whole-pager scale from the big-picture, fullscreen and zoom flags. For
 * each page it then works out a card scale and a transparency that follow the slide, and picks the
 * card's height and top from one of three TopCardLayoutParams variants (small, big or super-big).
 * The slide handlers write a tag into a shared MutableState<String> and call viewModel.updateMode.
 * Page taps go to handleZendaRioPageTap, and pickImagePath supplies a stable key for each page.
 */
package app.zendario

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.PageTracker
import app.zendario.model.CardLayoutParams
import app.deeplink.DensityUtils
import app.audiocache.UiHelpers
import app.gestures.bigPicVerticalSwipeGesture
import app.gestures.chatModeSwipeGesture
import app.gestures.tapToHideKeyboardGesture
import app.messagetypes.AiGeneratePicCard
import app.messagetypes.MellaZoCardState
import app.messagetypes.MessageType
import app.story.model.QualityLevel
import app.story.model.StoryType
import zendario.state.CreationType
import zendario.state.TaskStatus
import zendario.state.TopCardLayoutParams
import app.profile.points.PointsViewModel
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

// This excerpt holds the pager section of the AI creator screen: the horizontal pager,
// the per-page card layout and the slide and tap handlers. It uses these members,
// which are declared in other parts of the screen:
// private fun isBigPicMode(state: MutableState<Boolean>): Boolean
// private fun topCardParams(state: MutableState<TopCardLayoutParams>): TopCardLayoutParams
// private fun pagerOffset(state: MutableIntState): Int
// fun isSwipeEnabled(state: MutableState<Boolean>): Boolean
// private fun isImageZoomed(state: MutableState<Boolean>): Boolean
// private fun animatedScale(state: State<Float>): Float
// private fun creationType(state: State<CreationType>): CreationType
// fun setPicSlideState(state: MutableState<String>, value: String)
// fun setPicSlideStateFromTag(state: MutableState<String>, value: String)
// private fun isKeyboardOpen(state: MutableState<Boolean>): Boolean

@Composable
fun zendaRioPagerSection(
    layoutParams: CardLayoutParams,
    isBigPicLayout: Boolean,
    isFullscreen: Boolean,
    modeIndex: Int?,
    topColor: Color,
    bottomColor: Color,
    animationState: Float,
    fallbackTopColor: Color,
    fallbackBottomColor: Color,
    viewModel: ZendaRioViewModel,
    isEditable: Boolean,
    controller: SoftwareKeyboardController?,
    isLoading: Boolean,
    pagerState: PagerState,
    pageSpacing: Dp,
    picCards: List<MellaZoCardState>,
    pagerOffset: MutableIntState,
    picSlideState: MutableState<String>,
    isBigPic: MutableState<Boolean>,
    topCardLayoutParams: MutableState<TopCardLayoutParams>,
    canClick: MutableState<Boolean>,
    isPageTapEnabled: Boolean,
    storyType: StoryType,
    coroutineScope: CoroutineScope,
    scaleAnimation: State<Float>,
    isInPagerMode: MutableState<Boolean>,
    isSuperBigPic: MutableState<Boolean>,
    creationType: State<CreationType>,
    lastClickTime: MutableLongState,
    isPagerSwipeSettled: MutableState<Boolean>,
    isChatModeSlideProgress: MutableState<String>,
    sharedTransitionScope: SharedTransitionScope,
    taskStatus: TaskStatus,
    pointsViewModel: PointsViewModel,
    pageTracker: PageTracker,
    animatedContentScope: AnimatedVisibilityScope,
) {
    // The modifier chain is applied in order: background, then the swipe gesture, then
    // tap-to-hide-keyboard, then the whole-pager scale. Horizontal content padding is half of
    // (pagerOffset − topPx), converted to dp and clamped at zero; for example, 1080 and 80 give
    // 500px on each side. User scrolling is off in big-picture mode or while loading. The key
    // lambda is remembered, so it is rebuilt only when picCards changes.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isBigPicLayout) {
                    // In fullscreen, any modeIndex other than 1, null included, gets the
                    // top-to-bottom gradient. Mode 1 gets a transparent background.
                    if (isFullscreen) {
                        if (modeIndex != 1) {
                            Modifier.background(Brush.verticalGradient(listOf(topColor, bottomColor)))
                        } else {
                            Modifier.background(Color.Transparent)
                        }
                    } else if (animationState > 0.001f) {
                        // Outside fullscreen, the 0.001 threshold treats an animation state at or
                        // near zero as finished. The gradient is then replaced by a solid
                        // fallbackTopColor.
                        Modifier.background(Brush.verticalGradient(listOf(fallbackTopColor, fallbackBottomColor)))
                    } else {
                        Modifier.background(fallbackTopColor)
                    }
                } else Modifier
            )
            .then(
                if (isBigPicLayout) {
                    // A null or non-zero modeIndex gets the chat-mode swipe, which calls
                    // onSlideToPic without a direction. Mode 0 gets the vertical swipe, which
                    // passes whether the slide went up.
                    if (modeIndex != 0) {
                        Modifier.chatModeSwipeGesture {
                            onSlideToPic(viewModel, isEditable, controller, isChatModeSlideProgress)
                        }
                    } else {
                        Modifier.bigPicVerticalSwipeGesture { isUpSlide ->
                            onPicSlide(viewModel, picSlideState, isUpSlide)
                        }
                    }
                } else Modifier
            )
            .then(
                if (isEditable) {
                    // The keyboard is hidden on tap only when the content is editable. Otherwise
                    // no tap detector is added at this level.
                    Modifier.tapToHideKeyboardGesture { hideKeyboard(controller) }
                } else Modifier
            )
            .then(
                if (isBigPicMode(
                        isBigPic
                    )) {
                    // 大图模式的列表 开始缩放
                    val bigPicScale = layoutParams.heightPx / (if (modeIndex != 0) topCardParams(topCardLayoutParams).smallTopCardLayoutParams.heightPx else topCardParams(topCardLayoutParams).bigTopCardLayoutParams.heightPx)
                    // The pager is scaled by the card height over the target top-card height: the
                    // small card when modeIndex is not 0, the big card otherwise. For example, 600
                    // over 1200 gives 0.5. The pivot is the top centre, so the pager shrinks
                    // toward its top edge, and clip is off so scaled content is not cut.
                    Modifier.graphicsLayer(
                        scaleX = bigPicScale,
                        scaleY = bigPicScale,
                        transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY =  0f),
                        clip = false
                    )
                } else if(!isImageZoomed(canClick)){
                    // 大图模式的预览 开始缩放
                    val previewScale = layoutParams.heightPx / topCardParams(topCardLayoutParams).bigTopCardLayoutParams.heightPx
                    // Outside big-picture mode and not zoomed, the scale is always measured
                    // against the big top card's height. The pivot is again the top centre.
                    Modifier.graphicsLayer(
                        scaleX = previewScale,
                        scaleY = previewScale,
                        transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY =  0f),
                        clip = false
                    )
                }
                else Modifier
            ),
        contentPadding = PaddingValues(
            horizontal = DensityUtils.getPx2dp(
                (pagerOffset(pagerOffset) - layoutParams.topPx) / 2f
            ).coerceAtLeast(0f).dp
        ),
        pageSpacing = pageSpacing,
        userScrollEnabled = !isBigPicMode(isBigPic) && !isLoading,
        key = remember(picCards) { { index: Int -> pickImagePath(picCards, index) } }
    ) { page: Int ->

        val paddingDp = 20.dp - 8.dp * animatedScale(scaleAnimation)
        // As animatedScale goes from 0 to 1, the font size falls from 20sp to 15sp. The paddingDp
        // value above falls from 20dp to 12dp in the same way.
        val fontSize = (20 - 5 * animatedScale(scaleAnimation)).sp
        // The scale stays at 1 unless the pager is zoomed and not in big-picture mode. Only in
        // that case does the block below change it.
        var scale = 1f

        // 根据当前滑动进度更新缩放比例
        if (!isBigPicMode(isBigPic) && isImageZoomed(canClick)) {
            // 计算卡片缩放比例
            when (page) {
                // The current page shrinks as it is dragged away. For example, an offset fraction
                // of ±0.5 gives 1 − 0.035 = 0.965, and a full page gives 0.93.
                pagerState.currentPage -> {
                    // 当前卡片根据偏移量缩放
                    scale = 1f - abs(pagerState.currentPageOffsetFraction) * 0.07f
                }
                // The next page grows from 0.93 only while the offset is positive, that is, while
                // it is moving in. An offset of 0.5 gives 0.965.
                pagerState.currentPage + 1 -> {
                    // 下一张卡片
                    if (pagerState.currentPageOffsetFraction > 0) {
                        scale = 0.93f + pagerState.currentPageOffsetFraction * 0.07f
                    } else {
                        scale = 0.93f
                    }
                }
                // The previous page mirrors the next one and grows only while the offset is
                // negative. Pages further away stay at 0.93.
                pagerState.currentPage - 1 -> {
                    // 上一张卡片
                    if (pagerState.currentPageOffsetFraction < 0) {
                        scale = 0.93f + abs(pagerState.currentPageOffsetFraction) * 0.07f
                    } else {
                        scale = 0.93f
                    }
                }
                else -> scale = 0.93f  // 其他卡片保持最小缩放
            }
        }

        // Whenever any pointerInput key changes, the tap detector is restarted with the current
        // values. Without that restart, the handler would keep the values it captured first.
        Box(
            modifier = Modifier
                .padding(top = UiHelpers.pxToDp(layoutParams.paddingPx))
                .fillMaxWidth()
                .graphicsLayer(clip = false)
                .pointerInput(
                    isPageTapEnabled,
                    modeIndex,
                    isSwipeEnabled(isInPagerMode),
                    isKeyboardOpen(isSuperBigPic),
                    // 添加这些作为key，当它们发生变化时会重新创建手势检测器
                    storyType,
                    creationType(creationType)) {
                    // Each page passes its own index, so a tap acts on the page that was touched,
                    // not on pagerState.currentPage.
                    handleZendaRioPageTap(
                        isPageTapEnabled,
                        modeIndex,
                        viewModel,
                        pageIndex = page,
                        coroutineScope,
                        isInPagerMode,
                        lastClickTime,
                        isPagerSwipeSettled,
                        isChatModeSlideProgress,
                        picSlideState
                    )
                },
            contentAlignment = Alignment.TopStart
        ){
            // Only the current page gets sharedBounds, so only one page at a time carries the
            // "ai_creator_preview_image" key.
            val shouldApplySharedTransition = page == pagerState.currentPage
            val sharedBoundsModifier = if (shouldApplySharedTransition) {
                with(sharedTransitionScope) {
                    Modifier.sharedBounds(
                        sharedContentState = this.rememberSharedContentState(key = "ai_creator_preview_image"),
                        animatedVisibilityScope = animatedContentScope,
                        boundsTransform = remember {
                            // The bounds animate with a default tween, and the BoundsTransform is
                            // remembered so the same instance is reused across recompositions.
                            BoundsTransform { _, _ -> tween() }
                        }
                    )
                }
            } else {
                Modifier
            }
            // If picCards has no card at this page index, the messageCard argument returns from
            // the page content and nothing is drawn for that page. The card-level scale is applied
            // only in the zoomed, non-big-picture case.
            AiGeneratePicCard(
                modifier = Modifier
                    .align(alignment = Alignment.TopCenter)
                    .then(
                        if (!isBigPicMode(isBigPic) && isImageZoomed(canClick)) {
                            // 添加缩放动画
                            Modifier.graphicsLayer(
                                scaleX = scale,
                                scaleY = scale,
                                clip = false
                            )
                        } else {
                            Modifier
                        }
                    ),
                sharedBoundsModifier = sharedBoundsModifier,
                height =
                    //大图模式
                    if (isBigPicMode(isBigPic)) {
                        // In big-picture mode, mode 0 uses the super-big card height in the
                        // big-picture layout and the big card height otherwise. Any other
                        // modeIndex, null included, uses the small card height.
                        if (modeIndex == 0) {
                            if(isBigPicLayout) UiHelpers.pxToDp(topCardParams(topCardLayoutParams).superBigTopCardLayoutParams.heightPx) else UiHelpers.pxToDp(topCardParams(topCardLayoutParams).bigTopCardLayoutParams.heightPx)
                        } else {
                            UiHelpers.pxToDp(topCardParams(topCardLayoutParams).smallTopCardLayoutParams.heightPx)
                        }
                    } else if (!isImageZoomed(canClick)) {
                        // When the pager is not zoomed, the card uses the super-big or big height,
                        // chosen as above. When it is zoomed, it uses layoutParams' own height.
                        if(isBigPicLayout) UiHelpers.pxToDp(topCardParams(topCardLayoutParams).superBigTopCardLayoutParams.heightPx)else UiHelpers.pxToDp(topCardParams(topCardLayoutParams).bigTopCardLayoutParams.heightPx)
                    }
               else {
                        UiHelpers.pxToDp(layoutParams.heightPx)
                    },
                top =
                    if (isBigPicMode(isBigPic)) {
                        // The top offset is chosen by the same branches as the height, so each
                        // card takes its height and top from the same layout variant.
                        if (modeIndex == 0){
                            if(isBigPicLayout) UiHelpers.pxToDp(topCardParams(topCardLayoutParams).superBigTopCardLayoutParams.topPx) else UiHelpers.pxToDp(topCardParams(topCardLayoutParams).bigTopCardLayoutParams.topPx)
                        } else {
                            UiHelpers.pxToDp(topCardParams(topCardLayoutParams).smallTopCardLayoutParams.topPx)
                        }
                    } else if (!isImageZoomed(canClick)) {
                        if(isBigPicLayout) UiHelpers.pxToDp(topCardParams(topCardLayoutParams).superBigTopCardLayoutParams.topPx)else UiHelpers.pxToDp(topCardParams(topCardLayoutParams).bigTopCardLayoutParams.topPx)}
                    else {
                        UiHelpers.pxToDp(layoutParams.topPx)
                    },
                messageCard = picCards.getOrNull(index = page) ?: return@HorizontalPager,
                defaultStoryType = storyType,
                ShadowSize = paddingDp,
                BottomSheetPeekHeight = fontSize,
                AnimationState = animatedScale(scaleAnimation),
                transparentFraction =
                    if (isBigPicLayout && modeIndex == 0) {
                        // In the big-picture layout with mode 0, transparency follows the slide.
                        // For example, at an offset of 0.3 the current page gets 0.3, the incoming
                        // next page gets 0.7, and every other page gets 1.
                        if (page == pagerState.currentPage) {
                            abs(pagerState.currentPageOffsetFraction)
                        } else if (page == pagerState.currentPage + 1 && pagerState.currentPageOffsetFraction > 0) {
                            1f - pagerState.currentPageOffsetFraction
                        } else if (page == pagerState.currentPage - 1 && pagerState.currentPageOffsetFraction < 0) {
                            1f - abs(pagerState.currentPageOffsetFraction)
                        } else {
                            1f
                        }
                    } else {
                        // Every other layout or mode leaves all cards at zero transparency.
                        0f
                    },
                taskStatus = taskStatus,
                onClick = remember(pointsViewModel, pageTracker, viewModel) {
                    {
                        // The click handler is remembered and rebuilt only when one of these three
                        // objects changes. It runs the points call, then the tracker call, then
                        // showSubChannel(true), in that order.
                        pointsViewModel.amodeDouyinVideoClick()
                        pageTracker.amodeDouyinclick()
                        viewModel.showSubChannel(true)
                    }
                }
            )
        }
    }
}

/**
 * 上下滑动大图：记录滑动方向并切换模式
 */
private fun onPicSlide(
    viewModel: ZendaRioViewModel,
    picSlideState: MutableState<String>,
    isUpSlide: Boolean
) {
    // The tag records which way the slide went. Both directions then call updateMode(1).
    setPicSlideStateFromTag(picSlideState, if (isUpSlide) "up_slide_bigpic" else "down_slide_bigpic")
    viewModel.updateMode(1)
}

/**
 * 滑动切换到图片，并按需隐藏键盘
 */
private fun onSlideToPic(
    viewModel: ZendaRioViewModel,
    isEditable: Boolean,
    softwareKeyboardController: SoftwareKeyboardController?,
    picSlideState: MutableState<String>
) {
    // 设置滑动状态
    setPicSlideState(picSlideState, "slide_pic")
    // 切换模式
    viewModel.updateMode(QualityLevel.LEVEL_LOW.value)
    //隐藏键盘
    if (isEditable) {
        // The keyboard is hidden only for editable content. A null controller skips the call. The
        // slide tag and the mode update above happen either way.
        softwareKeyboardController?.hide()
    }
}

/**
 * 隐藏键盘
 */
private fun hideKeyboard(softwareKeyboardController: SoftwareKeyboardController?) {
    // A null controller makes this call do nothing.
    softwareKeyboardController?.hide()
}

/**
 * 根据当前模式获取图片路径
 *
 * @return 图片的加载路径，如果无法获取则返回由页码生成的固定UUID
 */
private fun pickImagePath(picCards: List<MellaZoCardState>, currentPager: Int): String {
    // A null card, a blank path or an out-of-range index falls back to a UUID string derived from
    // the page index. Such a card keeps the same pager key on each call, as a non-blank path does.
    val card = picCards.getOrNull(currentPager)
    // The type is compared by identity with ===. AI-generate cards key on aiImageData's path, and
    // every other card keys on imageData's path. UUID.nameUUIDFromBytes hashes its input the same
    // way on every call, so the fallback key for a given page index never changes.
    return if (card?.type === MessageType.TYPE_AI_GENERATE) {
        card?.aiImageData?.path?.takeIf { p -> p.isNotBlank() } ?: UUID.nameUUIDFromBytes("pager_$currentPager".toByteArray()).toString()
    } else {
        card?.imageData?.path?.takeIf { p -> p.isNotBlank() } ?: UUID.nameUUIDFromBytes("pager_$currentPager".toByteArray()).toString()
    }
}
