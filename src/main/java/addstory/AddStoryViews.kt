/*
 * Builds the small add-story panel: an emoji and prompt header, a hint line that follows the
 * voice-recording state, and a bottom input area that shows either a voice button or a text input.
 * The remembered asrState is the shared state here. It is passed to VoiceInputController, which
 * the ASR button drives, and read back to pick the emoji, the hint text and its colour. A text
 * submitted from the keyboard path is checked against the minimum length in creatorUiState before
 * the submit and enrich-card callbacks run. The JvmName annotation makes Java callers see these
 * top-level functions on a class named AddStoryViews.
 */
@file:JvmName("AddStoryViews")

package addstory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config2.AppFlavorConfig
import app.jalrarel.CreatorUiState
import app.ui.debounceClick
import app.ui.fade.InputStateButton
import addstory.InputButtonType as InputType
import app.voice2.ASRButton
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrState
import zendario.state.AsrButtonUiState
import zendario.widget.EmojiIcon
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import msg.EmojiState
import theme.AppTheme
import ui.toast.ToastUtils

/**
 * inputType alone decides which bottom control is composed, and projectType only affects the
 * keyboard placeholder. Most callbacks are passed on to VoiceInputController or InputStateButton
 * rather than called directly here.
 */
@Composable
fun AddStorySmallView(
    modifier: Modifier = Modifier,
    projectType: Int,
    text: String = "",
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    inputType: InputType = InputType.ASR_BTN,
    onInputTypeChanged: (InputType) -> Unit,
    showEnrich: Boolean = true,
    onEnrichShown: () -> Unit = {},
    onKeyboardClick: () -> Unit = {},
    onStorySubmit: (String) -> Unit,
    onRecognized: (String) -> Unit = { },
    onSwitchToEnrichCard: (String, Boolean) -> Unit,
    onAddStoryAsrFinished: (String) -> Unit,
    onAsrReport: ((String, Map<String, Any?>) -> Unit)? = null,
    textProvider: () -> String? = { null },
    creatorUiState: CreatorUiState? = null,
) {
    // Starts as IDLE and is kept across recompositions by remember. It is passed to
    // VoiceInputController as recordingState, so a new value set through it recomposes the emoji
    // and the hint below.
    val asrState = remember { mutableStateOf(AsrState.IDLE) }
    // This scope is bound to this composition and is cancelled when the panel leaves it. The
    // controller receives it for its own coroutine work.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The emoji only stands by while the recorder is idle
    val emojiState = when (asrState.value) {
        AsrState.IDLE -> EmojiState.STANDBY
        else -> EmojiState.LISTEN
    }

    // Keyed on showEnrich, so the effect runs on first composition and again on each change. Only
    // a true value calls onEnrichShown: going from false to true fires once, and going from true
    // to false fires nothing.
    LaunchedEffect(showEnrich) {
        if (showEnrich) {
            onEnrichShown()
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the header all the height the hint and input area leave free, which
        // keeps those two at the bottom of the panel.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            EmojiIcon(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(72.dp),
                showEnterEmoji = showEnrich,
                emojiState = emojiState,
                tint = AppFlavorConfig.runByFlavorComposable(
                    onMoment = AddStoryColorProvider.INSTANCE as @Composable () -> Color?,
                    onLite = AddStoryEmptySlot.INSTANCE as @Composable () -> Color?
                )
            )

            // Uses the prompt from creatorUiState when both are non-null, and otherwise the
            // default creation-starting string.
            val projectContent = creatorUiState?.prompt ?: stringResource(id = HomeStringIds.home_ai_creation_starting_text)
            Text(
                text = projectContent,
                modifier = Modifier
                    .padding(start = 40.dp, top = 8.dp, end = 40.dp, bottom = 0.dp),
                color = AppTheme.colors.titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }

        // Only READY, PRESSING and CANCEL have a hint. Every other state, IDLE included, gives an
        // empty string, so the Text stays in the layout with nothing shown.
        val asrText = when (asrState.value) {
            AsrState.READY -> stringResource(HomeStringIds.home_asr_btn_click_desc)
            AsrState.PRESSING -> stringResource(HomeStringIds.home_asr_btn_pressing_desc)
            AsrState.CANCEL -> stringResource(HomeStringIds.home_asr_btn_cancel_desc)
            else -> ""
        }
        // The cancel colour is used only in CANCEL, so the user sees that releasing now would
        // discard the recording.
        val asrTextColor = when (asrState.value) {
            AsrState.CANCEL -> AppTheme.colors.cancelColor
            else -> AppTheme.colors.hintColor
        }
        Text(
            text = asrText,
            modifier = Modifier,
            color = asrTextColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )

        Box(
            modifier = Modifier
                .padding(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 8.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            when (inputType) {
                InputType.ASR_BTN -> {
                    // A new controller is built each time this branch recomposes, so it always
                    // holds the latest callbacks. textProvider is passed as currentMode and
                    // creatorUiState as textLimits.
                    ASRButton(
                        modifier = Modifier
                            .height(AddStoryDimens.asrHeight()),
                        uiState = asrButtonUiState,
                        callback = VoiceInputController(
                            behaviorCallback = asrBehaviorCallback,
                            currentMode = textProvider,
                            onModeChanged = onRecognized,
                            onModeSelected = onSwitchToEnrichCard,
                            textLimits = creatorUiState,
                            onRecognized = onStorySubmit,
                            onRecognizeFailed = onAddStoryAsrFinished,
                            coroutineScope = scope,
                            recordingState = asrState,
                            onCancel = onKeyboardClick
                        ),
                        onAsrReport = onAsrReport,
                    )
                }
                InputType.KEYBOARD_BTN -> {
                    // Projects whose type equals ProjectType.TEXT.value get the text placeholder,
                    // and all other types get the normal one.
                    val hint = stringResource(
                        id = if (projectType == ProjectType.TEXT.value) HomeStringIds.home_add_story_placeholder_text else HomeStringIds.home_add_story_placeholder_normal
                    )
                    // A debounced click calls onKeyboardClick. onValueChange ignores the new value
                    // and asks the caller to switch to ASR_BTN.
                    InputStateButton(
                        modifier = Modifier
                            .padding(4.dp)
                            .height(AddStoryDimens.inputHeight())
                            .debounceClick { onKeyboardClick() },
                        value = text,
                        hint = hint,
                        onValueChange = { onInputTypeChanged(InputType.ASR_BTN) },
                        onSubmit = { text ->
                            val lowerLimit = creatorUiState?.minTextLength ?: 0
                            if (text.length < lowerLimit) {
                                // The toast warns; a too-short text is not submitted and the
                                // enrich card does not open.
                                ToastUtils.shortToast(
                                    BaseApplication.instance.getString(HomeStringIds.home_story_text_lower_limit, lowerLimit)
                                )
                            } else {
                                // Reached when the length is at least the limit, because the check
                                // is a strict less-than. For example, minTextLength 5 accepts a
                                // five-character text. With no creatorUiState the limit is 0, so
                                // even an empty text is submitted.
                                onStorySubmit(text)
                                // Runs after onStorySubmit. The card is opened with the provider's
                                // text, or with the literal "text" when the provider returns null,
                                // and true as the flag.
                                onSwitchToEnrichCard(textProvider() ?: "text", true)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Does nothing and returns Unit typed as Any.
 */
internal fun ignoreClick(): Any = Unit

/**
 * Does nothing and returns Unit typed as Any.
 */
internal fun ignoreAction(): Any = Unit

/**
 * Always returns null.
 */
internal fun nullText(): String? = null

/**
 * Runs the callback once and returns its Unit result typed as Any.
 */
internal fun invokeCallback(callback: () -> Unit): Any = callback()

/**
 * Discards text and returns Unit. Java callers see it as ignoreString.
 */
@JvmName("ignoreString")
fun ignoreViewText(text: String): Any = Unit
