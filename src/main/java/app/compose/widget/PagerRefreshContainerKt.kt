/*
 * Wraps pager page content in a pull-to-refresh container that draws its own spinning indicator
 * over it. The composable hands four MutableState objects (offset, rotation, local-refresh flag
 * and reset animation job) to a PagerPullToRefreshNestedScrollConnection, which the nestedScroll
 * modifier feeds with scroll events, and reads the same states back to place, fade and rotate the
 * indicator. Two effects react to the caller's refreshing flag and to the offset: one zeroes
 * everything as soon as refreshing turns false, the other picks a haptic tick, an immediate reset
 * or a spin-then-reset animation. Offset changes go back to the caller through onPull.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import app.deeplink.DensityUtils
import com.callelor.moment.common.CommonStrings
import app.audiocache.UiHelpers.pxToDp
import icons.AppIcons
import theme.AppTheme
import colorutil.tint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun PagerPullToRefreshContainer(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    refreshing: Boolean,
    canRefresh: Boolean = false,
    shouldRefresh: Boolean = true,
    onRefresh: () -> Unit,
    onReset: () -> Unit = { },
    pagerState: PagerState, // Pager 状态，用于判断当前页
    index: Int = 0,
    onPull: ((Float) -> Unit)? = null,
    resetOnRelease: Boolean = false,
    onDragEnd: (() -> Unit)? = null, // 拖拽结束回调
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val hapticFeedback = LocalHapticFeedback.current
    // Read again on every recomposition, so the threshold follows the current value from
    // DensityUtils.getStatusBarHeight().
    val STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight()
    // The threshold is this distance in pixels plus the status bar value, e.g. density 3 gives 132
    // px, and with a status bar value of 72 px the threshold is 204 px.
    val THRESHOLD_OFFSET = density.run { 44.dp.toPx() }
    ////状态栏高度（动态的)
    var currentThreshold = THRESHOLD_OFFSET + STATUS_BAR_HEIGHT
    // Falls back to the 44 dp part alone when the sum is not positive, so the progress and
    // rotation divisions below keep a positive divisor.
    if (currentThreshold <= 0f) {
        currentThreshold = THRESHOLD_OFFSET;
    }
    // Tied to this composable rather than to an effect, so a reset animation launched here keeps
    // running when the snapshotFlow collector restarts, and stops only when this composable leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    // 手动管理下拉状态
    val currentOffsetState = remember { mutableFloatStateOf(0f) }
    var currentOffset by currentOffsetState
    val rotationAngleState = remember { mutableFloatStateOf(0f) }
    var rotationAngle by rotationAngleState
    val isLocalRefreshingState = remember { mutableStateOf(false) }
    var isLocalRefreshing by isLocalRefreshingState
    // Holding the running reset animation in shared state lets any path that resets the offset
    // cancel it first, so two writers never fight over offset and rotation.
    val resetAnimationJobState = remember { mutableStateOf<Job?>(null) }
    var resetAnimationJob by resetAnimationJobState
    // 刷新结束后是否需要执行回退动画
    var isReleasePending by remember { mutableStateOf(false) }

    // A refresh asked for from outside (the tab tapped again) runs like a released pull; onDragEnd
    // clears the request once the refresh is over.
    LaunchedEffect(canRefresh) { if (canRefresh && !refreshing) onRefresh() }

    // 当刷新状态消失时，停止动画并重置状态
    LaunchedEffect(refreshing) {
        // LaunchedEffect also runs on first composition, so with refreshing initially false this
        // branch, including onDragEnd, runs once at startup.
        if (!refreshing) {
            // 拖拽结束，调用onDragEnd回调
            onDragEnd?.invoke()

            // 取消正在进行的动画
            resetAnimationJob?.cancel()
            resetAnimationJob = null
            // 立即重置所有状态到初始值
            isLocalRefreshing = false
            currentOffset = 0f
            rotationAngle = 0f
            onPull?.invoke(currentOffset)
        } else {
            // 刷新开始时标记结束后需要回退，并通知当前偏移
            isReleasePending = true
            // Reports the offset held at the moment the refresh starts, so the caller can keep its
            // own layout at that pull distance.
            onPull?.invoke(currentOffset)
        }
    }

    // 监听刷新与偏移状态变化，处理松手后的重置与回退
    val refreshingState = rememberUpdatedState(refreshing)
    // Keyed only on resetOnRelease; refreshing is read through rememberUpdatedState, so the
    // collector sees its latest value without being restarted each time it flips.
    LaunchedEffect(resetOnRelease) {
        val refreshing by refreshingState
        // Emits once at start, then only when the combined flag flips, so further pulling while
        // the offset is already positive does not run the branches again.
        snapshotFlow { refreshing || currentOffset > 0f }
            .distinctUntilChanged()
            .collect {
                // Because emissions happen only on a flip, this branch runs when the flag goes
                // from false to true with both parts already set at that moment, or on the first
                // emission.
                if (refreshing && currentOffset > 0f) {
                    // 触发震动反馈
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    // 保持刷新状态，不自动执行逻辑
                } else if (!refreshing && resetOnRelease) {
                    // 当刷新结束且当前状态需要重置时，直接归零
                    resetAnimationJob?.cancel()
                    resetAnimationJob = null
                    currentOffset = 0f
                    rotationAngle = 0f
                    onPull?.invoke(currentOffset)
                } else if (!refreshing && isReleasePending) {
                    // 当刷新结束且需要回退时，执行回退动画
                    isLocalRefreshing = false
                    // Cleared before launching, so a later emission cannot start a second spin for
                    // the same refresh.
                    isReleasePending = false

                    // 取消之前的动画任务
                    resetAnimationJob?.cancel()

                    // 启动新的动画任务
                    resetAnimationJob = coroutineScope.launch {
                        // 首先更新偏移值
                        currentOffset = 0f

                        // 等待一小段时间确保动画系统准备好
                        delay(UiHelpers.ANIMATION_PREPARATION_DELAY)

                        // 继续旋转直到完成一整圈（360度），然后再回弹
                        // 当前角度为0，需要旋转到360度（完成一圈）
                        val targetRotation = 360f

                        // 第一阶段：继续旋转完成一整圈，延长旋转时间
                        val rotationAnimation = Animatable(0f)
                        // Linear tween from 0 to 360 over REFRESH_ANIMATION_DURATION; the block
                        // runs on every frame and copies the animated value into rotationAngle.
                        // Cancelling the job stops animateTo, so the final reset below is then
                        // skipped and the cancelling path sets its own values.
                        rotationAnimation.animateTo(
                            targetValue = targetRotation,
                            animationSpec = tween(
                                durationMillis = UiHelpers.REFRESH_ANIMATION_DURATION,
                                easing = LinearEasing // 使用线性动画，匀速旋转
                            )
                        ) {
                            rotationAngle = value
                            onPull?.invoke(currentOffset)
                        }

                        // 第二阶段：在旋转完成后回弹
                        delay(UiHelpers.REFRESH_ANIMATION_GROUP_SPACING) // 短暂延迟

                        // Dropping the rotation from 360 back to 0 shows no jump, because a full
                        // turn and no turn draw the icon the same way.
                        currentOffset = 0f
                        rotationAngle = 0f
                        onPull?.invoke(currentOffset)

                        // 清理动画任务
                        resetAnimationJob = null
                    }
                } else if (!it) {
                    // Only once neither refreshing nor pulled: a pull just begun keeps its offset.
                    // 当刷新结束且无需回退时，直接重置状态，防止回弹
                    isLocalRefreshing = false
                    currentOffset = 0f
                    rotationAngle = 0f
                    onPull?.invoke(currentOffset)
                    // 清理动画任务
                    resetAnimationJob?.cancel()
                    resetAnimationJob = null
                }
            }
    }

    // 自定义嵌套滚动连接
    val nestedScrollConnection = remember(enabled, refreshing) {
        // Passes the MutableState objects themselves, so the connection's writes recompose this
        // container. The remember keys are enabled and refreshing only, so threshold, callbacks
        // and pagerState are captured when it is built and stay fixed until one of those two keys
        // changes.
        PagerPullToRefreshNestedScrollConnection(
            refreshing = refreshing,
            enabled = enabled,
            onPull = onPull,
            thresholdOffset = currentThreshold,
            pagerState = pagerState,
            hapticFeedback = hapticFeedback,
            currentOffset = currentOffsetState,
            coroutineScope = coroutineScope,
            isLocalRefreshing = isLocalRefreshingState,
            onRefresh = onRefresh,
            rotationAngle = rotationAngleState,
            resetAnimationJob = resetAnimationJobState
        )
    }

    // With enabled false the connection is not attached, so pulls never reach the shared states.
    val modifierWithScroll = remember(enabled, modifier, nestedScrollConnection) {
        if (enabled) {
            // 只有在启用时才应用嵌套滚动连接
            modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
        } else {
            // 否则正常显示内容
            modifier.fillMaxSize()
        }
    }


    // Box draws later children on top, so the indicator is drawn over the content.
    Box(modifier = modifierWithScroll) {
        // 主要内容
        content()

        // 只有在有偏移时才显示刷新按钮
        if (currentOffset > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .align(Alignment.TopCenter)
                    .offset(y = pxToDp(currentOffset) - 60.dp),
            ) {
                // 根据偏移计算透明度
                val progress = if (currentThreshold > 0) {
                    // With a 200 px threshold, an offset of 130 px gives 0.65. Any offset past the
                    // threshold is clamped to 1.
                    val rawProgress = currentOffset / currentThreshold
                    // 使用coerceIn确保progress在[0,1]范围内
                    rawProgress.coerceIn(0f, 1f)
                } else {
                    0f
                }

                // 计算透明度，30%之前完全透明，30%到100%渐变
                val alpha = if (progress <= 0.3f) {
                    // Continuing the 200 px example, up to 60 px the indicator stays invisible. At
                    // 130 px, (0.65 − 0.3) / 0.7 = 0.5, and it is fully opaque from 200 px on.
                    0f // 30%之前完全透明
                } else {
                    // 30%到100%之间的渐变，确保结果在合理范围内
                    val fadeProgress = (progress - 0.3f) / 0.7f
                    // 明确限制透明度范围
                    fadeProgress.coerceIn(0f, 1f)
                }
                // 旋转角度随下拉偏移增加，并叠加当前旋转角度
                val currentRotation = if (currentThreshold > 0) {
                    // The pull part is not clamped, so each threshold length of pull adds one full
                    // turn. With a 200 px threshold, 100 px gives 180° and 300 px gives 540°, plus
                    // any spin from the reset animation.
                    currentOffset / currentThreshold * 360f + rotationAngle
                } else {
                    rotationAngle
                }

                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .alpha(alpha), // 应用透明度
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(AppIcons.refreshIcon()),
                        contentDescription = "Refreshing",
                        modifier = Modifier
                            .size(24.dp)
                            .rotate(currentRotation), // 使用计算出的旋转角度
                        colorFilter = tint(AppTheme.colors().contentColor)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(CommonStrings.common_pull_to_refresh),
                        color = AppTheme.colors().contentColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
