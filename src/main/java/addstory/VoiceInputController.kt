/*
 * Bridges speech-recognition callbacks to the story input. Lifecycle calls go to the behavior
 * callback, and recording states are mirrored into recordingState. On stop, it settles the
 * recording mode and then asks the behavior callback for the recognized text. That text is checked
 * against the creator's length limits and passed to onRecognized, while a blank result shows a
 * toast instead.
 */
package addstory

import androidx.compose.runtime.MutableState
import app.jalrarel.CreatorUiState
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrCallback
import app.voice2.AsrState
import effect.ShowToastLambda
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

/**
 * 语音输入控制器
 *
 * 实现 AsrCallback 接口
 */
class VoiceInputController(
    private val behaviorCallback: AsrBehaviorCallback,
    private val currentMode: () -> String?,
    private val onModeChanged: (String) -> Unit,
    private val onModeSelected: (String, Boolean) -> Unit,
    private val textLimits: CreatorUiState?,
    private val onRecognized: (String) -> Unit,
    private val onRecognizeFailed: (String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val recordingState: MutableState<AsrState>,
    private val onCancel: () -> Unit
) : AsrCallback {

    override fun prepare() {
        behaviorCallback.onPrepare()
    }

    override fun release() {
        behaviorCallback.onRelease()
    }

    override fun onAsrStopBehavior(recordingMode: String) {
        // An empty mode counts as press-to-talk, and onModeChanged fires only when the resolved
        // mode differs from the current one.
        val resolvedMode = recordingMode.ifEmpty { "asr_press" }
        if (resolvedMode != currentMode()) {
            onModeChanged(resolvedMode)
        }
        onModeSelected(resolvedMode, false)

        // 识别结果非空时按上下限校验长度，超出上限则截断
        val callback: (String?) -> Unit = { text ->
            if (!text.isNullOrBlank()) {
                // Without limits the bounds are 500 and 0. A 620-character result gets the
                // upper-limit toast and is cut to 500 characters. A result below the minimum only
                // gets a toast and is still passed on.
                val maxLength = textLimits?.maxTextLength ?: 500
                val minLength = textLimits?.minTextLength ?: 0
                var result: String = text
                if (result.length < minLength) {
                    ToastUtils.shortToast(
                        BaseApplication.getContext()
                            .getString(HomeStringIds.home_story_text_lower_limit, minLength)
                    )
                }
                if (result.length > maxLength) {
                    ToastUtils.shortToast(
                        BaseApplication.getContext()
                            .getString(HomeStringIds.home_story_text_upper_limit)
                    )
                    result = result.take(maxLength)
                }
                onRecognized(result)
                // onRecognizeFailed runs after every stop with the resolved mode, whether or not
                // any text came back.
                onRecognizeFailed(resolvedMode)
            } else {
                coroutineScope.launch(block = ShowToastLambda(2, 4, null))
                onRecognizeFailed(resolvedMode)
            }
        }
        behaviorCallback.onAsrStop(callback)
    }

    override fun onStateChanged(state: AsrState) {
        recordingState.value = state
        // Starting press recording switches the mode to press-to-talk when another mode is
        // current.
        if (state == AsrState.PRESS_RECORDING &&
            "asr_press" != currentMode()) {
            onModeChanged("asr_press")
        }
    }

    override fun cancel() {
        // The constructor's callback (the card's keyboard click), not AsrCallback.onCancel.
        onCancel.invoke()
    }

}
