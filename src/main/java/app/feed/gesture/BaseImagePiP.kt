/*
 * Draws a small picture-in-picture thumbnail of a story image inside a BoxScope and snaps it
 * between three anchors: bottom-left, top-left and top-right. BaseImagePiP resolves the URL, sizes
 * the thumbnail from the image's aspect ratio, computes the anchor offsets from the card layout,
 * and springs toward whichever anchor PiPAnchorStore currently holds. PiPContent draws the box,
 * loads the image with retries and turns raw pointer events into tap or drag callbacks. Drag ends
 * and taps choose an anchor, save it to PiPAnchorStore and send feed reports; the store's flow
 * then feeds the new position back on the next recomposition. The object's onImageStateChanged
 * passes the loaded image size and the loading state back up through callbacks.
 */
package app.feed.gesture

import app.analytics2.AppLogEventBuilder
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.size.Size
import coil3.size.SizeResolver
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.R
import app.context.ImageLoaderFactory
import app.layout.LayoutDimens
import logging.AppLogger
import feed.groupleave.FeedReporter
import app.brinonex.FeedLayoutParam
import app.brinonex.BrinoNexItem
import theme.AppTheme
import app.deeplink.dp2px
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val TAG = "BaseImagePiP"

// 点击反馈动效参数
private const val TAP_BOUNCE_EXPAND_DURATION = 150
private const val TAP_BOUNCE_SCALE = 1.05f
/**
 * The expand and shrink tweens run back to back, so one tap keeps further taps locked for 150 +
 * 250 = 400 ms.
 */
private const val TAP_BOUNCE_SHRINK_DURATION = 250

// 小图尺寸常量
private val PIP_MIN_EDGE: Dp = 90.dp  // 较短边最小值
/**
 * Shared by the shadow, border and clip so all three follow the same rounded outline.
 */
private val PIP_CORNER_RADIUS: Dp = 12.dp

// 速度阈值，超过此速度才认为是"甩出"
private val ESCAPE_VELOCITY_THRESHOLD: Dp = 1000.dp

/**
 * Vertical travel at the bounce peak; its sign comes from the current anchor.
 */
private val TAP_BOUNCE_OFFSET: Dp = 10.dp

/**
 * Ease-out curve for the expand half of the bounce.
 */
val TAP_BOUNCE_EXPAND_EASING = CubicBezierEasing(0f, 0f, 0.58f, 1f)
/**
 * The second control point's y of 1.45 is above 1, so the shrink can overshoot past 0 before
 * settling, briefly reversing scale and offset.
 */
val TAP_BOUNCE_SHRINK_EASING = CubicBezierEasing(0.45f, 1.45f, 0.8f, 1f)

/**
 * Returns without drawing when the story has no image at storyIndex, the image has no PiP entry,
 * the URL is blank or the card size is not positive. onTap runs only on the first tap that
 * PiPAnchorStore records; onPiPSizeUpdate gets true when a tap bounce starts and false when it
 * ends.
 */
@Composable
fun BoxScope.BaseImagePiP(
    brinoNexItem: BrinoNexItem,
    storyIndex: Int,
    currentPageName: String,
    imageCardParams: FeedLayoutParam,
    bottomSheetExpanded: Boolean = false,
    snapWithAnimation: Boolean = false,
    onTap: () -> Unit = {},
    onPiPSizeUpdate: ((Boolean) -> Unit)? = null
) {
    val image = brinoNexItem.baseStory.images.getOrNull(storyIndex) ?: return
    val pipImage = image.pipImages?.firstOrNull() ?: return
    
    // A null, blank or unconvertible URL becomes empty, which the next line treats as nothing to
    // show; keyed on the raw URL so the conversion runs once per URL.
    val imageUrl = remember(pipImage.url) { 
        pipImage.url?.takeIf { it.isNotBlank() }?.let { toDownloadUrl(it) ?: "" } ?: "" 
    }
    if (imageUrl.isBlank()) return

    val density = LocalDensity.current
    // Card size and top margin are truncated to whole pixels; bottomPadding is a pixel value that
    // is converted to dp below.
    val containerWidth = imageCardParams.width.toInt()
    val containerHeight = imageCardParams.height.toInt()
    val imageTopMargin = imageCardParams.topMargin.toInt()
    val bottomPadding = imageCardParams.bottomPadding
    
    // 小图距离图片顶部的避让距离：44dp + 12dp
    val imageTopSafeAreaInsetPx = remember { with(density) { (44.dp.toPx() + 12.dp.toPx()).toInt() } }
    
    // 动态计算小图底部偏移：根据 bottomSheet 展开状态决定
    val pipBottom = remember(bottomSheetExpanded, bottomPadding, snapWithAnimation) {
        // Space kept clear below the bottom anchor, in px. snapWithAnimation takes precedence over
        // the sheet state and reserves only the bottom bar; an expanded sheet adds its top
        // spacing, header and bottom spacing to bottomPadding and the bar.
        with(density) {
            if (snapWithAnimation) {
                LayoutDimens.bottomBarHeight().dp.toPx()
            } else if (bottomSheetExpanded) {
                (bottomPadding.toDp() + LayoutDimens.sheetTopSpacing().dp + LayoutDimens.sheetHeaderHeight().dp +
                    LayoutDimens.bottomBarHeight().dp + LayoutDimens.sheetBottomSpacing().dp).toPx()
            } else {
                (bottomPadding.toDp() + LayoutDimens.bottomBarHeight().dp).toPx()
            }
        }.toInt()
    }

    // 图片尺寸（用于计算小图正确的宽高比）
    var imageWidth by remember(imageUrl) { mutableIntStateOf(0) }
    var imageHeight by remember(imageUrl) { mutableIntStateOf(0) }
    // The real pixel size is reported once the image loads; 0 means not yet known, so the metadata
    // size from pipImage is used. Both reset to 0 when the URL changes.
    val actualImageWidth = if (imageWidth > 0) imageWidth else pipImage.width
    val actualImageHeight = if (imageHeight > 0) imageHeight else pipImage.height

    LaunchedEffect(imageUrl) {
        AppLogger.d(TAG, "[Image] pipImageUrl=$imageUrl")
    }
    
    // 读取上次保存的位置（响应式）
    val currentAnchor by PiPAnchorStore.currentAnchor.collectAsState()
    
    // ========== 拖动状态 ==========
    val isDragging = remember(imageUrl) { mutableStateOf(false) }
    // Non-null only while dragging; holds the finger-driven position that replaces the animated
    // one.
    val dragOffset = remember(imageUrl) { mutableStateOf<Offset?>(null) }
    
    // ========== 防止重复点击 ==========
    val isClickLocked = remember(imageUrl) { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        AppLogger.d(TAG, "[Init] url=$imageUrl, imageSize=${actualImageWidth}x$actualImageHeight, container=${containerWidth}x$containerHeight, anchor=$currentAnchor")
    }
    
    // A card without a positive size gets no thumbnail.
    if (containerWidth <= 0 || containerHeight <= 0) {
        AppLogger.d(TAG, "[Skip] Container size invalid: ${containerWidth}x$containerHeight")
        return
    }
    
    LaunchedEffect(currentAnchor) {
        AppLogger.d(TAG, "[Anchor] currentAnchor=$currentAnchor")
    }

    // Height 0 falls back to ratio 1; width 0 gives ratio 0, which the clamp below raises to 0.5.
    val aspectRatio = if (actualImageHeight > 0) (actualImageWidth.toFloat() / actualImageHeight) else 1f
    
    // The shorter side is 90dp and the longer side scales with the ratio clamped to 0.5..2.0, so
    // it is at most 180dp. Example: 1200x800 gives 1.5 and 135dp x 90dp; 400x1600 gives 0.25,
    // clamped to 0.5, so 90dp x 180dp.
    val (pipSizeWidth, pipSizeHeight) = remember(actualImageWidth, actualImageHeight) {
        // 限制宽高比在合理范围内
        val clampedRatio = aspectRatio.coerceIn(0.5f, 2.0f)
        // 较短边固定 90dp，较长边 = 90 × 宽高比
        val (w, h) = if (clampedRatio >= 1f) {
            // 宽图：高 = 90，宽 = 90 × ratio
            PIP_MIN_EDGE * clampedRatio to PIP_MIN_EDGE
        } else {
            // 长图：宽 = 90，高 = 90 / ratio
            PIP_MIN_EDGE to PIP_MIN_EDGE / clampedRatio
        }
        AppLogger.d(TAG, "[Size] imageSize=${actualImageWidth}x$actualImageHeight, ratio=$aspectRatio, clampedRatio=$clampedRatio, pipSize=${w}x$h")
        w to h
    }
    
    // 三个锚点位置及左下角到右上角的斜率
    val (anchorPositions, diagonalSlope) = remember(containerWidth, containerHeight, pipSizeWidth, pipSizeHeight, imageTopMargin, pipBottom) {
        // 边距（防止贴边）
        val edgeMargin = with(density) { LayoutDimens.getPipHorizontalMargin().dp.toPx() }
        val pipWidthPx = with(density) { pipSizeWidth.toPx() }
        val pipHeightPx = with(density) { pipSizeHeight.toPx() }
        
        // Anchors are top-start offsets in px within the enclosing box. Bottom-left sits
        // edgeMargin above the reserved bottom space plus the thumbnail's own height; both top
        // anchors sit the safe-area inset below the card top.
        val yBottom = imageTopMargin + containerHeight - pipHeightPx - pipBottom - edgeMargin
        val yTop = (imageTopMargin + imageTopSafeAreaInsetPx).toFloat()
        val xRight = containerWidth - pipWidthPx
        // dx is the horizontal gap between the left anchor (x = edgeMargin) and the right anchor
        // (x = xRight - edgeMargin). Example: container 1080, thumbnail 270px, margin 40 give
        // xRight 810 and dx 730; with yBottom 1500 and yTop 300 the slope is 1200 / 730 ≈ 1.64.
        val dx = xRight - 2 * edgeMargin
        // 可用宽度不足时使用固定斜率 1.7
        val slope = if (dx > 0) abs(yBottom - yTop) / dx else 1.7f
        
        AppLogger.d(TAG, "[Anchor] Computing positions: imageTopMargin=$imageTopMargin, topSafeInset=$imageTopSafeAreaInsetPx, containerHeight=$containerHeight, bottomOffset=$pipBottom, pipHeight=$pipHeightPx, bottomLeftY=$yBottom, topY=$yTop, diagonalSlope=$slope")
        
        mapOf(
            PiPAnchor.BOTTOM_LEFT to Offset(edgeMargin, yBottom),
            PiPAnchor.TOP_LEFT to Offset(edgeMargin, yTop),
            PiPAnchor.TOP_RIGHT to Offset(xRight - edgeMargin, yTop)
        ) to slope
    }
    
    // PiP主体动画弹簧
    val pipAnimSpring = spring<Offset>(
        dampingRatio = 0.7f,
        stiffness = 1500f
    )
    
    // Changes whenever PiPAnchorStore emits a new anchor; the spring then runs from wherever the
    // animation currently is.
    val targetOffset = anchorPositions[currentAnchor] ?: Offset.Zero
    
    // A damping ratio of 0.7 is below 1, so the spring overshoots slightly before settling on the
    // anchor.
    val pipOffset by animateOffsetAsState(
        targetValue = targetOffset,
        animationSpec = pipAnimSpring,
        label = "pip_position"
    )
    
    // ========== 点击反馈动效 ==========
    // 左下角时向上弹出，其余位置向下弹出
    val isLeftSide = currentAnchor == PiPAnchor.BOTTOM_LEFT
    val bounceDirection = if (isLeftSide) -1f else 1f  // -1=向上, 1=向下
    val bounceOffsetPx = with(density) { TAP_BOUNCE_OFFSET.toPx() }
    
    // Runs 0→1→0 for each tap, with 0 meaning at rest; it drives both the scale and the vertical
    // bounce offset.
    val bounceAnimKey = remember(imageUrl) { Animatable(0f) }

    // Keyed on the lock flag: handleTap setting it true starts one bounce, and clearing it at the
    // end restarts this effect, which then does nothing. The lock is released only after both
    // tweens finish.
    LaunchedEffect(isClickLocked.value) {
        if (isClickLocked.value) {
            onPiPSizeUpdate?.invoke(true)
            bounceAnimKey.animateTo(1f, tween(TAP_BOUNCE_EXPAND_DURATION, easing = TAP_BOUNCE_EXPAND_EASING))
            bounceAnimKey.animateTo(0f, tween(TAP_BOUNCE_SHRINK_DURATION, easing = TAP_BOUNCE_SHRINK_EASING))
            isClickLocked.value = false
            onPiPSizeUpdate?.invoke(false)
        }
    }
    
    // At the peak (value 1) the scale is 1.05 and the offset is 10dp up on bottom-left or 10dp
    // down elsewhere; at rest they are 1 and 0.
    val bounceScale = 1f + bounceAnimKey.value * (TAP_BOUNCE_SCALE - 1f)
    val bounceOffsetCompose = bounceAnimKey.value * (bounceOffsetPx * bounceDirection)
    
    // 图片是否正在加载
    val isLoading = remember(imageUrl) { mutableStateOf(true) }

    LaunchedEffect(isDragging.value) {
        AppLogger.d(TAG, "[Gesture] isDragging=${isDragging.value}")
    }

    // 拖动中优先使用拖动位置
    val finalOffset = if (isDragging.value) dragOffset.value ?: pipOffset else pipOffset

    // 根据方向在锚点间选择目标
    fun calculateTargetFromDirection(direction: Offset, slope: Float): PiPAnchor =
        when (currentAnchor) {
            // From bottom-left, top-left needs an upward vector more than 2 × slope times steeper
            // than it is wide: with slope 1.5, |y| must exceed 3|x|. Any other vector with a
            // rightward part goes to top-right, and anything else keeps the anchor.
            PiPAnchor.BOTTOM_LEFT -> {
                when {
                    // 向上滑动
                    direction.y < 0 && abs(direction.y) > abs(direction.x) * (2 * slope) -> PiPAnchor.TOP_LEFT
                    // 向右
                    direction.x > 0 -> PiPAnchor.TOP_RIGHT
                    else -> currentAnchor
                }
            }
            // From top-left, bottom-left needs |y| > slope × |x| downward; otherwise a rightward
            // part goes to top-right. A purely leftward or upward vector keeps top-left.
            PiPAnchor.TOP_LEFT -> {
                when {
                    // 向下滑动
                    direction.y > 0 && abs(direction.y) > abs(direction.x) * slope -> PiPAnchor.BOTTOM_LEFT
                    // 向右
                    direction.x > 0 -> PiPAnchor.TOP_RIGHT
                    else -> currentAnchor
                }
            }
            // From top-right, bottom-left needs only |y| > 0.5 × slope × |x|, so with slope 1.5
            // any downward vector with |y| > 0.75|x| qualifies; a flatter leftward vector goes to
            // top-left, and a flat down-right one stays.
            PiPAnchor.TOP_RIGHT -> {
                when {
                    // 向下滑动
                    direction.y > 0 && abs(direction.y) > slope * 0.5 * abs(direction.x) -> PiPAnchor.BOTTOM_LEFT
                    // 向左
                    direction.x < 0 -> PiPAnchor.TOP_LEFT
                    else -> currentAnchor
                }
            }
        }

    /**
     * 解析拖动结束后的目标锚点：
     * - 甩出：沿速度方向选目标；若目标 == currentAnchor 视为无效
     * - 距离够：沿拖动方向选目标；同样禁止"选到自己"
     * - 拖太短：回弹到 currentAnchor
     */
    fun determineTargetAnchor(
        drag: Offset,
        velocity: Velocity,
        slope: Float
    ): PiPAnchor {
        AppLogger.d(TAG, "[Gesture] determineTarget: drag=$drag, velocity=$velocity, slope=$slope")
        
        // The threshold in dp per second is converted to px per second to match the tracker's
        // velocity.
        val velThresholdPx = with(density) { ESCAPE_VELOCITY_THRESHOLD.toPx() }
        val velocityOffset = Offset(velocity.x, velocity.y)
        
        // 1) 判断是否"甩出"（基于速度）
        if (velocityOffset.getDistance() > velThresholdPx) {
            val target = calculateTargetFromDirection(velocityOffset, slope)
            if (target != currentAnchor) {
                AppLogger.d(TAG, "[Gesture] Valid fling detected, target=$target")
                return target
            }
            // Falls through so that a fling mapping to the current anchor can still move the
            // thumbnail by distance.
            AppLogger.d(TAG, "[Gesture] Fling direction invalid (no escape target), treating as snap back")
        }
        
        // 2) 判断是否"拖到了距离"（基于位移）
        val dragThreshold = 200.dp2px
        // Measured on the total drag, which includes the movement made before the touch slop was
        // crossed.
        if (drag.getDistance() >= dragThreshold) {
            val target = calculateTargetFromDirection(drag, slope)
            if (target != currentAnchor) {
                AppLogger.d(TAG, "[Gesture] Drag distance sufficient, target=$target")
                return target
            }
        }
        
        // 3) 拖得太短或方向无效 → 回弹到 currentAnchor
        AppLogger.d(TAG, "[Gesture] Snap back to $currentAnchor")
        return currentAnchor
    }

    fun handleDragStart() {
        isDragging.value = true
        // Starts the finger-driven position at the drawn animated offset so the thumbnail does not
        // jump when the drag begins.
        dragOffset.value = pipOffset
    }

    // 拖动位置限制在三个锚点围成的范围内
    fun handleDrag(dragAmount: Offset) {
        // Keeps the thumbnail inside the rectangle spanned by the left and right anchor x values
        // and the top and bottom anchor y values. With anchors at x 40 and 770 and y 300 and 1500,
        // a move to (900, 100) is held at (770, 300).
        val newOffset = (dragOffset.value ?: pipOffset) + dragAmount
        val minX = min(anchorPositions[PiPAnchor.TOP_LEFT]?.x ?: 0f, anchorPositions[PiPAnchor.TOP_RIGHT]?.x ?: 0f)
        val maxX = max(anchorPositions[PiPAnchor.TOP_LEFT]?.x ?: 0f, anchorPositions[PiPAnchor.TOP_RIGHT]?.x ?: 0f)
        val minY = min(anchorPositions[PiPAnchor.TOP_LEFT]?.y ?: 0f, anchorPositions[PiPAnchor.BOTTOM_LEFT]?.y ?: 0f)
        val maxY = max(anchorPositions[PiPAnchor.TOP_LEFT]?.y ?: 0f, anchorPositions[PiPAnchor.BOTTOM_LEFT]?.y ?: 0f)
        dragOffset.value = Offset(newOffset.x.coerceIn(minX, maxX), newOffset.y.coerceIn(minY, maxY))
    }

    fun handleDragEnd(drag: Offset, velocity: Velocity) {
        // Captured before the store changes, for the report.
        val fromAnchor = currentAnchor
        // 解析目标锚点
        val targetAnchor = determineTargetAnchor(drag, velocity, diagonalSlope)
        
        // A snap-back is also saved and reported, with from and to equal.
        AppLogger.d(TAG, "[Gesture] onDragEnd, drag=$drag, velocity=$velocity, from=$currentAnchor, to=$targetAnchor")
        
        // 保存锚点
        PiPAnchorStore.saveAnchor(targetAnchor)
        
        // 上报统一拖动事件
        FeedReporter.reportRealPhotoWindowMove(
            brinoNexItem,
            currentPageName,
            "drag",
            fromAnchor.key(),
            targetAnchor.key()
        )
        
        // Clearing the drag state hands drawing back to the animated offset.
        dragOffset.value = null
        isDragging.value = false
    }

    fun handleTap() {
        AppLogger.d(TAG, "[Gesture] onTap triggered, hasShownGuide=${PiPAnchorStore.isFirstTapShown()}, currentAnchor=$currentAnchor")
        // Taps during the 400 ms bounce are ignored, including their reports.
        if (isClickLocked.value) return
        isClickLocked.value = true
        
        // 上报统一点击事件（无论是否首次都上报）
        FeedReporter.reportRealPhotoWindowClick(
            brinoNexItem,
            currentPageName,
            storyIndex,
            currentAnchor.key()
        )
        
        // Once the first-tap flag is set, taps cycle bottom-left → top-left → top-right →
        // bottom-left and never call onTap.
        if (PiPAnchorStore.isFirstTapShown()) {
            // 非首次：切换到下一个位置
            val nextAnchor = when (currentAnchor) {
                PiPAnchor.BOTTOM_LEFT -> PiPAnchor.TOP_LEFT
                PiPAnchor.TOP_LEFT -> PiPAnchor.TOP_RIGHT
                PiPAnchor.TOP_RIGHT -> PiPAnchor.BOTTOM_LEFT
            }
            AppLogger.d(TAG, "[Gesture] Moving to next position: $currentAnchor → $nextAnchor")
            
            // 上报切换位置事件
            FeedReporter.reportRealPhotoWindowMove(
                brinoNexItem,
                currentPageName,
                "click",
                currentAnchor.key(),
                nextAnchor.key()
            )
            
            PiPAnchorStore.saveAnchor(nextAnchor)
            return
        }
        
        // 首次：上报 popup_show 并回调
        PiPAnchorStore.markFirstTapShown()
        // Only the first tap sends this popup event and calls onTap; a null projectType is sent as
        // an empty group_type.
        AppLogEventBuilder.create("popup_show").apply {
            putString("group_id", brinoNexItem.baseStory.storyId)
            brinoNexItem.baseStory.projectType?.let {
                putString("group_type", "$it")
            } ?: putString("group_type", "")
            putString("popup_type", "real_photo_notice")
            send()
        }
        
        onTap()
    }
    
    // isLoading is passed as snapWithAnimation, so scale and shadow stay off until the image
    // loads; setImageSize writes the real size back, which recomputes the thumbnail size and the
    // anchors.
    PiPContent(
        imageUrl = imageUrl,
        pipSizeWidth = pipSizeWidth,
        pipSizeHeight = pipSizeHeight,
        pipOffset = finalOffset,
        bounceOffsetCompose = bounceOffsetCompose,
        bounceScale = bounceScale,
        snapWithAnimation = isLoading.value,
        onSizeUpdate = { isLoading.value = it },
        setImageSize = { w, h -> imageWidth = w; imageHeight = h },
        onTap = { handleTap() },
        onDragStart = { handleDragStart() },
        onDrag = { handleDrag(it) },
        onDragEnd = { drag, velocity -> handleDragEnd(drag, velocity) }
    )
}

/**
 * Draws the thumbnail at pipOffset plus the vertical bounce and classifies each pointer gesture as
 * a tap or a drag. The pointer coroutine survives recompositions, so the callbacks are read
 * through updated state and act on the latest anchor and offsets.
 */
@Composable
private fun BoxScope.PiPContent(
    imageUrl: String,
    pipSizeWidth: Dp,
    pipSizeHeight: Dp,
    pipOffset: Offset,
    bounceOffsetCompose: Float = 0f,
    bounceScale: Float = 1f,
    snapWithAnimation: Boolean,
    onSizeUpdate: (visible: Boolean) -> Unit,
    setImageSize: (width: Int, height: Int) -> Unit,
    onTap: () -> Unit,
    onDragStart: () -> Unit,
    onDrag: (dragAmount: Offset) -> Unit,
    onDragEnd: (dragAmount: Offset, velocity: Velocity) -> Unit,
) {
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    // 日志中只使用 URL 末尾部分
    val shortUrl = imageUrl.takeLast(30)
    
    Box(
        modifier = Modifier
            .align(Alignment.TopStart)
            .offset {
                // Only y gets the bounce offset; both values are rounded to whole pixels.
                IntOffset(pipOffset.x.roundToInt(), (pipOffset.y + bounceOffsetCompose).roundToInt())
            }
            .size(pipSizeWidth, pipSizeHeight)
            .then( if(!snapWithAnimation) Modifier.graphicsLayer {
                // Scale and shadow apply only when snapWithAnimation is false; the border and clip
                // are always drawn.
                scaleX = bounceScale
                scaleY = bounceScale
            } else Modifier
            )
            .then(if (!snapWithAnimation)Modifier.shadow(32.dp, RoundedCornerShape(PIP_CORNER_RADIUS)) else Modifier)
            .border(
                width = 2.5.dp,
                color = AppTheme.colors.borderColor,
                shape = RoundedCornerShape(PIP_CORNER_RADIUS)
            )
            .clip(RoundedCornerShape(PIP_CORNER_RADIUS))
            .background(AppTheme.colors.backgroundColor)
            .pointerInput(imageUrl) {
                // The block restarts only when imageUrl changes; each gesture follows one pointer
                // from down to up.
                AppLogger.d(TAG, "[Gesture] rebind pointerInput for $shortUrl")
                awaitEachGesture {
                    // A down already consumed by a child still starts a gesture.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val velocityTracker = VelocityTracker()
                    velocityTracker.addPointerInputChange(down)
                    
                    var dragDetected = false
                    var totalDrag = Offset.Zero

                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first pointer is followed; if it is missing from an event, the
                        // gesture ends as if lifted.
                        val change = event.changes.firstOrNull { it.id == down.id } ?: break
                        velocityTracker.addPointerInputChange(change)
                        if (change.changedToUp()) break

                        val dragAmount = change.positionChange()
                        totalDrag += dragAmount
                        // The move that crosses the slop is also passed to onDrag, but earlier
                        // moves are not; totalDrag keeps them all.
                        if (!dragDetected && totalDrag.getDistance() > viewConfiguration.touchSlop) {
                            dragDetected = true
                            currentOnDragStart()
                        }
                        if (dragDetected) {
                            // Moves are consumed only after a drag is detected.
                            change.consume()
                            currentOnDrag(dragAmount)
                        }
                    }

                    if (dragDetected) {
                        // Velocity is in px per second, from every change added since the down.
                        currentOnDragEnd(totalDrag, velocityTracker.calculateVelocity())
                    } else {
                        // No drag means a tap, including a gesture whose pointer vanished.
                        currentOnTap()
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        // Created once for this composition of the box.
        val imageLoader = remember { ImageLoaderFactory.create(context) }
        // The retry count and loaded flag are keyed on shortUrl, so they reset only when the URL's
        // last 30 characters change.
        val retryCountState = remember(shortUrl) { mutableIntStateOf(0) }
        var retryCount by retryCountState
        val isLoadedState = remember(shortUrl) { mutableStateOf(false) }
        var isLoaded by isLoadedState
        // Lets the dispose callback read the latest URL instead of the one captured when the
        // effect started.
        val currentImageUrl by rememberUpdatedState(imageUrl)
        
        // 图片未加载完成就被移除时，仅写入磁盘缓存做预热
        DisposableEffect(shortUrl) {
            // Leaving before success enqueues a full-size request that writes only to the disk
            // cache, so a later display can load from disk.
            onDispose {
                if (!isLoaded) {
                    AppLogger.d(TAG, "[Image] Composable disposed while loading, enqueue warmUp: $shortUrl")
                    imageLoader.enqueue(
                        ImageRequest.Builder(context)
                            .data(currentImageUrl)
                            .size(SizeResolver(Size.ORIGINAL))
                            .memoryCachePolicy(CachePolicy.DISABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .build()
                    )
                }
            }
        }

        // 重试次数作为缓存键的一部分，变化时重新请求
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .memoryCacheKeyExtra("retry", retryCount.toString())
            .build()

        // Each state goes to onImageStateChanged, which may raise retryCount and so rebuild the
        // request with a new memory cache key.
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(R.string.home_feed_original_photo),
            imageLoader = imageLoader,
            modifier = Modifier.matchParentSize(),
            onState = { state ->
                BaseImagePiP.onImageStateChanged(shortUrl, onSizeUpdate, setImageSize, imageUrl, retryCountState, isLoadedState, state)
            },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Static helpers without state of their own; any state they change arrives as arguments.
 */
object BaseImagePiP {
    /** A callback with nothing to do. */
    @JvmStatic
    fun unitCallback(): Any = Unit

    /** Sets the picture-in-picture's flag. */
    @JvmStatic
    fun setFlagState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
        state.value = value
        return Unit
    }

    /**
     * The picture-in-picture image's load state changed, as [PiPContent]'s image reports it: a success marks
     * [isLoaded] and hands the image's size on, an error retries up to 3 times through [retryCount].
     */
    @JvmStatic
    fun onImageStateChanged(
        shortUrl: String,
        onSizeUpdate: (Boolean) -> Unit,
        setImageSize: (Int, Int) -> Unit,
        imageUrl: String,
        retryCountState: androidx.compose.runtime.MutableIntState,
        isLoadedState: androidx.compose.runtime.MutableState<Boolean>,
        state: AsyncImagePainter.State
    ): Any {
        // The delegates read and write the caller's state objects, so changes here recompose
        // PiPContent.
        var retryCount by retryCountState
        var isLoaded by isLoadedState
        when (state) {
            is AsyncImagePainter.State.Loading -> {
                AppLogger.d(TAG, "[Image] Loading: $shortUrl, retry=$retryCount")
                // True marks loading, which keeps scale and shadow off in PiPContent.
                onSizeUpdate(true)
            }

            is AsyncImagePainter.State.Success -> {
                isLoaded = true
                // 成功时更新图片尺寸
                val intrinsicSize = state.painter.intrinsicSize
                // A painter without a positive intrinsic size leaves the metadata size in use.
                if (intrinsicSize.width > 0f && intrinsicSize.height > 0f) {
                    val w = intrinsicSize.width.toInt()
                    val h = intrinsicSize.height.toInt()
                    AppLogger.d(TAG, "[Image] Success: $shortUrl, actualSize=${w}x$h, retry=$retryCount")
                    setImageSize(w, h)
                } else {
                    AppLogger.d(TAG, "[Image] Success: $shortUrl, intrinsicSize unavailable")
                }
                onSizeUpdate(false)
            }

            is AsyncImagePainter.State.Error -> {
                // retryCount runs from 0 to 3: errors at 0, 1 and 2 each trigger a new request,
                // and the fourth error stops retrying and ends loading.
                if (retryCount < 3) {
                    AppLogger.w(TAG, "[Image] Error, retrying (${retryCount + 1}/3): $shortUrl, error=${state.result.throwable.message}")
                    // The new count changes the memory cache key extra, so recomposition builds a
                    // fresh request.
                    retryCount++
                } else {
                    AppLogger.e(TAG, "[Image] Error after 3 retries: $shortUrl, url=$imageUrl, error=${state.result.throwable.message}")
                    // isLoaded stays false, so if the box later leaves, a disk warm-up request is
                    // still enqueued.
                    onSizeUpdate(false)
                }
            }

            is AsyncImagePainter.State.Empty -> {
                AppLogger.w(TAG, "[Image] Empty: $shortUrl, url=$imageUrl")
                onSizeUpdate(false)
            }
        }
        return Unit
    }

    /** A drag starts (TaskDispatch case 9): the picture follows the finger from where it is drawn now. */
    @JvmStatic
    fun dragStartCallback(
        isDragging: androidx.compose.runtime.MutableState<Boolean>,
        pipOffsetState: androidx.compose.runtime.State<Offset>,
        dragOffset: androidx.compose.runtime.MutableState<Offset?>
    ): Any {
        // Reads the state's current value at call time.
        val pipOffset by pipOffsetState
        isDragging.value = true
        dragOffset.value = pipOffset
        return Unit
    }
}
