/*
 * Shows either a small or a big add-story card, chosen by the card type in the AddStoryViewModel
 * state, and passes the host's callbacks through the view model to the chosen view. On first
 * composition it hands the host's input mode, story text and finish and report callbacks to the
 * view model, then reports a quality level each time the card type changes. The top-level
 * functions below forward single actions to the view model or update its state, and onCreateClick
 * checks the big card's text before finishing the story.
 */
@file:JvmName("AddStoryCardKt")

package addstory

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.jalrarel.CreatorUiState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils
import app.deeplink.DensityUtils
import app.story.model.QualityLevel
import app.voice2.AsrBehaviorCallback
import zendario.state.AsrButtonUiState
import zendario.state.BottomCardHeightParams
import zendario.state.InputMode
import kotlinx.coroutines.flow.update
import addstory.InputButtonType
import addstory.InputButtonType as SmallCardInput

/**
 * 添加故事卡（纯容器）
 *
 * 根据 ViewModel 中的卡片类型展示小卡或大卡。
 */
@Composable
fun AddStoryCard(
    modifier: Modifier = Modifier,
    storyContent: String,
    userInputType: InputMode,
    onUserInputTypeChanged: (InputMode) -> Unit,
    storyLimit: Int,
    bottomCardHeightParams: BottomCardHeightParams,
    asrButtonUiState: AsrButtonUiState,
    asrBehaviorCallback: AsrBehaviorCallback,
    onStoryContentChanged: (String) -> Unit,
    onAddStoryFinished: () -> Unit,
    onReportStageChange: (String) -> Unit,
    onQualityLevelChanged: ((QualityLevel) -> Unit)? = null,
    onSubmitText: (String) -> Unit = {},
    onEvent: ((String, Map<String, Any?>) -> Unit)? = null,
    nullText: () -> String? = { null },
    creatorUiState: CreatorUiState? = null,
    // addstory ViewModel：surface所有状态
    viewModel: AddStoryViewModel = viewModel(),
) {
    // Each new state from the view model recomposes the card, so a change of cardType swaps the
    // small view for the big one.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on Unit, so this runs once when the card enters composition; later values of
    // storyContent, userInputType or the callbacks are not passed to the view model by this
    // effect.
    LaunchedEffect(Unit) {
        viewModel.bind(
            inputType = userInputType,
            onInputTypeChanged = onUserInputTypeChanged,
            storyText = storyContent,
            onStoryTextChanged = onStoryContentChanged,
        )
        // Stored on the view model so the nested view callbacks below reach them through viewModel
        // instead of the parameters.
        viewModel.onAddStoryFinished = onAddStoryFinished
        viewModel.onReportStageChange = onReportStageChange
    }

    // Runs on first composition and again whenever cardType changes; when onQualityLevelChanged is
    // null nothing is reported.
    LaunchedEffect(uiState.cardType) {
        onQualityLevelChanged?.invoke(QualityLevel.fromCardSize(uiState.cardType))
    }


    Box(contentAlignment = Alignment.TopCenter, modifier = modifier) {
        when (uiState.cardType) {
            CardSize.SMALL_CARD -> {
                // Height comes from the first bottom card height, converted from px to dp.
                // showEnrich turns false for good once onEnrichShown sets isEnterEmojiShown, and
                // the keyboard click expands the card by setting cardType to BIG_CARD.
                AddStorySmallView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(DensityUtils.getPx2dp(bottomCardHeightParams.bottomCardHeight.first()).dp)
                        .navigationBarsPadding(),
                    projectType = storyLimit,
                    text = uiState.storyText,
                    asrButtonUiState = asrButtonUiState,
                    asrBehaviorCallback = asrBehaviorCallback, // 使用传递进来的参数
                    inputType = uiState.smallCardInputState,
                    onInputTypeChanged = { type -> viewModel.selectSmallCardInput(type) },
                    showEnrich = !uiState.isEnterEmojiShown,
                    onEnrichShown = {
                        viewModel.mutableUiState.update { it.copy(isEnterEmojiShown = true) }
                    },
                    onKeyboardClick = {
                        viewModel.mutableUiState.update { it.copy(cardType = CardSize.BIG_CARD) }
                    },
                    onStorySubmit = { viewModel.updateStoryText(it) },
                    onRecognized = onSubmitText,
                    onSwitchToEnrichCard = { inputMethod, isReport ->
                        viewModel.onAddStoryFinished?.invoke()
                        if (isReport) {
                            // The stage is reported only when isReport is true, whereas
                            // onAddStoryAsrFinished below always reports and does not finish the
                            // story.
                            viewModel.onReportStageChange?.invoke(inputMethod)
                        }
                    },
                    onAddStoryAsrFinished = { inputMethod ->
                        viewModel.onReportStageChange?.invoke(inputMethod)
                    },
                    onAsrReport = onEvent,
                    textProvider = nullText,
                    creatorUiState = creatorUiState
                )
            }
            // The keyboard and voice buttons here only change the small card input selection
            // through the view model.
            CardSize.BIG_CARD -> {
                AddStoryBigView(
                    modifier = Modifier.fillMaxSize(),
                    storyLimit = storyLimit,
                    story = uiState.storyText,
                    onStoryChanged = { viewModel.updateStoryText(it) },
                    onKeyboardBtnMode = { viewModel.selectSmallCardInput(SmallCardInput.KEYBOARD_BTN) },
                    onAsrMode = { viewModel.selectSmallCardInput(SmallCardInput.ASR_BTN) },
                    onFinished = { story, inputMethod, isReport ->
                        viewModel.onAddStoryFinished?.invoke()
                        if (isReport) {
                            // Order: finish callback first, then the optional stage report, and
                            // only then the final story text is stored in the view model.
                            viewModel.onReportStageChange?.invoke(inputMethod)
                        }
                        viewModel.updateStoryText(story)
                    },
                    onSubmitText = onSubmitText,
                    nullText = nullText,
                    creatorUiState = creatorUiState
                )
            }
        }
    }
}

// The bodies of the card's callbacks (StringCallbackRouter, VoidCallbackRouter); each hands Unit back to its router.

fun onInputMethodChanged(viewModel: AddStoryViewModel, inputMethod: String): Unit? = viewModel.onSubmit?.invoke(inputMethod)

fun onTextChanged(viewModel: AddStoryViewModel, text: String): Unit? = viewModel.updateStoryText(text)

/**
 * Passes the button type straight to the view model's small card selection.
 */
fun selectInputType(viewModel: AddStoryViewModel, type: InputButtonType): Unit? = viewModel.selectSmallCardInput(type)

fun onStoryChanged(viewModel: AddStoryViewModel, story: String): Unit? = viewModel.updateStoryText(story)

fun selectKeyboardInput(viewModel: AddStoryViewModel): Unit? = viewModel.selectSmallCardInput(InputButtonType.KEYBOARD_BTN)

fun selectAsrInput(viewModel: AddStoryViewModel): Unit? = viewModel.selectSmallCardInput(InputButtonType.ASR_BTN)

/** The enrich entry was shown: the small card stops offering it. */
fun markEditing(viewModel: AddStoryViewModel): Unit? = viewModel.stateFlow.update { it.copy(isEnterEmojiShown = true) }

/**
 * Sets the card type to BIG_CARD in the view model's state flow, leaving every other field as it
 * was.
 */
fun expandToBigCard(viewModel: AddStoryViewModel): Unit? = viewModel.stateFlow.update { it.copy(cardType = CardSize.BIG_CARD) }

/**
 * Returns null, the same value the card's default nullText gives.
 */
internal fun getNullString(): String? = null

/**
 * The big card's send button (ComposeThunk case 4): with no text it switches to voice input;
 * whitespace only is dropped, a text below the minimum length keeps the card open with a toast,
 * and otherwise the story finishes with the trimmed text.
 */
fun onCreateClick(
    creatorUiState: CreatorUiState?,
    onFinished: (String, String, Boolean) -> Unit,
    onAsrMode: () -> Unit,
    nullText: () -> String?,
    textState: MutableState<TextFieldValue>,
): Any {
    // Example with minTextLength 5: "" switches to voice input. "   " trims to empty and returns
    // with no toast. "abc" shows the lower-limit toast with 5. "hello world " finishes with "hello
    // world". Without a creatorUiState the minimum is 0, so any non-blank text finishes.
    val text = textState.value.text
    if (text.isEmpty()) {
        onAsrMode()
        return Unit
    }
    val trimmed = text.trim()
    val minLength = creatorUiState?.minTextLength ?: 0
    if (trimmed.isEmpty()) return Unit
    if (trimmed.length < minLength) {
        ToastUtils.shortToast(BaseApplication.getContext().getString(HomeStringIds.home_story_text_lower_limit, minLength))
        return Unit
    }
    // The input method is whatever nullText returns, or "text" when it returns null, and the stage
    // report flag is always true here.
    onFinished(trimmed, nullText() ?: "text", true)
    return Unit
}

// The story card's empty default text callbacks.
fun ignoreTextInput(text: String): Any = Unit

/**
 * Drops the text and returns Unit, the same as ignoreTextInput.
 */
fun ignoreTextValue(text: String): Any = Unit
