/*
 * Draws a rounded, shadowed input bar that shows either the current text or a placeholder, next to
 * a single icon button whose role depends on whether the text is empty. With empty text the button
 * shows a mic and calls the voice callback; otherwise it shows a send icon and passes the text to
 * the send callback. When disabled, the bar is dimmed and taps go to a disabled handler or a busy
 * toast instead. The overloads below only rename arguments and forward to the main composable; the
 * text-only one wraps a no-argument send so the text is dropped.
 */
package app.ui.fade

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locale.LocaleStrings.getString
import app.ui.debounceClick
import app.ui.debugTestTag
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import shadow.commonShadow
import theme.AppTheme
import ui.toast.shortToast

/**
 * Every argument has a default, so a bare call renders an enabled bar with empty text and a mic
 * button.
 */
@Composable
fun InputStateButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    placeholder: String = "",
    onVoiceClick: (() -> Unit)? = null,
    onSend: ((String) -> Unit)? = null,
    onDisabledClick: (() -> Unit)? = null,
) {
    // The shadow and the shape share the 28dp radius so the shadow follows the rounded corners.
    Surface(
        modifier = modifier
            .debugTestTag("input_text_container")
            .commonShadow(28.dp),
        shape = RoundedCornerShape(28.dp),
        color = AppTheme.colors.inputBgColor
    ) {
        // Disabling only lowers alpha to 0.3; the button's click stays active so disabled taps can
        // still be answered.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (enabled) 1f else 0.3f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty string counts as no input, so whitespace-only text still shows as typed
            // text with the send icon.
            if(text.isEmpty()) {
                // The placeholder auto-sizes between 10sp and 17sp so a long hint shrinks before
                // it is ellipsized.
                Text(
                    text = placeholder,
                    color = AppTheme.colors.hintTextColor,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f),
                    autoSize = TextAutoSize.StepBased(10.sp, 17.sp),
                )
            }else{
                // Typed text keeps a fixed 17sp and is cut with an ellipsis on one line, since the
                // weight gives it only the space left of the 56dp button.
                Text(
                    text = text,
                    color = AppTheme.colors.textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f)
                )
            }

            // The icon, test tag and tap action all test text.isEmpty(), so they always switch
            // together.
            Image(
                painter = painterResource(
                    if (text.isEmpty()) {
                        // Mic icon for empty input.
                        HomeDrawableIds.home_icon_mic
                    } else {
                        // Send icon once text exists.
                        HomeDrawableIds.icon_send_msg
                    },
                ),
                contentDescription = null,
                colorFilter = tint(AppTheme.colors.textColor),
                modifier = Modifier
                    .size(56.dp)
                    .debugTestTag(if (text.isEmpty()) "input_voice_button" else "input_send_button")
                    .debounceClick(enabled = true) {
                        // While disabled, defer to the caller or show a "busy" toast
                        if (!enabled) {
                            // A caller-supplied handler replaces the default toast.
                            if (onDisabledClick != null) {
                                onDisabledClick()
                            } else {
                                // Default feedback when no disabled handler is given.
                                shortToast(getString(HomeStringIds.home_ai_busy_try_later))
                            }
                            // Returning here keeps disabled taps from reaching the voice or send
                            // callbacks.
                            return@debounceClick
                        }
                        // Same empty check as the icon, so the action matches what the user sees.
                        if (text.isEmpty()) {
                            // A null callback makes the tap do nothing.
                            onVoiceClick?.invoke()
                        } else {
                            // Sends the text exactly as displayed, without trimming.
                            onSend?.invoke(text)
                        }

                    }
                    .padding(12.dp)
            )
        }
    }
}

/**
 * Previews the default state: empty text and placeholder, so the mic icon shows.
 */
@Preview
@Composable
fun InputStateButtonPreview() {
    // Passing an empty disabled handler means a disabled preview would not try to show a toast.
    InputStateButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(AddStoryDimens.inputHeight),
        onDisabledClick = {},
    )
}

/** InputStateButton's default callback, which does nothing. */
object InputStateButton {
    /**
     * Returns Unit typed as Any.
     */
    @JvmStatic
    fun noOp(): Any = Unit

    /** Restart of [InputStateButtonPreview]. */
    @JvmStatic
    fun invokeInputStateButtonPreview(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
        // The preview is wrapped in a composable lambda so it can be invoked directly with a
        // composer.
        val content: @Composable () -> Unit = { InputStateButtonPreview() }
        // The cast treats the composable lambda as a two-argument function taking the composer and
        // a changed flag.
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
        // Returns Unit as Any.
        return Unit
    }
}

/** [InputStateButton] under the add-story card's argument names: [value] the text, [hint] the placeholder, [onValueChange] the voice switch, [onSubmit] the send. */
@Composable
fun InputStateButton(
    modifier: Modifier = Modifier,
    value: String,
    hint: String,
    onValueChange: (() -> Unit)?,
    onSubmit: ((String) -> Unit)?,
) = InputStateButton(modifier = modifier, text = value, placeholder = hint, onVoiceClick = onValueChange, onSend = onSubmit)

/** [InputStateButton] under the text-only card's argument names: [inputText] the text, [defaultHint] the placeholder, [onSpeakClick] the voice switch, [onSendClick] the send. */
@Composable
fun InputStateButton(
    modifier: Modifier = Modifier,
    inputText: String,
    defaultHint: String,
    onSpeakClick: (() -> Unit)?,
    onSendClick: (() -> Unit)?,
) = InputStateButton(
    modifier = modifier,
    text = inputText,
    placeholder = defaultHint,
    onVoiceClick = onSpeakClick,
    onSend = onSendClick?.let { send -> { _: String -> send() } }
)

/** [InputStateButton] under the names the AI chat bottom button passes its input state and callbacks by. */
@Composable
fun InputStateButton(
    modifier: Modifier = Modifier,
    chatText: String,
    placeHolderText: String,
    inputFocused: Boolean = true,
    onMicClick: (() -> Unit)? = null,
    onSend: ((String) -> Unit)? = null,
    disableClickCallback: (() -> Unit)? = null,
) {
    // Input focus drives enabled, so an unfocused chat bar is dimmed and its taps go to
    // disableClickCallback or the busy toast.
    InputStateButton(
        modifier = modifier,
        enabled = inputFocused,
        text = chatText,
        placeholder = placeHolderText,
        onVoiceClick = onMicClick,
        onSend = onSend,
        onDisabledClick = disableClickCallback
    )
}
