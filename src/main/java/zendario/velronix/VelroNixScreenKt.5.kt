/*
 * Drives a question-and-answer flow from VelroNixViewModel by collecting its UI state, ASR button
 * config and input text. It then shows one of three things: a submitting overlay, a centered
 * spinner while the question list is empty, or a question tab section above a bottom input area.
 * Voice recognition results are turned into an AnswerItem and submitted directly, while typed
 * answers go through a slide-up edit panel that commits the view model's current text when it
 * closes. One-shot flows from the view model hand control back to the caller through onFinish and
 * onOpenAlbumPicker. Local UI state (keyboard or voice mode, ASR state, the question being edited)
 * lives in remember and resets if the screen leaves composition.
 */
package zendario.velronix

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope

import app.bridge.AlbumPickerInitParam
import msg.ZendaRioLayoutUtil
import zendario.state.InputMode
import app.creator.param.QaResultInitData
import app.voice2.AsrState

import com.callelor.moment.home.R.drawable as HomeImageIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.AnswerItem
import com.callelor.moment.home.page.zendario.data.AnswerType
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.callelor.moment.home.page.zendario.data.SafetyStatus
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam

import kotlinx.coroutines.launch
import velronix.VelroNixViewModel

@androidx.compose.runtime.Composable
fun VelroNixScreen(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    initParam: VelroNixInitParam,
    onFinish: (QaResultInitData) -> Unit,
    onOpenAlbumPicker: (AlbumPickerInitParam) -> Unit
) {
    // hiltViewModel returns the same instance across recompositions while its owner lives, so the
    // state collected below survives recomposition.
    val viewModel: VelroNixViewModel = hiltViewModel()
    viewModel.initialize(initParam.draft, initParam.mode, initParam.creationSessionId)

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val btnConfig by viewModel.asrButtonState.collectAsStateWithLifecycle()

    val inputText by viewModel.inputText.collectAsStateWithLifecycle()
    // Starts in keyboard mode; the switch callbacks below flip it and also record the choice in
    // ZendaRioLayoutUtil.userInputTypeCache.
    var useKeyboardInput by remember { mutableStateOf(true) }
    var asrState by remember { mutableStateOf(AsrState.IDLE) }
    // Non-null exactly while the text edit panel is open; the AnimatedVisibility below keys off
    // it, and the ASR effect resets asrState only while it is set.
    var editingTextQuestion by remember { mutableStateOf<QuestionItem.TextQuestion?>(null) }

    val scope = rememberCoroutineScope()
    // pageCount is a lambda, so the pager reads the current list size each time instead of the
    // size captured at first composition.
    val pagerState = rememberPagerState(pageCount = { uiState.questions.size })

    // Completion is handed to the caller only for non-null results; null emissions are ignored.
    collectAsEffect(viewModel.completedResult) { result ->
        if (result != null) {
            onFinish(result)
        }
    }

    collectAsEffect(viewModel.cameraEvent) { event ->
        if (event != null) {
            onOpenAlbumPicker(AlbumPickerInitParam())
        }
    }

    // Keyed on the list size, so the expose event fires on first composition and again on each
    // size change whenever the size is 3 or more. For example, growth from 2 to 3 and from 3 to 4
    // each fire, but sizes 0, 1 and 2 never do.
    LaunchedEffect(uiState.questions.size) {
        if (uiState.questions.size >= 3) {
            viewModel.trackModuleExpose("ask_step")
        }
    }

    // Only a COMPLETED emission that arrives while the edit panel is open drops local asrState
    // back to IDLE; every other case leaves it unchanged.
    collectAsEffect(viewModel.asrState) { asrStateValue ->
        if (asrStateValue == AsrState.COMPLETED && editingTextQuestion != null) {
            asrState = AsrState.IDLE
        }
    }

    // Submitting takes priority: the overlay replaces the whole screen and the early return skips
    // the question UI, including the empty-list spinner below.
    if (uiState.status == VelroNixStatus.SUBMITTING) {
        Box(modifier = modifier.fillMaxSize()) {
            LoadingOverlay(uiState.questions.size, onRetry = { viewModel.retrySubmit() })
        }
        return@VelroNixScreen
    }

    // An empty list is treated as still loading, which also keeps the pager from being shown with
    // zero pages.
    if (uiState.questions.isEmpty()) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            ZendaRioCircularLoading()
        }
        return@VelroNixScreen
    }

    // Captured once per composition and read by onNextClick to bound the last page.
    val questionCount = uiState.questions.size

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) lets the tab section take all the height left after BottomInputArea is
            // measured.
            QaTabSection(
                questions = uiState.questions,
                currentIndex = uiState.currentIndex,
                completedCount = uiState.answeredCount,
                progressCount = uiState.answeredCount,
                portraitLabels = uiState.portraitLabels,
                onTabClick = { index -> viewModel.jumpToQuestion(index) },
                onFlipped = { },
                onCompleteClick = { viewModel.onCompleteClick() },
                modifier = Modifier.weight(1f)
            )

            // inputMode receives the Boolean useKeyboardInput, where true means keyboard input.
            BottomInputArea(
                config = btnConfig,
                inputText = inputText,
                inputMode = useKeyboardInput,
                asrState = asrState,
                asrVolume = uiState.asrVolume,
                asrTranscript = uiState.asrTranscribedText,
                onAsrStateChange = { state ->
                    asrState = state
                },
                onSwitchToKeyboard = {
                    useKeyboardInput = true
                    ZendaRioLayoutUtil.userInputTypeCache.setInputMode(InputMode.KEYBOARD)
                },
                onTextEditClick = { question, answerText ->
                    viewModel.trackInputClick("text")
                    viewModel.onTextChanged(answerText.orEmpty())
                    editingTextQuestion = question
                },
                onSwitchToVoice = {
                    useKeyboardInput = false
                    ZendaRioLayoutUtil.userInputTypeCache.setInputMode(InputMode.ASR)
                },
                onAsrResult = { text, recordingMode ->
                    val currentQuestion = viewModel.uiState.value.questions.getOrNull(viewModel.currentIndex)
                    if (currentQuestion != null && text.trim().isNotEmpty()) {
                        // Reached only when the current index maps to a question and the text has
                        // content after trimming. A whitespace-only result such as "  " is dropped
                        // with no tracking or submission.
                        val trimmedText = text.trim()
                        // Any mode other than the two known ones is tracked as asr_press.
                        val recordingTrackEventId = when (recordingMode) {
                            "asr_press" -> "asr_press"
                            "asr_click" -> "asr_click"
                            else -> "asr_press"
                        }
                        viewModel.trackQuestionAnswer(viewModel.currentIndex, recordingTrackEventId)
                        viewModel.mutableInputText.value = trimmedText
                        // The answer type follows the question's subtype, so a voice answer to an
                        // image question is tagged IMAGE. Because this when is an expression
                        // without else, the two branches must cover every QuestionItem subtype.
                        val answerType = when (currentQuestion) {
                            is QuestionItem.TextQuestion -> AnswerType.TEXT
                            is QuestionItem.ImageQuestion -> AnswerType.IMAGE
                        }
                        // Voice answers are marked SAFE here at construction time.
                        val answer = AnswerItem(
                            questionId = currentQuestion.questionId,
                            type = answerType,
                            text = trimmedText,
                            safetyStatus = SafetyStatus.SAFE
                        )
                        // Launched in viewModelScope rather than the composition scope, so the
                        // submission keeps running if this screen leaves composition.
                        viewModel.viewModelScope.launch {
                            viewModel.submitAnswer(answer)
                        }
                    }
                },
                onNextClick = {
                    val currentPage = pagerState.currentPage
                    val question = viewModel.uiState.value.questions.getOrNull(currentPage)
                    val params = viewModel.buildTrackParams() + buildMap<String, Any> {
                        // The tracked index is 1-based, so page 0 is reported as 1.
                        put("index", currentPage + 1)
                        // type is left out of the map when currentPage has no question.
                        if (question != null) {
                            put(
                                "type",
                                when (question) {
                                    is QuestionItem.TextQuestion -> "text"
                                    is QuestionItem.ImageQuestion -> "pic"
                                }
                            )
                        }
                    }
                    viewModel.pageTracker?.track("next_step", params)
                    val nextPage = pagerState.currentPage + 1
                    if (nextPage < questionCount) {
                        // Reached only when a next page exists, but the next_step event above is
                        // tracked either way. With 5 questions, page 4 gives nextPage 5, which is
                        // not below 5, so nothing scrolls.
                        scope.launch {
                            // animateScrollToPage suspends, so it runs in the composition-bound
                            // scope, which cancels the animation if the screen leaves composition.
                            pagerState.animateScrollToPage(nextPage)
                        }
                    }
                },
                onCompleteClick = { viewModel.onCompleteClick() },
                onJumpClick = {
                    val currentState = viewModel.uiState.value
                    val questions = currentState.questions
                    var firstUnansweredIndex = -1
                    for (i in questions.indices) {
                        val q = questions[i]
                        // Optional questions are skipped, and the scan stops at the first required
                        // question without an answer. For example, required flags [true, false,
                        // true] with only question 0 answered yield index 2.
                        if (!q.isRequired) continue
                        if (!currentState.hasAnswerFor(q.questionId)) {
                            firstUnansweredIndex = i
                            break
                        }
                    }
                    if (firstUnansweredIndex >= 0) {
                        // If every required question is answered, the index stays -1 and the click
                        // does nothing.
                        viewModel.jumpToQuestion(firstUnansweredIndex)
                    }
                },
                onInputTextChanged = { text ->
                    viewModel.onTextChanged(text)
                },
                onCameraClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )
        }

        // slideInVertically { it } starts the panel offset by its full height, so it enters from
        // the bottom edge and slides back down on exit.
        AnimatedVisibility(
            visible = editingTextQuestion != null,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
            modifier = Modifier.fillMaxSize()
        ) {
            // Copied into a local so the smart cast to non-null holds; during the exit animation
            // the state is already null and the content renders nothing.
            val question = editingTextQuestion
            if (question != null) {
                // Submit, dismiss and change-input-way all call submitCurrentAnswer before
                // closing, so leaving the panel by any route commits the current text. Changing
                // the input way also switches to voice mode and caches ASR as the input type.
                QaEditPanel(
                    modifier = Modifier.fillMaxSize(),
                    questionText = question.questionText,
                    placeholder = question.example,
                    inputText = inputText,
                    submitText = stringResource(HomeStringIds.home_qa_input_answer),
                    maxLength = question.maxLength,
                    onInputChange = { text ->
                        viewModel.onTextChanged(text)
                    },
                    onSubmit = {
                        viewModel.submitCurrentAnswer()
                        editingTextQuestion = null
                    },
                    onChangeInputWay = {
                        viewModel.submitCurrentAnswer()
                        editingTextQuestion = null
                        useKeyboardInput = false
                        ZendaRioLayoutUtil.userInputTypeCache.setInputMode(InputMode.ASR)
                    },
                    onDismiss = {
                        viewModel.submitCurrentAnswer()
                        editingTextQuestion = null
                    }
                )
            }
        }
    }
}

/**
 * Full-screen content shown while submitting, with the question count inserted into a formatted
 * string and a button that calls onRetry.
 */
@androidx.compose.runtime.Composable
private fun LoadingOverlay(
    questionCount: Int,
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // aspectRatio sets the image height to width × 1638 / 2404, so it scales with screen
        // width.
        Image(
            painter = painterResource(HomeImageIds.home_ai_creator_generate_imgs),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2404f / 1638f)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(HomeStringIds.home_ai_creator_generate_start),
            color = Color.White,
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                fontFamily = interFontFamily,
                lineHeight = 18.sp
            )
        )
        Spacer(modifier = Modifier.height(6.dp))
        // questionCount fills the format argument of home_ai_creator_generate_times.
        Text(
            text = stringResource(HomeStringIds.home_ai_creator_generate_times, questionCount),
            color = Color.White.copy(alpha = 0.85f),
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                lineHeight = 14.sp
            )
        )
        Spacer(modifier = Modifier.height(48.dp))
        // Color.Unspecified as the icon tint leaves the refresh drawable drawn in its own colours.
        ZendaRioPrimaryButton(
            text = stringResource(HomeStringIds.home_ai_creator_generate_cancel),
            outline = true,
            prefix = {
                Icon(
                    painter = painterResource(HomeImageIds.home_common_ic_white_refresh),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.size(24.dp)
                )
            },
            modifier = Modifier.fillMaxWidth(),
            onClick = onRetry
        )
    }
}
