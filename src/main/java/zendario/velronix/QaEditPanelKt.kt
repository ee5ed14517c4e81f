/*
 * Renders a full-screen panel for typing an answer to a prompt. It shows an emoji icon at the top,
 * an optional title and example hint, and a scrollable text field capped at maxLength characters,
 * with collapse, voice and submit controls along the bottom. The panel keeps its own
 * TextFieldValue state, seeded from currentText with the cursor at the end, and reports each
 * accepted edit through onTextChange. Back, collapse and voice hide the keyboard before calling
 * out, while submit calls onSubmit first. The top-level helpers below restate the keyboard
 * ordering and the length check as plain functions.
 */
@file:JvmName("QaEditPanelKt")

package zendario.velronix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import zendario.widget.EmojiIcon
import app.compose.widget.SafeBasicTextField
import app.config2.AppFlavorConfig
import app.ui.debounceClick
import app.ui.debugTestTag
import androidx.activity.compose.BackHandler
import coil3.network.ScopeLaunchLambda
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import customstyle.widget.ExternalTextSyncLambda
import msg.EmojiState
import theme.AppTheme

/**
 * onVoice defaults to onCollapse, so with no voice handler the mic button simply collapses the
 * panel. An empty title and example hide the whole header block.
 */
@Composable
public fun QaEditPanel(
    modifier: Modifier = Modifier,
    title: String = "",
    example: String = "",
    currentText: String,
    placeholder: String,
    maxLength: Int,
    onTextChange: Function1<String, Unit>,
    onCollapse: Function0<Unit>,
    onVoice: Function0<Unit> = onCollapse,
    onSubmit: Function0<Unit>,
): Unit {
    val focusRequester = remember() {
        FocusRequester()
    }

    // Drives the text field's verticalScroll, so long input scrolls inside the field instead of
    // growing the layout.
    val scrollState = rememberScrollState()

    // This can be null, which is why every call below goes through ?.hide().
    val keyboardController = LocalSoftwareKeyboardController.current

    val textFieldValue = remember() {
        mutableStateOf(TextFieldValue(text = currentText, selection = TextRange(currentText.length)))
    }

    // Intercepts system back while the panel is in composition, hiding the keyboard before
    // collapsing, the same as the collapse button.
    BackHandler(onBack = {
        keyboardController?.hide()
        onCollapse()
    })

    // Keyed on currentText, so this effect restarts each time the caller passes a different text.
    LaunchedEffect(key1 = currentText, block = ExternalTextSyncLambda(currentText, textFieldValue, null, 1))

    // Starts false, so the icon begins fully transparent.
    val emojiVisible = remember() {
        mutableStateOf(false)
    }

    // Animates between 0 and 1 over 150 ms. The value is read inside graphicsLayer, so alpha
    // updates happen at the layer stage instead of recomposing the header.
    val emojiAlpha = animateFloatAsState(targetValue = if (emojiVisible.value) 1.0f else 0.0f, animationSpec = tween(durationMillis = 150), label = "emojiAlpha")

    // Keyed on Unit, so this runs once each time the panel enters composition.
    LaunchedEffect(key1 = Unit, block = ScopeLaunchLambda(focusRequester, emojiVisible, null, 14))

    // statusBarsPadding and imePadding keep the content clear of the status bar and the on-screen
    // keyboard.
    Column(modifier = modifier.fillMaxSize().statusBarsPadding().imePadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.fillMaxWidth().height(56.dp).padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            // The lite flavor's lambda yields null: no tint.
            val emojiColor = AppFlavorConfig.runByFlavorComposable(EditPanelColorComposable.INSTANCE as @Composable () -> Color?, EditPanelNullComposable.INSTANCE as @Composable () -> Color?)
            EmojiIcon(emojiState = EmojiState.STANDBY, showEnterEmoji = true, tint = emojiColor, modifier = Modifier.size(44.dp).graphicsLayer { alpha = emojiAlpha.value })
        }
        // weight(1f) gives this card all the height left under the 56 dp header.
        Box(modifier = Modifier.fillMaxWidth().weight(weight = 1.0f, fill = true).background(shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp), color = AppTheme.colors.surface).padding(all = 16.dp), contentAlignment = Alignment.TopStart) {
            // The 40 dp bottom padding keeps the text clear of the bottom controls. Those controls
            // are aligned in the enclosing Box, not in this Column.
            Column(modifier = Modifier.fillMaxSize().padding(bottom = 40.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                if(title.length > 0 || example.length > 0) {
                    // Caps the header at 210 dp, so a long title or example cannot squeeze out the
                    // text field.
                    Column(modifier = Modifier.heightIn(max = 210.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        if(title.length > 0) {
                            Text(text = title, maxLines = 5, overflow = TextOverflow.Ellipsis, color = AppTheme.colors.textSecondary, fontSize = 17.sp, fontWeight = FontWeight.W400, lineHeight = 25.5.sp)
                        }
                        if(example.length > 0) {
                            // The example is inserted into a string resource rather than shown on
                            // its own.
                            Text(text = stringResource(HomeStringIds.home_ai_example_hint, example), maxLines = 3, overflow = TextOverflow.Ellipsis, color = AppTheme.colors.textSecondary, fontSize = 17.sp, fontWeight = FontWeight.W400, lineHeight = 25.5.sp, modifier = Modifier.padding(top = 4.dp))
                        }
                    }
                    // The spacer sits inside the if, so it appears only when there is a header.
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // Takes the remaining column height. Box stacks its children, so the placeholder
                // below draws over the field.
                Box(modifier = Modifier.weight(weight = 1.0f, fill = true).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    SafeBasicTextField(value = textFieldValue.value, onValueChange = { newValue ->
                        // Edits that would exceed maxLength are dropped
                        if (newValue.text.length <= maxLength) {
                            textFieldValue.value = newValue
                            onTextChange(newValue.text)
                        }
                    }, modifier = Modifier.fillMaxSize().debugTestTag("qa_input").verticalScroll(scrollState).focusRequester(focusRequester), textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 17.sp))
                    if(textFieldValue.value.text.length == 0) {
                        Text(text = placeholder, color = AppTheme.colors.textHint, fontSize = 17.sp)
                    }
                }
            }
            // Sizes the button to 32 dp, then applies 4 dp outer padding, the background and 4 dp
            // inner padding, so the icon gets 16 dp.
            Image(painter = painterResource(HomeDrawableIds.home_icon_ai_creator_input_arrow_down), contentDescription = "\u6536\u8d77", modifier = Modifier.size(32.dp).align(Alignment.BottomStart).debugTestTag("qa_collapse_button").debounceClick {
                keyboardController?.hide()
                onCollapse()
            }.padding(all = 4.dp).background(color = AppTheme.colors.iconBackground, shape = RoundedCornerShape(12.dp)).padding(all = 4.dp), colorFilter = tint(AppTheme.colors.textPrimary))
            // Trimming means text like "  " still shows the mic, and only non-blank text shows the
            // send button.
            if(textFieldValue.value.text.trim().length <= 0) {
                Image(painter = painterResource(HomeDrawableIds.home_icon_mic), contentDescription = "\u8bed\u97f3", modifier = Modifier.size(32.dp).align(Alignment.BottomEnd).debugTestTag("qa_switch_voice_button").debounceClick {
                    keyboardController?.hide()
                    onVoice()
                }, colorFilter = tint(AppTheme.colors.textPrimary))
            } else {
                // The order is the reverse of collapse and voice: onSubmit runs while the keyboard
                // is still up, and the keyboard is hidden afterwards.
                Box(modifier = Modifier.size(40.dp).align(Alignment.BottomEnd).debugTestTag("qa_submit_button").debounceClick {
                    onSubmit()
                    keyboardController?.hide()
                }, contentAlignment = Alignment.Center) {
                    Image(painter = painterResource(HomeDrawableIds.icon_send_msg), contentDescription = "\u53d1\u9001", modifier = Modifier.fillMaxSize(), colorFilter = tint(AppTheme.colors.textPrimary))
                }
            }
        }
    }
}

// The panel's keyboard actions (KeyboardHideLambda): collapse, voice and back hide the keyboard
// first; submit hides it after.
internal fun dismissKeyboardAndInvoke(controller: SoftwareKeyboardController?, action: () -> Unit): Any {
    // Hides the keyboard first and then returns whatever action returns, which is Unit for a () ->
    // Unit.
    controller?.hide()
    return action()
}

/**
 * Delegates unchanged, with the keyboard hidden before the action.
 */
internal fun hideKeyboardThenRun(controller: SoftwareKeyboardController?, action: () -> Unit): Any = dismissKeyboardAndInvoke(controller, action)

/**
 * Another pass-through with the same hide-then-act order.
 */
internal fun hideKeyboardAndInvoke(controller: SoftwareKeyboardController?, action: () -> Unit): Any = dismissKeyboardAndInvoke(controller, action)

/**
 * Runs the action before hiding the keyboard, matching the submit button's order.
 */
internal fun invokeThenHideKeyboard(controller: SoftwareKeyboardController?, action: () -> Unit): Any {
    action()
    controller?.hide()
    return Unit
}

/** Edits that would exceed [maxLength] are dropped whole, not truncated; the others are kept and handed on. */
internal fun onQaTextChanged(maxLength: Int, onTextChange: (String) -> Unit, textFieldValue: MutableState<TextFieldValue>, newValue: TextFieldValue): Any {
    // With maxLength 5, "hello" is stored and reported, while "hello!" is ignored and the state
    // keeps "hello".
    if (newValue.text.length <= maxLength) {
        textFieldValue.value = newValue
        onTextChange(newValue.text)
    }
    return Unit
}

/** Recomposes the panel with the arguments it was composed with. */
internal fun invokeQaEditPanel(
    modifier: Modifier,
    title: String,
    example: String,
    currentText: String,
    placeholder: String,
    maxLength: Int,
    onTextChange: (String) -> Unit,
    onCollapse: () -> Unit,
    onVoice: () -> Unit,
    onSubmit: () -> Unit,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any {
    // Java hands the composer over: the composable runs inside a composable lambda it invokes.
    val content: @Composable () -> Unit = { QaEditPanel(modifier, title, example, currentText, placeholder, maxLength, onTextChange, onCollapse, onVoice, onSubmit) }
    // The composable lambda is cast to its Composer-taking function form and invoked directly with
    // the given composer.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}
