/*
 * Compose building blocks for a question-and-answer screen. VelroNixScreen resolves strings,
 * builds an intent launcher for StoryInfoActivity, and keeps remembered state: a snapshot list of
 * questions whose last item is the current one, streaming and loading flags, long-story payloads,
 * and story summaries mapped from the view model's flow. TextQuestionContent draws one text
 * question as either a subtitle card or a question with an action row. QuestionProgressBar and
 * ProgressIndicator turn a count into a filled bar with divider knobs or into fixed-width
 * segments, and QuestionHeader shows a styled prompt.
 */
package zendario.velronix

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.bjpk
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.QuestionItem
import kotlinx.serialization.json.Json
import app.audiocache.backgroundRounded
import style.roundedCorner
import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag

/**
 * With aiData null, storyId becomes 0 and normalizedStoryId becomes null, and the launcher starts
 * StoryInfoActivity with no extras.
 */
@Composable
fun VelroNixScreen(
    onFinish: (() -> Unit)? = null,
    aiData: StoryAiPageData? = null,
    viewModel: HomePlatformViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Keyed on context, so the activity lookup runs again only when the context changes. A null
    // result makes openLongStoryCreator do nothing.
    val activity = remember(context) { context.findZendaRioActivity() }
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the remember blocks and plain lambdas below.
    val busyText = stringResource(HomeStringIds.home_loading)
    val errorText = stringResource(HomeStringIds.home_qa_generate_error)
    val storyNameText = stringResource(HomeStringIds.home_page_story)
    val questionTextPrefix = stringResource(HomeStringIds.home_qa_question)
    val answerTextPrefix = stringResource(HomeStringIds.home_qa_answer)
    // aiData is copied into a local before the intent is built, so the extras use the value the
    // lambda captured.
    val openLongStoryCreator = {
        val stableAiData = aiData
        activity?.let { targetActivity ->
            val intent = Intent(targetActivity, ai.creator.app.feat.zendario.StoryInfoActivity::class.java).apply {
                // Both extras are added together and only when AI data exists, so the audio cover
                // settings flag is never sent without the data.
                if (stableAiData != null) {
                    putExtra(ai.creator.app.feat.zendario.StoryInfoActivity.EXTRA_AI_DATA, stableAiData)
                    putExtra(ai.creator.app.feat.zendario.StoryInfoActivity.EXTRA_SHOW_AUDIO_COVER_SETTINGS, true)
                }
            }
            targetActivity.startActivity(intent)
        }
    }
    // Keyed on the id, so the parse runs again only when it changes. A null or non-numeric id
    // gives 0; for example "12" gives 12 and "abc" gives 0.
    val storyId = remember(aiData?.id) { aiData?.id?.toIntOrNull() ?: 0 }
    // Held fixed at 10 for as long as the composable stays in the composition.
    val totalQuestions = remember { 10 }
    // Zero and negative ids become null, so the 0 fallback above reads as no story; for example
    // storyId 7 stays 7 and 0 becomes null.
    val normalizedStoryId = storyId.takeIf { it > 0 }
    // Seeded once with one required choice question whose first option is preselected. Its labels
    // join the prefixes with a number or letter, such as the question prefix plus " 1" and the
    // answer prefix plus " A" to " C".
    val questions = remember {
        mutableStateListOf(
            QuestionItem.ChoiceQuestion(
                id = 1,
                questionText = "$questionTextPrefix 1",
                selectedOptionIndex = 0,
                isRequired = true,
                options = listOf(
                    QuestionOption(text = "$answerTextPrefix A"),
                    QuestionOption(text = "$answerTextPrefix B"),
                    QuestionOption(text = "$answerTextPrefix C"),
                )
            )
        )
    }
    // The current question is always the last list item. On an empty list lastIndex is -1, so
    // getOrNull returns null and hasQuestion reports false.
    fun currentQuestion(): QuestionItem? = questions.getOrNull(questions.lastIndex)
    fun currentQuestionId(): Int? = currentQuestion()?.id
    fun hasQuestion(): Boolean = currentQuestion() != null
    // Each flag is held in remembered state, so it survives recomposition and a change to it
    // triggers recomposition.
    var streamingQuestion by remember { mutableStateOf<AiQuestion?>(null) }
    var streamingOverlayMessage by remember { mutableStateOf<String?>(null) }
    var isCurrentQuestionAnswered by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var canSubmitAnswer by remember { mutableStateOf(true) }
    var streamingQuestionInfoDisplayed by remember { mutableStateOf(true) }
    var showAllQuestionsAnswered by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // Reading the snapshot list during composition subscribes this composable, so adding or
    // removing a question recomposes it.
    val activeQuestion = currentQuestion()
    val surfaceColor = AppTheme.colors().surface
    LocalDensity.current

    // One remembered Json instance is reused across recompositions. ignoreUnknownKeys skips extra
    // fields, coerceInputValues uses property defaults for nulls or unknown enum values, and
    // isLenient accepts non-strict JSON such as unquoted strings.
    val jsonBuilder = remember {
        Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }

    // Null means no payload or video key is pending.
    var longStoryPreparePayload by remember { mutableStateOf<String?>(null) }
    var pendingLongStoryGeneratePayload by remember { mutableStateOf<String?>(null) }
    var pendingLongStoryVideoKey by remember { mutableStateOf<String?>(null) }
    var isAwaitingLongStoryPrepareResponse by remember { mutableStateOf(false) }
    var showTerminatedQuestionsSheet by remember { mutableStateOf(false) }
    var showUnfinishedFinalConfirm by remember { mutableStateOf(false) }
    var showUnfinishedBlankHint by remember { mutableStateOf(false) }

    // Collection follows the lifecycle and pauses while the lifecycle is below STARTED.
    val unfinishedStories by viewModel.unfinishedStories.collectAsStateWithLifecycle()
    // Keyed on the collected list, so the mapping runs again only when a new list value arrives,
    // not on every recomposition.
    val summaryStories =
        remember(unfinishedStories) {
            unfinishedStories.mapToUnfinishedStorySummaries()
        }


}

/**
 * Picks one of two layouts. The subtitle card shows the question text over a rounded panel, and
 * the plain layout shows the question, the hint and at most one action row.
 */
@Composable
private fun TextQuestionContent(
    modifier: Modifier = Modifier,
    question: QuestionItem.TextQuestion,
    hint: String = "",
    subtitle: String?,
    showSubtitle: Boolean,
    showChangeAction: Boolean,
    showAnswerAction: Boolean,
    showChangeIcon: Boolean = false,
    footnote: String? = null,
    onChangeClick: () -> Unit,
    onClick: () -> Unit,
    readOnly: Boolean = false,
) {
    // When readOnly is true the column gets no click handler; then(Modifier) leaves the chain
    // unchanged.
    Column(
        modifier = modifier
            .fillMaxSize()
            .debugTestTag("story_qa_text_card")
            .then(
                if (!readOnly) {
                    Modifier.debounceClick { onClick() }
                } else {
                    Modifier
                }
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Both the flag and a non-empty subtitle are needed. With showSubtitle true but an empty
        // subtitle, the plain layout is used instead.
        if (showSubtitle && !subtitle.isNullOrEmpty()) {
            // Weights 2 and 3 split the column height; for example 500dp gives 200dp for the title
            // and 300dp for the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .weight(2f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = question.questionText,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        color = AppTheme.colors().textStrong,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 30.sp
                    )
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f)
                    .roundedCorner(24)
                    .background(AppTheme.colors().surfaceVariant),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp, vertical = 40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The isNullOrEmpty check above smart-casts subtitle to non-null here.
                    Text(
                        text = subtitle,
                        fontSize = 20.sp,
                        color = AppTheme.colors().textPrimary,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The footnote is drawn only when it is non-null and non-empty, and it is pinned
                // to the card's bottom centre on top of the subtitle box.
                footnote?.takeIf { it.isNotEmpty() }?.let { text ->
                    Text(
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .align(Alignment.BottomCenter),
                        text = text,
                        color = AppTheme.colors().textTertiary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }
        } else {
            // Weight 1 gives the question text all the height left after the optional action row
            // below.
            QuestionTextContent(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                if (question.isRequired) {
                    question.questionText
                } else {
                    "${question.questionText}${stringResource(HomeStringIds.home_qa_optional_suffix)}"
                },
                hint
            )

            // The change row needs both flags. showChangeIcon is checked only when that test
            // fails, so at most one row is drawn.
            if (showAnswerAction && showChangeAction) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .backgroundRounded(color = AppTheme.colors().surfaceVariant, radius = 60)
                        .debounceClick { onChangeClick() }
                        .padding(16.dp, 8.dp)
                ) {
                    Icon(
                        painter = painterResource(id = HomeDrawableIds.home_icon_rotate),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppTheme.colors().textPrimary
                    )
                    4.bjpk(Modifier)
                    Text(
                        text = stringResource(HomeStringIds.home_qa_change_question),
                        color = AppTheme.colors().textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                    )
                }
            } else if (showChangeIcon) {
                // This row calls onClick, the same action as tapping the card, and it has its own
                // click handler, so readOnly does not disable it.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .debounceClick { onClick() }
                ) {
                    // 提示用户输入文本，【点击输入答案】
                    Icon(
                        painter = painterResource(id = HomeDrawableIds.icon_qa_pen),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppTheme.colors().textPrimary
                    )
                    Text(
                        text = stringResource(HomeStringIds.home_chat_click_input_answer),
                        color = AppTheme.colors().textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                    )
                }
            }
        }
    }
}

/**
 * Draws the filled bar with progressRectPath, then places knobCount minus one divider knobs at
 * equal spacing over it.
 */
@Composable
fun QuestionProgressBar(
    modifier: Modifier = Modifier,
    knobCount: Int,
    nowSelectNum: Int,
    height: Dp = 8.dp,
    knobSize: Dp = 8.dp,
    knobShape: Shape = CircleShape,
    knobPositionOnBar: KnobPositionOnBar = KnobPositionOnBar.Center,
    startStickyRangeExtraSize: Dp = (-2).dp,
    endStickyRangeExtraSize: Dp = (-2).dp
) {
    onRenderLog("AAA onProgressBar")
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth()
    ) {
        val maxWidth = maxWidth
        // Fraction of the bar that is filled; for example nowSelectNum 3 with knobCount 10 gives
        // 0.3.
        val progress = nowSelectNum / knobCount.toFloat()

        // 进度条
        Spacer(
            modifier = Modifier
                .progressRectPath(
                    progress = progress,
                    rectHeight = height,
                    knobSize = knobSize,
                    knobShape = knobShape,
                    knobPositionOnBar = knobPositionOnBar,
                    startStickyRangeExtraSize = startStickyRangeExtraSize,
                    endStickyRangeExtraSize = endStickyRangeExtraSize
                )
                .background(color = AppTheme.colors().accent)
                .height(height)
        )

        // For example, a maxWidth of 300dp with 10 knobs gives 30dp steps, so knobs sit at 30dp to
        // 270dp and none at either end.
        val singleQuestionWidth = maxWidth / knobCount.toFloat()

        // 绘制分割点
        for (i in 1 until knobCount) {
            // A knob counts as passed when its index is at most nowSelectNum; passed knobs use
            // Grey45 and the rest use the accent color.
            val isPassionProgress = i <= nowSelectNum

            // absoluteOffset ignores layout direction, so knobs run left to right even in
            // right-to-left layouts.
            Spacer(
                modifier = Modifier
                    .absoluteOffset(x = singleQuestionWidth * i, y = 0.dp)
                    .then(
                        Modifier.absoluteOffset(0.dp, 0.dp).let {
                            // Sets the vertical knob offset inside the bar. With the 8dp defaults
                            // for both height and knob size, Center and Bottom both work out to
                            // 0dp.
                            when (knobPositionOnBar) {
                                KnobPositionOnBar.Center ->
                                    it then Modifier.offset(
                                        x = 0.dp,
                                        y = (height - knobSize) / 2
                                    )

                                KnobPositionOnBar.Top ->
                                    it then Modifier.offset(x = 0.dp, y = 0.dp)

                                KnobPositionOnBar.Bottom ->
                                    it then Modifier.offset(
                                        x = 0.dp,
                                        y = height - knobSize
                                    )
                            }
                        }
                    )
                    .clip(knobShape)
                    .size(knobSize)
                    .background(
                        color = if (isPassionProgress) Grey45 else AppTheme.colors().accent
                    )
            )
        }
    }
}

@Composable
fun ProgressIndicator(
    currentStep: Int,
    totalSteps: Int,
) {
    // Segments are 6dp wide with no gap between them, so the whole row is totalSteps times 6dp;
    // for example, 10 steps gives 60dp.
    val segmentWidth = 6.dp

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // A segment is completed when its index is below currentStep; for example currentStep 3 of
        // 5 colors indexes 0 to 2 with the accent.
        repeat(totalSteps) { index ->
            val isCompleted = index < currentStep
            val width = segmentWidth

            Box(
                modifier = Modifier
                    .width(width)
                    .height(8.dp)
                    .background(
                        color = if (isCompleted) {
                            AppTheme.colors().accent
                        } else {
                            Color(0xFF2A2A2A)
                        }
                    )
            )
        }
    }
}

/**
 * Shows the create-tips string in the accent color, and the caller supplies all placement through
 * the modifier.
 */
@Composable
fun QuestionHeader(modifier: Modifier) {
    Text(
        text = stringResource(HomeStringIds.home_qa_create_tips),
        color = AppTheme.colors().accent,
        fontSize = 18.sp,
        fontWeight = FontWeight.W600,
        modifier = modifier
    )
}
