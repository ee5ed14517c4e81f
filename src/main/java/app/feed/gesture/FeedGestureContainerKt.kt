/*
 * Builds a full-size touch layer over the feed canvas and routes pointer input through up to four
 * pointerInput handlers: a pointerKey handler on the outer Box, and makeSame, callback and
 * tap/drag handlers chained on an inner Box sized to the canvas. The handlers share two flags
 * remembered here, overlayShown and dialogShown, through getter and setter lambdas, so a change
 * made by one handler is seen by the others. Parameter values reach the long-running gesture
 * coroutines through rememberUpdatedState holders, so they stay current without restarting a
 * coroutine. Zoom bounds are computed on each recomposition from the layout and picture sizes.
 */
package app.feed.gesture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import app.functions2.ZoomBoundsCalculator
import app.story.feed.PointerGestureHandler
import app.brinonex.FeedLayoutParam
import app.feed.model.AccountSettingsUiState
import app.feed.model.FeedContext
import app.feed.model.GestureCallbacks
import app.feed.model.MakeSameController

/**
 * 피드 캔버스 위의 터치 제스처를 처리하는 컨테이너.
 *
 * - pointerKey 가 있으면 바깥 Box 에서 pointerKey 전용 제스처를 처리한다.
 * - callbacks 가 있으면 안쪽 Box 에서 콜백 제스처를 처리한다.
 * - overlayVisible 이면 makeSame 제스처를 처리한다.
 * - 탭/더블탭/드래그 제스처는 항상 안쪽 Box 에서 처리한다.
 */
@Composable
fun FeedGestureContainer(
    modifier: Modifier = Modifier,
    layoutParam: FeedLayoutParam?,
    callbacks: GestureCallbacks? = null,
    doubleTapEnabled: Boolean = false,
    onDoubleTap: ((Offset) -> Unit)? = null,
    onTap: (() -> Unit)? = null,
    onDragStart: (() -> Unit)? = null,
    onDragEnd: (() -> Unit)? = null,
    onDragCancel: (() -> Unit)? = null,
    onDragMove: (() -> Unit)? = null,
    pointerKey: AccountSettingsUiState? = null,
    feedContext: FeedContext? = null,
    overlayVisible: Boolean = false,
    makeSameValue: Float = 0f,
    zoomScale: Float = 1f,
    initialZoom: Float = zoomScale,
    zoomOffset: Float = 0f,
    customPicWidth: Float = 0f,
    customPicHeight: Float = 0f,
    fadeDistance: Float = 0f,
    makeSameController: MakeSameController? = null,
    onStateChanged: ((mode: Boolean, creatorBaseId: Long) -> Unit)? = null,
    makeSameEnabled: Boolean = false,
) {
    // Without layout parameters nothing is composed, so no touch area or handler exists.
    if (layoutParam == null) return
    val density = LocalDensity.current
    val hapticFeedback = LocalHapticFeedback.current

    // 제스처 처리기에서 최신 값을 읽기 위한 State
    val overlayShownState = rememberUpdatedState(overlayVisible)
    // Each holder is rewritten on every recomposition, and handlers read .value when a gesture
    // happens, so a handler keyed on other values still sees the newest value without being
    // restarted.
    val makeSameValueState = rememberUpdatedState(makeSameValue)
    val zoomScaleState = rememberUpdatedState(zoomScale)
    val initialZoomState = rememberUpdatedState(initialZoom)
    val zoomOffsetState = rememberUpdatedState(zoomOffset)
    val customPicWidthState = rememberUpdatedState(customPicWidth)
    val customPicHeightState = rememberUpdatedState(customPicHeight)
    val fadeDistanceState = rememberUpdatedState(fadeDistance)
    val makeSameControllerState = rememberUpdatedState(makeSameController)
    val onStateChangedState = rememberUpdatedState(onStateChanged)
    val makeSameEnabledState = rememberUpdatedState(makeSameEnabled)
    // overlayShown/dialogShown 은 로컬 State 로 관리
    var overlayShown by remember { mutableStateOf(false) }
    // The tolerance depends on the current density; at density 3.0 the 20 dp tolerance is 60 px.
    val overlayShownTolerancePx = with(density) { 20.dp.toPx() }
    // Both the callbacks handler and FeedGestureHandler read and write this flag through lambdas.
    var dialogShown by remember { mutableStateOf(false) }

    // 결과를 사용하지 않는 비교
    if (overlayVisible) {
        makeSameValue > MAKE_SAME_N_PLUS_ONE_THRESHOLD
    }

    // Clamped into [0, 1] before the bounds calculation, so 1.4 becomes 1 and -0.2 becomes 0.
    val finalEffectiveScale = zoomScale.coerceIn(0f, 1f)
    val finalEffectiveInitialZoom = initialZoom.coerceIn(0f, 1f)

    // customPicWidth/Height 가 >0 이면 그 값을, 아니면 layoutParam 값을 사용한다.
    val bcPicWidth = customPicWidth.takeIf { it > 0f } ?: layoutParam.picWidth
    // Zero or negative custom sizes fall back to the layout size: 0f gives layoutParam.picHeight,
    // while 480f stays 480f.
    val bcPicHeight = customPicHeight.takeIf { it > 0f } ?: layoutParam.picHeight
    // The full picture height and the extra top margin always come from layoutParam, while the
    // picture size uses the resolved custom or layout values.
    val bcResult = ZoomBoundsCalculator.calculate(
        canvasW = layoutParam.width,
        fullPicH = layoutParam.picHeight,
        bottomMargin = layoutParam.picExtraTopMargin,
        customPicWidth = bcPicWidth,
        customPicHeight = bcPicHeight,
        zoomScale = finalEffectiveScale,
        initialZoom = finalEffectiveInitialZoom,
        zoomOffset = zoomOffset
    )
    // 계산만 하고 사용하지 않는 이동 범위
    val panRangeX = (bcResult.maxX - bcResult.minX).coerceAtLeast(0f)
    // A span is clamped at zero, so bounds with maxY below minY, such as minY 10 and maxY 4, give
    // 0 instead of -6.
    val panRangeY = (bcResult.maxY - bcResult.minY).coerceAtLeast(0f)

    // pointerKey 가 있으면 바깥 Box 에서 pointerKey 전용 제스처 처리
    val pointerKeyModifier = if (pointerKey != null) {
        // Keyed on pointerKey, so a new non-equal settings state cancels this handler and starts a
        // fresh one.
        Modifier.pointerInput(pointerKey) {
            PointerGestureHandler(
                pointerKey = pointerKey,
                hapticFeedback = hapticFeedback,
                isOverlayShown = { overlayShown },
                setOverlayShown = { overlayShown = it },
            ).handle(this)
        }
    } else {
        // An empty Modifier adds nothing when passed to then().
        Modifier
    }

    // callbacks 가 있으면 콜백 제스처 처리
    val callbacksModifier = if (callbacks != null) {
        // Keyed only on callbacks; every other input is passed as a State holder or lambda, so
        // those values can change without restarting the handler.
        Modifier.pointerInput(callbacks) {
            PointerGestureHandler(
                overlayShownState = overlayShownState,
                makeSameValueState = makeSameValueState,
                callbacks = callbacks,
                overlayShownTolerancePx = { overlayShownTolerancePx },
                getIsDialogShown = { dialogShown },
                setOverlayShown = { overlayShown = it },
                setIsDialogShown = { dialogShown = it },
                onStateChanged = onStateChangedState,
                onStateChangedMakeSameEnabled = makeSameEnabledState,
            ).handle(this)
        }
    } else {
        Modifier
    }

    // The handler is attached only while overlayVisible is true; when it becomes false the
    // modifier leaves the chain and its coroutine is cancelled.
    val makeSameModifier = if (overlayVisible) {
        // The Unit key means the handler is never restarted while it stays attached; it reads
        // changing values through the State holders.
        Modifier.pointerInput(Unit) {
            PointerGestureHandler(
                makeSameValueState = makeSameValueState,
                makeSameControllerState = makeSameControllerState,
                fadeDistanceState = fadeDistanceState,
            ).handle(this)
        }
    } else {
        Modifier
    }

    // 탭/더블탭/드래그 제스처 처리
    val gestureModifier = Modifier.pointerInput(
        doubleTapEnabled,
        onDoubleTap,
        onDragMove,
        feedContext,
        onTap,
        onDragStart,
        onDragEnd,
        onDragCancel,
        layoutParam
    ) {
        // A change to any of the nine keys, including layoutParam, restarts this handler, while
        // zoom and makeSame values reach it through State holders.
        FeedGestureHandler(
            doubleTapEnabled = doubleTapEnabled,
            feedContext = feedContext,
            onDoubleTap = onDoubleTap,
            hapticFeedback = hapticFeedback,
            isOverlayShown = { overlayShown },
            setOverlayShown = { overlayShown = it },
            isDialogShown = { dialogShown },
            setDialogShown = { dialogShown = it },
            layoutParam = layoutParam,
            overlayVisibleState = overlayShownState,
            makeSameValueState = makeSameValueState,
            finalEffectiveScaleState = zoomScaleState,
            bcPicWidthState = customPicWidthState,
            bcPicHeightState = customPicHeightState,
            finalEffectiveInitialZoomState = initialZoomState,
            zoomOffsetState = zoomOffsetState,
            makeSameControllerState = makeSameControllerState,
            onTap = onTap,
            onDragCancel = onDragCancel,
            onDragMove = onDragMove,
            onDragStart = onDragStart,
            onDragEnd = onDragEnd
        ).handle(this)
    }

    // The outer Box fills its parent, so the pointerKey handler receives touches across the whole
    // area, including outside the canvas.
    val modifierChain: Modifier = modifier
        .fillMaxSize()

    // The inner Box is a child of this Box, centered horizontally and pushed down by topMargin,
    // with its pixel sizes converted to dp.
    Box(
        modifier = modifierChain.then(pointerKeyModifier),
        contentAlignment = Alignment.TopStart
    ) {
        // 캔버스 영역과 같은 크기의 터치 영역
        Box(
            modifier = Modifier
                .padding(top = with(density) { layoutParam.topMargin.toDp() })
                .align(Alignment.TopCenter)
                .width(with(density) { layoutParam.width.toDp() })
                .height(with(density) { layoutParam.height.toDp() })
                .then(makeSameModifier)
                .then(callbacksModifier)
                .then(gestureModifier)
        ) {}
    }
}

private const val TAG = "FeedGestureContainer"

/**
 * Checked against makeSameValue while the overlay is visible: a value of 0.6 is above the
 * threshold, while 0.5 itself is not.
 */
private const val MAKE_SAME_N_PLUS_ONE_THRESHOLD = 0.5f
