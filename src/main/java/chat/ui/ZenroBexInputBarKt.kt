/*
 * Renders a chat input bar that shows either a speech button or a text field, chosen by the
 * caller-owned inputMode. In voice mode the speech button's callbacks are forwarded to the
 * caller's lambdas. The recognized text comes back through onFocusChange, and is then either sent
 * or the recording is cancelled. In keyboard mode the typed text lives in local state, and the
 * send button hands it to onSendText. The field is cleared only when onSendText returns true. Text
 * pushed in through the text parameter is written into the same field state, so both paths share
 * it.
 */
package chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import app.audiocache.UiHelpers
import app.compose.widget.SafeBasicTextField
import zendario.state.AsrButtonUiState
import zenrobex.InputMode
import app.voice2.ASRButton
import app.voice2.AsrCallback
import theme.AppTheme
import colorutil.Palette
import shadow.commonShadow
import dimens.AddStoryDimens
import app.ui.debounceClick

/**
 * This function never changes inputMode itself, so the caller must flip it in response to
 * onSwitchToKeyboard and onSwitchToVoice. The Boolean from onSendText reports whether the message
 * was accepted. It decides whether the field is cleared in keyboard mode and whether the bar
 * switches back to keyboard in voice mode.
 */
@Composable
fun ZenroBexInputBar(
    inputMode: InputMode,
    asrState: AsrButtonUiState = AsrButtonUiState(),
    enabled: Boolean = true,
    maxLength: Int = 500,
    onSwitchToKeyboard: () -> Unit,
    onSwitchToVoice: () -> Unit,
    onSendText: (String) -> Boolean,
    text: String? = null,
    onStartRecording: () -> Unit = {},
    onFinishRecording: () -> Unit = {},
    onCancelRecording: () -> Unit = {},
    onFocusChange: (((String) -> Unit) -> Unit)? = null,
    modifier: Modifier = Modifier
) {

    // Holds the typed text together with its selection, so the caret can be forced to the end. It
    // is remembered outside the when, so the text survives switching to voice mode and back.
    var showKeyboard by remember { mutableStateOf(TextFieldValue(text = "")) }
    // Last laid-out line count of the text field, starting at 1. Any value above 1 moves the send
    // or mic icon to the bottom edge with 4 dp extra padding.
    val lines = remember { mutableStateOf(1) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Acts as a one-shot flag whatever its name says. It starts true and is cleared after the
    // first automatic focus request in keyboard mode, so later switches to keyboard do not request
    // focus again.
    var isFocused by remember { mutableStateOf(true) }

    // 外部传入文本时填入输入框并获取焦点
    LaunchedEffect(text) {
        // Null or empty text does nothing and leaves whatever is already in the field. Because the
        // effect is keyed on text, passing the same string twice in a row does not refill it.
        if (!text.isNullOrEmpty()) {
            // TextRange(text.length) places the caret after the last character, e.g. "hello" puts
            // it at 5.
            showKeyboard = TextFieldValue(text = text, selection = TextRange(text.length))
            focusRequester.requestFocus()
            // Called after every non-empty external fill, whatever the current inputMode is.
            onStartRecording()
        }
    }

    // 切换到键盘模式时请求焦点
    LaunchedEffect(inputMode) {
        // Example: a first composition in KEYBOARD requests focus and clears isFocused. Switching
        // to VOICE and then back to KEYBOARD leaves focus alone.
        if (inputMode == InputMode.KEYBOARD && isFocused) {
            focusRequester.requestFocus()
            isFocused = false
        }
    }
    
    // 底部输入区域
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Palette.inputBarBackground())
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Only one of the two controls is in composition at a time, so the text field and its
        // focusRequester exist only in KEYBOARD mode.
        when (inputMode) {
            InputMode.VOICE -> {
                ASRButton(
                    modifier = Modifier.fillMaxWidth().height(AddStoryDimens.voiceInputHeight()),
                    asrButtonUiState = asrState,
                    enabled = enabled,
                    callback = object : AsrCallback {
                        // onFinishRecording starts the engine and onCancelRecording stops it.
                        override fun onAsrStart() = onFinishRecording()

                        override fun onCancel() = onCancelRecording()

                        override fun onSwitchKeyboard() = onSwitchToKeyboard()

                        // If onFocusChange is null, stopping the speech button triggers nothing
                        // here: no send and no cancel.
                        override fun onAsrStopBehavior(recordingMode: String) {
                            // onFocusChange finishes talking and hands the final text back.
                            onFocusChange?.invoke { recognizedText ->
                                if (recognizedText.isBlank()) {
                                    // Blank results such as "" or "  " are treated as no speech
                                    // and routed to the cancel callback instead of being sent.
                                    onCancelRecording()
                                } else if (onSendText(recognizedText)) {
                                    // The bar asks to return to keyboard mode only when the caller
                                    // accepted the text. A rejected send leaves it in voice mode.
                                    onSwitchToKeyboard()
                                }
                            }
                        }
                    }
                )
            }
            
            InputMode.KEYBOARD -> {
                // The row grows from 56 dp up to at most 160 dp as the text wraps, with rounded
                // corners and a shadow.
                Row(
                    modifier = UiHelpers.roundedCorners(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 56.dp, max = 160.dp)
                            .commonShadow(32.dp, AppTheme.colors.shadowColor, 4.dp, 32.dp),
                        28
                    )
                        .background(AppTheme.colors.inputBackground)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 应用 weight 来让 Box 填充剩余空间
                    Box(
                        modifier = Modifier.weight(1f) // 关键：weight 在 Row 内部
                    ) {
                        // 让文本框填满 Box
                        SafeBasicTextField(
                            value = showKeyboard,
                            onValueChange = { newValue ->
                                if (enabled && newValue.text.length <= maxLength) {
                                    // An edit that would push the text past maxLength is dropped
                                    // whole, not truncated. For example, with maxLength 500 and
                                    // 498 characters, pasting three more leaves the field at 498.
                                    // While disabled, every edit is dropped.
                                    showKeyboard = newValue
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .onFocusChanged {
                                    // Each time the field gains focus, the selection is reset to a
                                    // caret after the last character.
                                    if (it.isFocused) {
                                        //把光标放在文本末尾
                                        showKeyboard = showKeyboard.copy(selection = TextRange(showKeyboard.text.length))
                                    }
                                },
                            enabled = enabled,
                            textStyle = TextStyle(color = AppTheme.colors.contentColor, fontSize = 16.sp),
                            onTextLayout = { layoutResult ->
                                lines.value = layoutResult.lineCount // 更新行数
                            },
                        )
                        //显示placeholder
                        if (showKeyboard.text.isEmpty()) {
                            // The hint overlays the field inside the same Box and disappears as
                            // soon as any character is typed, even a space.
                            Text(
                                text = stringResource(HomeStringIds.home_chat_free_input),
                                color = AppTheme.colors.hintColor,
                                fontSize = 16.sp
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(8.dp))

                    // Whitespace-only text hides the placeholder but shows the mic icon instead of
                    // send, so a blank message cannot be sent from here.
                    if (showKeyboard.text.isNotBlank()) {
                        Box(
                            modifier = Modifier
                                .padding(end = 4.dp, bottom = if (lines.value > 1) 4.dp else 0.dp)
                                .size(32.dp)
                                .clip(CircleShape)
                                .align(if (lines.value > 1) Alignment.Bottom else Alignment.CenterVertically)
                                .debounceClick(enabled = enabled) {
                                    // Sends the text exactly as typed, without trimming. When
                                    // onSendText returns false, the text stays in the field for
                                    // another try.
                                    if (onSendText(showKeyboard.text)) {
                                        // 重置输入框
                                        showKeyboard = TextFieldValue(text = "")
                                        // After a successful send the field loses focus. The next
                                        // automatic focus comes only from an external text fill.
                                        focusManager.clearFocus() // 清除焦点
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = HomeDrawableIds.home_icon_creator_preview_publish),
                                contentDescription = "发送",
                                modifier = Modifier.fillMaxSize(),
                                tint = AppTheme.colors.contentColor
                            )
                        }

                    }else {
                    Icon(
                        painter = painterResource(id = HomeDrawableIds.home_icon_mic),
                        contentDescription = "切换语音",
                        modifier = Modifier
                            .padding(end = 4.dp, bottom = if (lines.value > 1) 4.dp else 0.dp)
                            .size(32.dp)
                            .debounceClick(enabled = enabled) {
                                // This only requests the switch; the speech button appears once
                                // the caller sets inputMode to VOICE.
                                onSwitchToVoice()
                            },
                        tint = AppTheme.colors.contentColor
                    )
                }
            }
        }
    }
}
}
