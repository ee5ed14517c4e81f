/*
 * Shows a full-screen gesture tutorial over the feed and turns the user's gesture into callbacks
 * and analytics events. GestureGuideDialog logs a show event and opens the dialog.
 * GestureGuideDialogBody picks a full-screen gesture modifier and a content area from guideType.
 * SLIDE gets a drag detector and a Rive hand animation with text. TAP gets a 1:4 left/right pair
 * of click zones with a Rive overlay; one Boolean state decides which zone is enabled and which
 * way the hand points, and the right zone's click flips it.
 */
package app.feed.gesture

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.rive.Fit
import app.rive.Result
import app.rive.Rive
import app.rive.RiveFileSource
import app.rive.RivePointerInputMode
import app.rive.ViewModelSource
import app.rive.rememberArtboard
import app.rive.rememberRiveFile
import app.rive.rememberViewModelInstance
import app.analytics2.AppLogEventBuilder
import app.compose.widget.FullScreenDialog
import app.deeplink.DensityUtils
import app.dialog.DialogDefaults
import logging.AppLogger
import app.brinonex.FeedLayoutParam
import app.brinonex.GestureType
import app.ui.debounceClick
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeMiscResources
import com.callelor.moment.home.HomeStringIds
import rive.ui.LocalRiveWorker
import rive.ui.SafeRiveAnimation
import rive.ui.safeSetBooleanState
import theme.AppTheme

/**
 * Log tag used only by the warnings in reportSlideAnimationError.
 */
private const val TAG = "GestureGuideDialog"

/**
 * 手势引导对话框 Composable
 *
 * 根据 [guideType] 展示不同的引导内容：
 * - SLIDE：上滑引导（Rive 动画 + 文案），上滑超过阈值时回调 [onSlideUp]
 * - TAP：点击引导，左侧回调 [onTapPre]，右侧回调 [onTapNext]
 */
@Composable
fun GestureGuideDialog(
    feedLayoutParam: FeedLayoutParam?,
    guideType: GestureType,
    currentPage: String,
    onSlideUp: (() -> Unit)? = null,
    onTapPre: (() -> Unit)? = null,
    onTapNext: (() -> Unit)? = null,
) {
    // Read once here and passed down, so the slide threshold and the body's px-to-dp conversion of
    // feedLayoutParam use the same density.
    val density = LocalDensity.current
    // 上滑判定阈值（60dp 对应的像素）
    val slideThreshold = with(density) { 60.dp.toPx() }

    // 上报手势引导曝光埋点
    LaunchedEffect(guideType, currentPage) {
            // Keyed on guideType and currentPage, so the show event is sent once when the dialog
            // enters composition and again only when either key changes, not on every
            // recomposition.
            dispatchGuideShow(currentPage, guideType)
    }

    FullScreenDialog(
        false,
        false,
        false,
        0.5f,
        windowStyle = DialogDefaults.windowStyle(),
    ) {
        // The arguments are positional in the body's parameter order; onTapPre and onTapNext have
        // the same type, so swapping them in either list would still compile but exchange the
        // callbacks.
        GestureGuideDialogBody(guideType, slideThreshold, currentPage, onSlideUp, feedLayoutParam, onTapPre, onTapNext, density)
    }
}

/**
 * Applies the gesture modifier to a full-screen Box first, then places the guide content inside
 * it. Non-SLIDE/TAP types get only the empty click target.
 */
@Composable
private fun GestureGuideDialogBody(
    guideType: GestureType,
    slideThreshold: Float,
    currentPage: String,
    onSlideUp: (() -> Unit)?,
    feedLayoutParam: FeedLayoutParam?,
    onTapPre: (() -> Unit)?,
    onTapNext: (() -> Unit)?,
    density: Density,
) {
    // The whole-screen modifier: SLIDE uses it to detect the swipe, while TAP and other types get
    // a click handler that does nothing. The TAP actions come from the zone handlers inside
    // TapGuideContent.
    val tapClickModifier = when (guideType) {
        GestureType.SLIDE -> {
            // rememberUpdatedState lets the long-lived pointerInput coroutine call the newest
            // callback and page without restarting the detector.
            val latestOnSlideUp by rememberUpdatedState(onSlideUp)
            val latestCurrentPage by rememberUpdatedState(currentPage)
            // Keyed on Unit, so this block keeps the slideThreshold it captured on first
            // composition; the callback and page are read from updated state.
            Modifier.pointerInput(Unit) {
                // Reset at each drag start and summed over the drag; upward drags give negative
                // amounts. Example at density 3 (threshold 180 px): moves of -50 and -80 total
                // -130, so nothing fires; a total of -200 gives 200 > 180 and completes the slide.
                var dragDistance = 0f
                detectVerticalDragGestures(
                    onDragStart = { dragDistance = 0f },
                    onDragEnd = {
                        // 向上拖动距离超过阈值视为完成上滑
                        if (-dragDistance > slideThreshold) {
                            // Runs only from onDragEnd. onDragCancel is not passed, so it keeps
                            // the library's no-op default and a cancelled drag never fires the
                            // callback or the event.
                            latestOnSlideUp?.invoke()
                            dispatchGuideClick(latestCurrentPage, "swap_up", null)
                        }
                    },
                    onVerticalDrag = { _, dragAmount -> dragDistance += dragAmount },
                )
            }
        }
        GestureType.TAP -> {
            // A tap outside the picture area still hits this target but does nothing.
            Modifier.debounceClick(onClick = {})
        }
        else -> {
            // Types other than SLIDE and TAP get no content below, only this full-screen no-op
            // click target.
            Modifier.debounceClick(onClick = {})
        }
    }

    // fillMaxSize comes before the gesture modifier, so the detector or click target covers the
    // whole dialog area.
    val tapModifier = Modifier
        .fillMaxSize()
        .then(tapClickModifier)

    // 整屏区域，拦截引导期间的触摸
    Box(
        modifier = tapModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        when (guideType) {
            GestureType.SLIDE -> {
                // 上滑手势引导：底部留出 bottomHeight + navBarHeight
                val slideBottomMargin = remember(feedLayoutParam) {
                    feedLayoutParam?.let {
                        with(density) { (it.bottomHeight + it.navBarHeight).toDp() }
                    } ?: 0.dp
                }
                Box(
                    modifier = Modifier
                        .padding(bottom = slideBottomMargin)
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Passes the padded Box's scope so SlideGuideContent can align its own box
                    // inside it.
                    SlideGuideContent(
                        this,
                        Modifier)
                }
            }

            GestureType.TAP -> {
                // 点击引导：限定在图片区域内
                val picModifier = if (feedLayoutParam != null) {
                    Modifier
                        .padding(top = DensityUtils.getPx2dp(feedLayoutParam.topMargin).dp)
                        .padding(top = DensityUtils.getPx2dp(feedLayoutParam.picExtraTopMargin).dp)
                        .height(DensityUtils.getPx2dp(feedLayoutParam.picHeight.toFloat()).dp)
                        .fillMaxWidth()
                } else {
                    // Without layout parameters the tap zones span the whole dialog.
                    Modifier.fillMaxSize()
                }
                Box(
                    modifier = picModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Hands over the picture-area Box scope; the zones and overlay fill that area.
                    TapGuideContent(
                        this,
                        Modifier, currentPage, onTapPre, onTapNext)
                }
            }

            else -> {
            }
        }
    }
}

/**
 * Centers a 360.dp-tall full-width box in the space above the bottom margin. The animation is
 * centered in it and the text sits at its bottom edge, over the lower part of the animation.
 */
@Composable
private fun SlideGuideContent(
    boxScope: BoxScope,
    clickModifierParam: Modifier,
) {
    Box(
        modifier = boxScope.run {
            clickModifierParam
                .fillMaxWidth()
                .height(360.dp)
                .align(Alignment.Center)
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // requiredSize keeps the animation at 360×360 even if the parent is narrower, letting it
        // overflow. The state machine name must match the one activateSlideAnimation sets active,
        // or the created callback will not start it.
        SafeRiveAnimation(
            modifier = Modifier.run {
                align(Alignment.Center)
            }
                .requiredSize(360.dp, 360.dp),
            resourceId = HomeMiscResources.slide_hand_gesture,
            stateMachineName = "state machine",
            autoplay = true,
            onCreated = { view -> activateSlideAnimation(view) },
            onError = { error -> reportSlideAnimationError(error) },
        )
        // 上滑指引提示文案（Rive 动画下方）
        Text(
            text = stringResource(HomeStringIds.home_gesture_swipe_up),
            modifier = Modifier
                .padding(horizontal = 48.dp)
                .align(Alignment.BottomCenter),
            color = AppTheme.colors.white,
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The direction flag starts true: the right (next) zone is enabled and shown. The left (previous)
 * zone is enabled and shown only while it is false.
 */
@Composable
private fun TapGuideContent(
    boxScope: BoxScope,
    modifier: Modifier,
    currentPage: String,
    onTapPre: (() -> Unit)? = null,
    onTapNext: (() -> Unit)? = null,
) {
    // The MutableState object is kept, not just the delegated var, because the right zone's click
    // handler receives it and flips it. Plain remember resets it to true if this content leaves
    // composition.
    val useTapLeftAnimationState = remember { mutableStateOf(true) }
    var useTapLeftAnimation by useTapLeftAnimationState
    // 布局：左右按 1:4 分割，左侧为上帧提示，右侧为下帧提示，Rive hand 动画覆盖在上层
    Box(modifier = Modifier.fillMaxSize()) {
        // 第一层：左右点击区域，每次只有一侧可点击并显示提示
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both zones shift their text and icon right by 5% of the screen width, for example
            // 18.dp on a 360.dp-wide screen.
            val offsetX = LocalConfiguration.current.screenWidthDp.dp * 0.05f
            // 上帧区域（左）
            ConstraintLayout(
                modifier = Modifier
                    .weight(1f)
                    .debounceClick(
                        enabled = !useTapLeftAnimation,
                        onClick = {
                            onTapPre?.invoke()
                            dispatchGuideClick(currentPage, "tap", "tap_pre_image")
                        },
                    )
                    .fillMaxHeight(),
            ) {
                // Weight 1 of 5 gives this zone 20% of the width. Its click is enabled and its
                // hint drawn only while the flag is false, so the two zones are never active at
                // once.
                if (!useTapLeftAnimation) {
                    // The text's bottom is linked to the icon's top and the text is centered
                    // horizontally on the icon, which is itself centered in the zone.
                    val (textRef, iconRef) = createRefs()
                    Text(
                        text = stringResource(HomeStringIds.home_gesture_tap_left),
                        modifier = Modifier
                            .constrainAs(textRef) {
                                bottom.linkTo(iconRef.top)
                                start.linkTo(iconRef.start)
                                end.linkTo(iconRef.end)
                            }
                            .offset(x = offsetX),
                        color = AppTheme.colors.white,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    )
                    Image(
                        painter = painterResource(id = HomeDrawableIds.home_icon_guide_pre),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(iconRef) {
                                centerTo(parent)
                            }
                            .offset(x = offsetX)
                            .size(72.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            // 下帧区域（右），点击后切换为上帧提示
            ConstraintLayout(
                modifier = Modifier
                    .weight(4f)
                    .debounceClick(
                        enabled = useTapLeftAnimation,
                        onClick = album.TaskDispatch(onTapNext, currentPage, useTapLeftAnimationState, 10) as () -> Unit,
                    )
                    .fillMaxHeight(),
            ) {
                // Weight 4 of 5 (80% of the width). Its handler gets onTapNext, the page, the
                // shared state and case 10; trackTapNextClick describes that case: call onTapNext,
                // set the flag false, log the click. The left click never sets it back, so from
                // then on the left zone stays active.
                if (useTapLeftAnimation) {
                    val (textRef, iconRef) = createRefs()
                    Text(
                        text = stringResource(HomeStringIds.home_gesture_tap_right),
                        modifier = Modifier
                            .constrainAs(textRef) {
                                bottom.linkTo(iconRef.top)
                                start.linkTo(iconRef.start)
                                end.linkTo(iconRef.end)
                            }
                            .offset(x = offsetX),
                        color = AppTheme.colors.white,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    )
                    Image(
                        painter = painterResource(id = HomeDrawableIds.home_icon_guide_next),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(iconRef) {
                                centerTo(parent)
                            }
                            .offset(x = offsetX)
                            .size(72.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }

        // 第二层：Rive hand 动画叠加层（覆盖整个区域，触摸透传）
        key(HomeMiscResources.tap_hand_gesture_guide) {
            // With no Rive worker provided, the overlay is skipped and the click zones still work.
            val riveWorker = LocalRiveWorker.current
            if (riveWorker != null) {
                val tapHandGestureGuide = HomeMiscResources.tap_hand_gesture_guide
                // Resources come from the application instance rather than the composition's
                // context.
                val resources = BaseApplication.getInstance().resources
                val riveFileResult = rememberRiveFile(
                    RiveFileSource.RawRes(tapHandGestureGuide, resources),
                    riveWorker,
                )

                // The overlay draws only once the file has loaded; other results show no hand.
                if (riveFileResult is Result.Success) {
                    val viewModelInstance = rememberViewModelInstance(
                        riveFileResult.value,
                        ViewModelSource.Named("viewmodel direction").defaultInstance(),
                    )
                    // Saved across recreation but never reassigned here, so the artboard is always
                    // "left+right".
                    var artboardName by rememberSaveable { mutableStateOf("left+right") }
                    val artboard = rememberArtboard(riveFileResult.value, artboardName)
                    // 根据当前提示方向驱动 hand 动画
                    LaunchedEffect(useTapLeftAnimation) {
                        // Runs on start and on each flag change, setting the view model boolean so
                        // the hand points at whichever zone is active.
                        viewModelInstance.setBoolean("is show left", useTapLeftAnimation)
                    }

                    // PassThrough lets taps reach the zones below; Fit.Fill stretches the artboard
                    // to the whole area.
                    Rive(
                        riveFileResult.value,
                        Modifier.fillMaxSize(),
                        artboard = artboard,
                        viewModelInstance = viewModelInstance,
                        fit = Fit.Fill,
                        pointerInputMode = RivePointerInputMode.PassThrough,
                    )
                }
            }
        }
    }
}

/**
 * 埋点辅助函数：手势引导点击
 */
private fun dispatchGuideClick(
    currentPage: String,
    guideName: String,
    clickName: String?,
) {
    val event = AppLogEventBuilder.create("guide_click")
    event.putString("current_page", currentPage)
    event.putString("guide_name", guideName)
    // click_name is left out when null, as for the slide completion event.
    if (clickName != null) {
        event.putString("click_name", clickName)
    }
    event.reportAsync()
}

/**
 * 埋点辅助函数：手势引导曝光
 */
private fun dispatchGuideShow(
    currentPage: String,
    currentGuideType: GestureType,
) {
    val event = AppLogEventBuilder.create("guide_show")
    event.putString("current_page", currentPage)
    // Every type except SLIDE is reported as "tap", including types that show no content.
    event.putString("guide_name", if (currentGuideType == GestureType.SLIDE) "swap_up" else "tap")
    event.reportAsync()
}

/** The tap guide's full-screen click target: nothing to do. */
fun noOpAction(): Any = Unit

/** The tap guide's direction: the right zone (next) is shown first. */
fun createDirectionState(): androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(true)

/** The full-screen click target of other guide types: nothing to do. */
fun noOpAction2(): Any = Unit

/** The slide animation's view was created: its state machine is set active. */
fun activateSlideAnimation(view: app.rive.runtime.kotlin.RiveAnimationView): Any {
    // The state machine and input names must match the Rive asset. The Unit return fits the
    // Any-returning callback shape.
    view.safeSetBooleanState("state machine", "active", true)
    return Unit
}

/** The slide animation failed: logged and reported as rive_animation_error. */
fun reportSlideAnimationError(error: Throwable): Any {
    // Logged before reporting, so the failure is recorded even if building or sending the event
    // throws.
    AppLogger.w(TAG, "Slide gesture animation failed: ${error.message}")
    // The catch covers only the event work; a reporting failure is logged and never reaches the
    // animation's onError path.
    try {
        val event = AppLogEventBuilder.create("rive_animation_error")
        event.putString("error_type", "rive_slide_gesture")
        event.putString("error_message", error.message ?: "unknown")
        // The page is the fixed "gesture_guide", not the page the dialog was opened on.
        event.putString("current_page", "gesture_guide")
        event.reportAsync()
    } catch (e: Exception) {
        AppLogger.w(TAG, "Failed to track animation error: ${e.message}")
    }
    return Unit
}

/** The tap guide's right zone (TaskDispatch case 10): the next frame, then only the left zone stays enabled. */
fun trackTapNextClick(onTapNext: (() -> Unit)?, currentPage: String, useTapLeftAnimationState: androidx.compose.runtime.MutableState<Boolean>): Any {
    var useTapLeftAnimation by useTapLeftAnimationState
    // The order is caller callback, then the flag flip (which enables the left zone and redirects
    // the hand), then the tap_next_image event.
    onTapNext?.invoke()
    useTapLeftAnimation = false
    dispatchGuideClick(currentPage, "tap", "tap_next_image")
    return Unit
}
