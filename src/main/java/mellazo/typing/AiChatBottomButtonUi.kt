/*
 * Draws the chat input bar's bottom control, choosing among a queue indicator, a voice (ASR)
 * button and a text input button. Queue state takes priority: while QUEUING only the queue button
 * shows, with the caller's queueIndex and a cancel action. Otherwise buttonType picks the ASR or
 * KEYBOARD button. The mic action and the ASR adapter switch modes through the view model, so a
 * mode change comes back in as a new buttonType. Every action casts callback to ChatInputListener,
 * so callers must pass one.
 */
package mellazo.typing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.zendario.ChatInputListener
import app.ui.ClickDebounce
import app.ui.fade.InputStateButton
import app.ui.fade.QueueInputStateButton
import app.voice2.ASRButton
import app.voice2.AsrBehaviorCallback
import zendario.state.AsrButtonUiState
import zendario.state.InputMode
import zendario.state.QueueState
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens

@Composable
fun AiChatBottomButton(
    modifier: Modifier = Modifier,
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    buttonType: InputMode,
    inputFocused: Boolean = true,
    chatText: String,
    callback: ChatCallback,
    onAsrResult: ((String, Map<String, Any?>) -> Unit)? = null,
    queueState: QueueState = QueueState.NONE,
    queueIndex: Int = 0,
    disableClickCallback: () -> Unit
) {

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // QUEUING overrides buttonType entirely; inputFocused, chatText and the ASR state are
        // ignored until the queue state changes.
        if (queueState == QueueState.QUEUING) {
            QueueInputStateButton(
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .fillMaxWidth()
                    .height(AddStoryDimens.inputBarHeight())
                    .align(Alignment.Center),
                queuePosition = queueIndex,
                onCancelClick = { (callback as ChatInputListener).viewModel.cancelQueue() }
            )
        } else {
            // ASR and KEYBOARD are checked separately, so any other InputMode value leaves the Box
            // empty.
            if (buttonType == InputMode.ASR) {
                ASRButton(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 8.dp, end = 8.dp),
                    asrButtonUiState = asrButtonUiState,
                    isActive = inputFocused,
                    asrCallback = AsrCallbackAdapter(asrBehaviorCallback, callback),
                    disableClickCallback = disableClickCallback,
                    onAsrResult = onAsrResult
                )
            }

            if (buttonType == InputMode.KEYBOARD) {
                InputStateButton(
                    modifier = ClickDebounce.debounceClick(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp)
                            .fillMaxWidth()
                            .height(AddStoryDimens.inputBarHeight())
                            .align(Alignment.Center)
                    ) {
                        // A tap on an unfocused bar does not focus input; it reports the blocked
                        // click through disableClickCallback instead.
                        if (inputFocused) {
                            (callback as ChatInputListener).onInputFocused()
                        }else{
                            disableClickCallback.invoke()
                        }
                    },
                    inputFocused = inputFocused,
                    chatText = chatText,
                    placeHolderText = stringResource(HomeStringIds.home_story_text_modify_hint),
                    onMicClick = { (callback as ChatInputListener).viewModel.switchChatButtonType(InputMode.ASR) },
                    onSend = { text ->
                        run {

                            (callback as ChatInputListener).onSend(InputMode.KEYBOARD, text)
                        }
                    },
                    disableClickCallback = disableClickCallback
                )
            }
        }
    }
}
