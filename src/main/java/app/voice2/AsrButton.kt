/*
 * A Compose voice-input button that starts recording as soon as it is touched, then decides
 * between a tap and a long press. A tap enters click recording, which shows cancel and finish
 * controls. A long press enters hold recording: sliding above the button cancels and releasing
 * finishes. A remembered AsrState drives the overlay's color, wave mode and callbacks, and every
 * state change is reported to the callback. Active recordings are reset through resetState when
 * the external isRecording turns false, when MonitorLifecycle calls onStartRequesting, and when
 * the button leaves composition. The extra overloads map other argument names onto the main
 * ASRButton.
 */
package app.voice2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import shadow.commonShadow
import theme.AppTheme
import colorutil.tint
import app.ui.MonitorLifecycle
import app.ui.debounceClick
import app.ui.debugTestTag
import app.locale.LocaleStrings.getString
import dimens.AddStoryDimens
import icons.AppIcons
import ui.toast.shortToast
import util.bytes.animValueDp
import zendario.state.AsrButtonUiState

/**
 * ASR 录音按钮组件
 *
 * 包含完整的交互逻辑：
 * 1. 点击/长按切换录音状态
 * 2. 录音时显示波形动画和取消按钮
 * 3. 检测其他状态变化并重置
 * 4. 支持禁用状态和忙碌提示
 *
 * @param modifier 外部传入的修饰符
 * @param asrButtonUiState 界面状态对象
 * @param enabled 按钮是否可用，false 时显示半透明效果且点击显示 toast
 * @param showKeyboardSwitch 是否显示切换键盘按钮
 * @param showShadow 是否显示按钮阴影
 * @param callback ASR 回调接口，用于处理录音事件
 * @param onEvent 事件回调，用于埋点统计，参数为事件名称和事件参数
 * @param onBusyClick 按钮不可用时的点击回调，用于显示提示
 * @param isRecording 外部驱动的录音状态，默认为 false
 */

@Composable
fun ASRButton(
    modifier: Modifier = Modifier,
    asrButtonUiState: AsrButtonUiState,
    enabled: Boolean = true,
    showKeyboardSwitch: Boolean = true,
    showShadow: Boolean = true,
    callback: AsrCallback? = null,
    onEvent: ((String, Map<String, Any?>) -> Unit)? = null,
    onBusyClick: (() -> Unit)? = null,
    isRecording: Boolean = false,
) {

    // Written from the gesture coroutine, the click handlers and the effects. Each write
    // recomposes the overlay and re-keys the LaunchedEffect that reports state changes.
    var asrState: AsrState by remember { mutableStateOf(AsrState.IDLE) }

    // Copied from asrButtonUiState.volume by an effect below and truncated back to Int for the
    // wave. While the state is START_RECORD the wave gets 0 instead.
    var asrRecordingVolumeDb by remember { mutableFloatStateOf(0f) }
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    // The pointerInput block is keyed on Unit and never restarts, and the release coroutine
    // outlives the composition pass that launched it. Both read these delegates so they call the
    // latest callback and onEvent, not the ones captured at first composition.
    val currentCallback by rememberUpdatedState(callback)
    val currentOnEvent by rememberUpdatedState(onEvent)


    // Drives the overlay fade. It is set true on touch and cleared by resetState, by the
    // long-press finish coroutine and by the finish image.
    val isRecordButtonHeldState = remember { mutableStateOf(false) }

    // Animates the overlay between fully hidden and fully visible over 150 ms whenever the held
    // flag flips.
    val alpha by animateFloatAsState(
        targetValue = if (isRecordButtonHeldState.value) 1f else 0f,
        animationSpec = tween(150),
        label = "wave_enter"
    )

    // Holds the coroutine launched when a long press is released. The next touch and resetState
    // cancel it, so its finish steps cannot run after a new gesture has begun.
    var closeDelayJob by remember { mutableStateOf<Job?>(null) }


    // Order matters: it notifies onCancel first, then hides the overlay, returns to IDLE and drops
    // any pending finish. The cancel image, an upward slide, a cancelled gesture, lifecycle
    // requests and disposal all end here.
    val resetState = {
        currentCallback?.onCancel()
        isRecordButtonHeldState.value = false
        asrState = AsrState.IDLE
        closeDelayJob?.cancel()
    }

    // 监听 asrState 变化，通知回调
    LaunchedEffect(asrState) {
        // Also runs on first composition, so the callback receives IDLE once before any gesture.
        callback?.onStateChanged(asrState)
    }

    // 监听外部 isRecording 变化，当外部停止录音时重置内部状态
    LaunchedEffect(isRecording) {
        // START_RECORD is deliberately absent. A finger that is down but not yet classified is not
        // reset just because isRecording is false (its default). The effect reruns only when
        // isRecording changes value.
        if (!isRecording && (asrState == AsrState.PRESS_RECORDING
                    || asrState == AsrState.CLICK_RECORDING
                    || asrState == AsrState.PRESS_CANCELING)) {
            callback?.onCancel()
            isRecordButtonHeldState.value = false
            asrState = AsrState.IDLE
        }
    }

    // 离开组合时重置仍在进行的录音
    LaunchedEffect(Unit) {
        // Suspends until the effect is cancelled on leaving composition. The finally block then
        // resets any recording that is not yet IDLE.
        try {
            awaitCancellation()
        } finally {
            if (asrState != AsrState.IDLE) {
                resetState()
            }
        }
    }

    // 监听其他状态变化，重置当前录音状态
    MonitorLifecycle(
        onStartRequesting = {
            when (asrState) {
                // Every non-IDLE state listed here is reset. IDLE falls through to the empty
                // branch.
                AsrState.START_RECORD,
                AsrState.PRESS_RECORDING,
                AsrState.PRESS_CANCELING,
                AsrState.CLICK_RECORDING -> resetState()
                else -> {}
            }
        }
    )



    // 监听外部传入的音量变化
    LaunchedEffect(asrButtonUiState.volume) {
        // Re-keyed on the volume value, so the same value arriving twice does not rerun the
        // effect.
        asrRecordingVolumeDb = asrButtonUiState.volume.toFloat()
    }


    Box(
        modifier = modifier
            .fillMaxSize()
            .height(AddStoryDimens.buttonHeight())
            .debugTestTag("input_voice_button")
            .then(
                if (enabled) {
                    // 使用 pointerInput 检测手势（支持点击和长按）
                    Modifier.pointerInput(Unit) {
                        // Handles one gesture per loop iteration. Because the block is never
                        // restarted, asrState is read through its state delegate and reflects the
                        // current value on each touch.
                        awaitEachGesture {
                            // Accepts the down even when another handler has already consumed it.
                            val down = awaitFirstDown(requireUnconsumed = false)

                            // 点击录音中由取消/完成按钮处理；无权限时只走权限申请流程
                            if (asrState == AsrState.CLICK_RECORDING || !checkHasPermission()) {
                                return@awaitEachGesture
                            }

                            // Cancels a pending long-press finish before a new recording starts,
                            // then shows the overlay immediately.
                            closeDelayJob?.cancel()
                            isRecordButtonHeldState.value = true
                            asrState = AsrState.START_RECORD
                            // Recording starts on touch, before the tap or long-press decision.
                            currentCallback?.onAsrStart()

                            // null：超时即长按；true：抬起即点击；false：手势被取消
                            val tapped = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                                // waitForUpOrCancellation returns null when the pointer is
                                // cancelled or consumed, which yields false. If the finger lifts
                                // before longPressTimeoutMillis, the result is true. If the
                                // timeout expires first, withTimeoutOrNull gives null and the code
                                // falls through to hold recording.
                                waitForUpOrCancellation() != null
                            }

                            when (tapped) {
                                true -> {
                                    // 点击：进入点击录音，等待用户手动结束或取消
                                    asrState = AsrState.CLICK_RECORDING
                                    return@awaitEachGesture
                                }
                                // A cancelled gesture ends the recording already started on touch,
                                // so onCancel is reported.
                                false -> {
                                    resetState()
                                    return@awaitEachGesture
                                }
                                null -> {}
                            }

                            // From here on the gesture is a long press; the haptic tick marks the
                            // switch to hold recording.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            asrState = AsrState.PRESS_RECORDING

                            // Only the position from the last processed event decides between
                            // cancel and finish on release.
                            var canceling = false
                            while (true) {
                                // Stops when the original pointer no longer appears in the event.
                                // canceling then keeps its last value.
                                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                if (!change.pressed) break
                                // 上滑出按钮区域，准备取消录音
                                canceling = change.position.y < 0f
                                // For example, y = -5 (above the button's top edge) turns the
                                // overlay red as PRESS_CANCELING. Moving back to y = 10 restores
                                // PRESS_RECORDING, so the user can change their mind before
                                // lifting.
                                asrState = if (canceling) AsrState.PRESS_CANCELING else AsrState.PRESS_RECORDING
                            }

                            if (canceling) {
                                resetState()
                            } else { // 松开结束录音
                                // Finishing runs in the composition's scope rather than the
                                // pointer scope and is kept in closeDelayJob so a later touch or
                                // reset can cancel it. The "asr_press" event is reported before
                                // onFinish.
                                closeDelayJob = coroutineScope.launch {
                                    currentOnEvent?.invoke("asr_press", emptyMap())
                                    currentCallback?.onFinish("asr_press")
                                    isRecordButtonHeldState.value = false
                                    asrState = AsrState.IDLE
                                }
                            }
                        }
                    }
                } else Modifier.debounceClick(
                    onClick = {
                        if (onBusyClick != null) {
                            // A disabled button uses onBusyClick when one is supplied and
                            // otherwise shows the busy toast.
                            onBusyClick()
                        } else {
                            shortToast(getString(HomeStringIds.home_ai_busy_try_later))
                        }
                    }
                )
            ),
        contentAlignment = Alignment.Center
    ) {

            // 原始按钮
            Box(
                modifier = Modifier.padding(horizontal = 4.dp).then(
                    if (showShadow) {
                        // The shadow is added only when showShadow is true.
                        Modifier.commonShadow(32.dp, AppTheme.colors.shadow, 4.dp, 32.dp)
                    } else Modifier
                ).height(AddStoryDimens.innerButtonHeight())
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(28.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Disabled content is drawn at 30% opacity. The pointer handler is also swapped
                // for the busy click above.
                Row(modifier = Modifier.fillMaxSize().alpha(
                    if (enabled) 1f else 0.3f
                ), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(HomeStringIds.home_asr_btn_desc),
                        modifier = Modifier.then(
                            if (showKeyboardSwitch) {
                                // This start padding equals the 56 dp keyboard icon on the right,
                                // which keeps the weighted label centered across the row.
                                Modifier.padding(start = 56.dp)
                            } else Modifier
                        ).weight(1f), color = AppTheme.colors.primary,
                        fontSize = 18.sp, fontWeight = FontWeight.W600,

                        textAlign = TextAlign.Center
                    )
                    if (showKeyboardSwitch) {
                        Image(
                            painterResource(HomeDrawableIds.home_icon_keyboard),
                            stringResource(HomeStringIds.home_switch_keyboard),
                            modifier = Modifier.size(56.dp).debugTestTag("input_switch_to_keyboard").debounceClick(onClick = {
                                if (enabled) {
                                    onEvent?.invoke("keyboard_click", emptyMap())
                                    // When disabled, the Elvis operator shows the toast only if
                                    // onBusyClick is null, because invoke on a non-null lambda
                                    // returns Unit.
                                    callback?.onSwitchKeyboard()
                                } else onBusyClick?.invoke() ?: shortToast(getString(HomeStringIds.home_ai_busy_try_later))
                            }).padding(12.dp), colorFilter = tint(AppTheme.colors.primary)
                        )
                    }
                }
            }


            // 根据 asrState 设置底板的颜色
            val activeColor = when (asrState) { AsrState.PRESS_CANCELING -> AppTheme.colors.error else -> AppTheme.colors.primary }

            // 录音显示层淡入淡出
            Box(modifier = Modifier.alpha(alpha).height(AddStoryDimens.buttonHeight()).padding(animValueDp(alpha, 4.dp, 0.dp))
                .fillMaxSize().background(activeColor, RoundedCornerShape(32.dp)), contentAlignment = Alignment.TopStart) {
                // In START_RECORD the wave is idle, at zero volume, in the secondary color. Click
                // recording scrolls the wave, and every other state centers it. Canceling switches
                // it to the onError color.
                VoiceWaveView(modifier = Modifier.fillMaxSize(), isRecording = asrState != AsrState.START_RECORD, volume = if (asrState == AsrState.START_RECORD) 0 else asrRecordingVolumeDb.toInt(), color = when {
                    asrState == AsrState.START_RECORD -> AppTheme.colors.secondary
                    asrState == AsrState.PRESS_CANCELING -> AppTheme.colors.onError
                    else -> AppTheme.colors.onPrimary
                }, mode = when (asrState) { AsrState.CLICK_RECORDING -> VoiceWaveMode.SCROLL else -> VoiceWaveMode.CENTER })
                // Cancel and finish exist only during click recording, since the pointer handler
                // returns early in that state and cannot end it.
                if (asrState == AsrState.CLICK_RECORDING) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Cancel goes through resetState, so onCancel fires and any pending finish
                        // job is cancelled.
                        Image(
                            AppIcons.closePainter(),
                            stringResource(CommonStrings.common_cancel),
                            modifier = Modifier.size(64.dp).debounceClick(onClick = { resetState() })
                                .padding(16.dp).background(AppTheme.colors.secondary, RoundedCornerShape(16.dp))
                                .padding(4.dp).align(AbsoluteAlignment.CenterLeft),
                            colorFilter = tint(AppTheme.colors.onPrimary)
                        )
                        // Finishing a click recording hides the overlay, reports "asr_click",
                        // calls onFinish and returns to IDLE directly, with no coroutine or job.
                        Image(
                            painterResource(HomeDrawableIds.icon_finish),
                            stringResource(HomeStringIds.home_finish),
                            modifier = Modifier.size(64.dp).debounceClick(indication = LocalIndication.current, onClick = {
                                isRecordButtonHeldState.value = false
                                onEvent?.invoke("asr_click", emptyMap())
                                callback?.onFinish("asr_click")
                                asrState = AsrState.IDLE
                            }).padding(16.dp).background(AppTheme.colors.onPrimary, RoundedCornerShape(16.dp))
                                .padding(4.dp).align(AbsoluteAlignment.CenterRight),
                            colorFilter = tint(AppTheme.colors.primary)
                        )
                    }
                }
            }
        }
    }



/**
 * Adapter names: isActive becomes enabled, asrCallback becomes callback, onAsrResult becomes
 * onEvent, and disableClickCallback becomes onBusyClick. The remaining parameters keep their
 * defaults.
 */
@Composable
fun ASRButton(
    modifier: Modifier = Modifier,
    asrButtonUiState: AsrButtonUiState,
    isActive: Boolean,
    asrCallback: AsrCallback?,
    disableClickCallback: (() -> Unit)?,
    onAsrResult: ((String, Map<String, Any?>) -> Unit)?,
) = ASRButton(
    modifier = modifier,
    asrButtonUiState = asrButtonUiState,
    enabled = isActive,
    callback = asrCallback,
    onEvent = onAsrResult,
    onBusyClick = disableClickCallback,
)

/**
 * Here onClick is the AsrCallback and onReport becomes onEvent. With no onBusyClick, a disabled
 * tap always shows the busy toast.
 */
@Composable
fun ASRButton(
    modifier: Modifier = Modifier,
    asrButtonUiState: AsrButtonUiState,
    enabled: Boolean = true,
    onClick: AsrCallback?,
    onReport: ((String, Map<String, Any?>) -> Unit)?,
) = ASRButton(
    modifier = modifier,
    asrButtonUiState = asrButtonUiState,
    enabled = enabled,
    callback = onClick,
    onEvent = onReport,
)

/** 检查录音权限，如无权限自动触发申请流程，返回是否已有权限 */
internal fun checkHasPermission(): Boolean {
    // Returns the permission state from before the request. The touch that triggers a request
    // therefore never starts recording, even if the user grants it; the next touch does.
    val hasPermissions = PermissionProxy.hasPermissions(PermissionType.MICROPHONE)
    if (!hasPermissions) {
        PermissionUtil.requestMicrophone()
    }
    return hasPermissions
}

/** Runs the action only while the recording flag is set. */
fun invokeWhileRecording(action: () -> Unit, recording: MutableState<Boolean>): Any {
    // Calls action only when recording.value is true. It returns Unit typed as Any in both cases.
    if (recording.value) action()
    return Unit
}

/** [ASRButton] under the add-story card's argument names: [uiState] the button state, [onAsrReport] the event report. */
@Composable
fun ASRButton(
    modifier: Modifier = Modifier,
    uiState: AsrButtonUiState,
    callback: AsrCallback?,
    onAsrReport: ((String, Map<String, Any?>) -> Unit)?,
) = ASRButton(modifier = modifier, asrButtonUiState = uiState, callback = callback, onEvent = onAsrReport)
