/*
 * Lays out the text-only add mode: an emoji header with a starting prompt, and below it a keyboard
 * input bar, a full-screen voice panel or an edit panel. The composable owns three remembered
 * states: panel mode, typed text and ASR state. Children read these states and change them through
 * callbacks wired here, except SubmitTextAction, which is handed the text and panel holders
 * directly. The header's position and scale are interpolated from an animated value that the panel
 * mode drives, and the header's own measured height feeds back into its position. Most of the
 * top-level functions below repeat single steps of these callbacks as plain functions.
 */
@file:JvmName("TextOnlyAddModeContentKt")

package zendario.textonly

import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import zendario.state.AsrButtonUiState
import app.jalrarel.CreatorUiState
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrState
import zendario.state.InputMode
import msg.EmojiState
import zendario.widget.EmojiIcon
import app.ui.fade.InputStateButton
import app.config2.AppFlavorConfig
import dimens.AddStoryDimens
import app.ui.debounceClick
import theme.AppTheme
import ui.toast.ToastUtils

@Composable
fun TextOnlyAddModeContent(
    modifier: Modifier = Modifier,
    asrButtonUiState: AsrButtonUiState,
    inputType: InputMode,
    onInputTypeChanged: (InputMode) -> Unit,
    creatorUiState: CreatorUiState?,
    asrBehaviorCallback: AsrBehaviorCallback,
    enabled: Boolean,
    onInputMethodUsed: (String) -> Unit,
    getLastInputMethod: () -> String,
    onStoryConfirmed: (String) -> Unit,
    onReportStageChange: (String) -> Unit,
    onExtraEvent: ((String, Map<String, Any?>) -> Unit)? = null
) {
    // Starts in INPUT_BUTTON, so the header and input bar show first. All three states are
    // remembered, so they survive recomposition but start over when this composable leaves the
    // composition.
    val panelMode = remember { mutableStateOf(TextOnlyPanelMode.INPUT_BUTTON) }
    val textState = remember { mutableStateOf("") }
    val asrState = remember { mutableStateOf(AsrState.IDLE) }
    // Stays null until the header column has been measured. Until then panelHeightPx uses the 96dp
    // + 16dp fallback, which matches the icon size plus the spacer.
    var editPanelHeight by remember { mutableStateOf<Float?>(null) }
    val emojiTarget = if (panelMode.value == TextOnlyPanelMode.INPUT_BUTTON) 0.0f else 1.0f
    // The target is 0 in INPUT_BUTTON and 1 otherwise. The value eases linearly toward it over 100
    // ms, so emojiY and emojiScale glide rather than jump.
    val emojiAlpha by animateFloatAsState(
        targetValue = emojiTarget,
        animationSpec = tween(
            durationMillis = 100,
            easing = LinearEasing
        ),
        label = "textOnlyEmoji"
    )
    // Keyed on the ASR state, so the icon state is recomputed only when it changes: IDLE maps to
    // STANDBY and any other ASR state maps to LISTEN.
    val emojiState = remember(asrState.value) {
        if (asrState.value == AsrState.IDLE) EmojiState.STANDBY else EmojiState.LISTEN
    }
    // The fallback string is used when creatorUiState is null or its prompt text is null.
    val startingText = creatorUiState?.promptText()
        ?: stringResource(HomeStringIds.home_ai_text_only_starting_text)
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val startPx = with(density) { 96.dp.toPx() }
        val endPx = with(density) { 16.dp.toPx() }
        // For example, at density 2 with no measurement yet, the fallback is 192 + 32 = 224 px;
        // with maxHeight 1600 px, centeredYPx is 800 - 224 = 576. coerceAtLeast keeps the halved
        // height at 0.5 px or more when the constraints give zero height.
        val panelHeightPx = editPanelHeight ?: (startPx + endPx)
        // The emoji header moves from the vertical center towards the top while the edit panel is shown.
        val centeredYPx = constraints.maxHeight.toFloat().coerceAtLeast(1.0f) / 2.0f - panelHeightPx
        val topPaddingPx = with(density) { 48.dp.toPx() }
        // At emojiAlpha 0.5 with the numbers above and topPadding 96 px, emojiY is (576 + 96) / 2
        // = 336 px and emojiScale is 0.875.
        val emojiY = lerp(centeredYPx, topPaddingPx, emojiAlpha)
        val emojiScale = lerp(1.0f, 0.75f, emojiAlpha)
        // This remember is keyed on creatorUiState and the callbacks, so the action is rebuilt
        // whenever any of them changes. It reads textState and panelMode through their state
        // holders, so it always sees their current values.
        val submitTextAction = remember(creatorUiState, onInputMethodUsed, onReportStageChange, onStoryConfirmed) {
            SubmitTextAction(
                creatorUiState,
                onInputMethodUsed,
                onReportStageChange,
                onStoryConfirmed,
                textState,
                panelMode
            )
        }
        // The header is composed only in INPUT_BUTTON mode. Its globally positioned size is
        // written back into editPanelHeight, which changes centeredYPx on the next composition.
        if (panelMode.value == TextOnlyPanelMode.INPUT_BUTTON) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .graphicsLayer { translationY = emojiY }
                    .onGloballyPositioned { coordinates ->
                        editPanelHeight = coordinates.size.height.toFloat()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                EmojiIcon(
                    modifier = Modifier
                        .size(96.dp)
                        .graphicsLayer {
                            scaleX = emojiScale
                            scaleY = emojiScale
                            // A top-center origin makes the icon shrink toward its top edge, so
                            // the scaled icon stays attached to the translated column top.
                            transformOrigin = TransformOrigin(0.5f, 0.0f)
                        },
                    showEnterEmoji = true,
                    emojiState = emojiState,
                    tint = AppFlavorConfig.runByFlavorComposable(
                        onMoment = TextOnlyAddModeColorLambda.INSTANCE as @Composable () -> Color?,
                        onLite = TextOnlyAddModeEmptyLambda.INSTANCE as @Composable () -> Color?
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = startingText,
                    modifier = Modifier.padding(horizontal = 40.dp),
                    color = AppTheme.colors.primaryText,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
        when (panelMode.value) {
            TextOnlyPanelMode.INPUT_BUTTON -> {
                // In KEYBOARD input the bar is pinned to the bottom. The voice button changes only
                // the input type and leaves the panel mode as it is.
                if (inputType == InputMode.KEYBOARD) {
                    val placeholderText =
                        stringResource(HomeStringIds.home_add_story_placeholder_text)
                    // A debounced tap on the bar opens the edit panel. The bar shows the current
                    // typed text, or the placeholder hint when there is none.
                    InputStateButton(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .align(Alignment.BottomCenter)
                            .padding(12.dp, 0.dp, 12.dp, 12.dp)
                            .height(AddStoryDimens.height())
                            .debounceClick { panelMode.value = TextOnlyPanelMode.EDIT_PANEL },
                        inputText = textState.value,
                        defaultHint = placeholderText,
                        onSpeakClick = { onInputTypeChanged(InputMode.ASR) },
                        onSendClick = {
                            submitTextAction.submit()
                        }
                    )
                } else {
                    // In any non-keyboard input type, the voice panel fills the screen and
                    // receives the ASR state hoisted here. Switching to the keyboard both opens
                    // the edit panel and reports KEYBOARD, and a confirmed spoken story is passed
                    // on before the typed text is cleared.
                    TextOnlyVoicePanel(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .navigationBarsPadding()
                            .padding(12.dp, 10.dp),
                        creatorUiState = creatorUiState,
                        asrButtonUiState = asrButtonUiState,
                        asrBehaviorCallback = asrBehaviorCallback,
                        enabled = enabled,
                        asrState = asrState.value,
                        onAsrStateChange = { asrState.value = it },
                        onInputMethodUsed = onInputMethodUsed,
                        getLastInputMethod = getLastInputMethod,
                        onSwitchToKeyboard = {
                            panelMode.value = TextOnlyPanelMode.EDIT_PANEL
                            onInputTypeChanged(InputMode.KEYBOARD)
                        },
                        onStoryConfirmed = {
                            onStoryConfirmed(it)
                            textState.value = ""
                        },
                        onReportStageChange = onReportStageChange,
                        onReport = onExtraEvent
                    )
                }
            }

            // Every edit goes through limitStoryText. onCollapse returns to the input button and
            // resets ASR to IDLE but keeps the typed text, unlike onMicClicked.
            TextOnlyPanelMode.EDIT_PANEL -> {
                // onMicClicked resets the panel, text and ASR state, while onSubmit runs the
                // shared submit action.
                TextOnlyEditPanel(
                    modifier = Modifier.fillMaxSize(),
                    storyText = textState.value,
                    uiState = creatorUiState,
                    onStoryTextChange = { newText -> limitStoryText(creatorUiState, textState, newText) },
                    onCollapse = {
                        panelMode.value = TextOnlyPanelMode.INPUT_BUTTON
                        asrState.value = AsrState.IDLE
                    },
                    onMicClicked = {
                        panelMode.value = TextOnlyPanelMode.INPUT_BUTTON
                        onInputTypeChanged(InputMode.ASR)
                        textState.value = ""
                        asrState.value = AsrState.IDLE
                    },
                    onSubmit = {
                        submitTextAction.submit()
                    }
                )
            }
        }
    }
}

/** The typed story text, cut to the creation config's length limit with a toast when longer. */
internal fun limitStoryText(creatorUiState: CreatorUiState?, textState: MutableState<String>, newText: String) {
    // With no creatorUiState there is no cap. A text exactly at the limit is accepted unchanged.
    val maxLength = creatorUiState?.maxTextLength() ?: Int.MAX_VALUE
    if (newText.length > maxLength) {
        ToastUtils.shortToast(
            BaseApplication
                .Companion
                .getInstance()
                .getString(HomeStringIds.home_story_text_upper_limit)
        )
        // For example, with a limit of 200 and a 205-character input, the toast is shown and only
        // the first 200 characters are kept. With a limit of 0, any non-empty text becomes empty.
        textState.value = newText.take(maxLength)
    } else {
        textState.value = newText
    }
}

/** A spoken story was confirmed: it is handed on and the typed text cleared. */
internal fun submitTextAndClear(onStoryConfirmed: (String) -> Unit, textState: MutableState<String>, story: String): Any {
    // The story is handed on before the clear, so the callback gets the passed story, not the text
    // state.
    onStoryConfirmed(story)
    textState.value = ""
    return Unit
}

/** Restart of [TextOnlyAddModeContent] with its captured arguments ([defaults] re-applies the default modifier). */
fun recomposeTextOnlyAddModeContent(
    modifier: Modifier?, asrButtonUiState: AsrButtonUiState, inputType: InputMode, onInputTypeChanged: (InputMode) -> Unit,
    creatorUiState: CreatorUiState?, asrBehaviorCallback: AsrBehaviorCallback, enabled: Boolean, onInputMethodUsed: (String) -> Unit,
    getLastInputMethod: () -> String, onStoryConfirmed: (String) -> Unit, onReportStageChange: (String) -> Unit,
    onExtraEvent: ((String, Map<String, Any?>) -> Unit)?, changed: Int, changed1: Int, defaults: Int, composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // Bit 1 of defaults, or a null modifier, makes the call use the plain Modifier. For example,
    // defaults = 1 ignores the passed modifier.
    val content: @Composable () -> Unit = {
        TextOnlyAddModeContent(if (defaults and 1 != 0 || modifier == null) Modifier else modifier, asrButtonUiState, inputType,
            onInputTypeChanged, creatorUiState, asrBehaviorCallback, enabled, onInputMethodUsed, getLastInputMethod, onStoryConfirmed,
            onReportStageChange, onExtraEvent)
    }
    // The lambda is cast to a function of a Composer and an Int, then invoked with changed having
    // its lowest bit set.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** The keyboard bar's voice button: the input switches to speech (ArgumentDispatchAction case 0). */
fun switchToSpeechInput(onInputTypeChanged: (InputMode) -> Unit): Any {
    // Only the input type is reported. The panel mode and typed text are left untouched.
    onInputTypeChanged(InputMode.ASR)
    return Unit
}

/** The edit panel's collapse (StateThunk case 3): back to the input button, speech idle. */
fun closeEditPanel(panelMode: MutableState<TextOnlyPanelMode>, asrState: MutableState<AsrState>): Any {
    // The typed text is kept, matching onCollapse in TextOnlyAddModeContent.
    panelMode.value = TextOnlyPanelMode.INPUT_BUTTON
    asrState.value = AsrState.IDLE
    return Unit
}

/** The typed text (SubmitTextAction reads it before submitting). */
fun typedText(textState: MutableState<String>): String = textState.value

/** The typed text set to [text] (SubmitTextAction clears it after submitting). */
fun setTypedText(textState: MutableState<String>, text: String) {
    // Writing the state value schedules recomposition of everything that read it, including the
    // input bar and edit panel text.
    textState.value = text
}

/** The panel set to [mode] (SubmitTextAction returns it to the input button after submitting). */
fun setPanelMode(panelMode: MutableState<TextOnlyPanelMode>, mode: TextOnlyPanelMode) {
    // Setting INPUT_BUTTON here shows the header again and animates emojiAlpha back toward 0.
    panelMode.value = mode
}
