package addstory

import androidx.compose.runtime.Composer
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.SafeBasicTextField
import app.config2.AppFlavorConfig
import app.jalrarel.CreatorUiState
import app.ui.debounceClick
import app.ui.debugTestTag
import colorutil.tint
import customstyle.widget.SwitchThunk2
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import msg.EmojiState
import theme.AppTheme
import role.crop.ComposeThunk
import ui.toast.ToastUtils
import zendario.widget.EmojiIcon

/**
 * 添加故事大卡：全屏编辑故事文字
 *
 * The field takes focus with the cursor at the end when the card opens. A downward swipe of 50dp
 * or the arrow folds back to the keyboard button of the small card; with empty text the right
 * button switches to voice input, otherwise it finishes with the trimmed text.
 */
@Composable
fun AddStoryBigView(
    modifier: Modifier = Modifier,
    storyLimit: Int,
    story: String,
    onStoryChanged: (String) -> Unit,
    onKeyboardBtnMode: () -> Unit,
    onAsrMode: () -> Unit,
    onFinished: (String, String, Boolean) -> Unit,
    onSubmitText: (String) -> Unit = chat.ui.DispatchFunction(22) as (String) -> Unit,
    nullText: () -> String? = customstyle.widget.ActionThunk(25) as () -> String?,
    creatorUiState: CreatorUiState? = null,
) {
    val maxLength = creatorUiState?.maxTextLength ?: 500
    val minLength = creatorUiState?.minTextLength ?: 0
    val textState = remember { mutableStateOf(TextFieldValue(story, TextRange(story.length))) }
    val layoutState = remember { mutableStateOf<TextLayoutResult?>(null) }
    val viewportHeight = remember { mutableIntStateOf(0) }
    val scrollState = rememberScrollState()
    val focusRequester = remember { FocusRequester() }
    val density = LocalDensity.current
    val keyboard = LocalSoftwareKeyboardController.current
    val dragAmount = remember { mutableFloatStateOf(0f) }
    val swipeTriggered = remember { mutableStateOf(false) }
    val swipeEnabled = remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        FocusAndCursorEffect(focusRequester, textState, 0).invoke(this)
    }
    // Keeps the cursor line in view while typing.
    LaunchedEffect(textState.value.selection, layoutState.value) {
        CursorScrollEffect2(scrollState, density, viewportHeight, layoutState, textState).run()
    }

    val text = textState.value.text
    Column(
        modifier = modifier
            .statusBarsPadding()
            .imePadding()
            .pointerInput(Unit, PressGestureHandler(SwitchThunk2(28, onKeyboardBtnMode), dragAmount, swipeTriggered, swipeEnabled)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        EmojiIcon(
            modifier = Modifier.padding(bottom = 4.dp).size(44.dp),
            showEnterEmoji = true,
            emojiState = EmojiState.STANDBY,
            tint = AppFlavorConfig.runByFlavorComposable(
                onMoment = { AppTheme.colors.hintColor },
                onLite = { null }
            )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(AppTheme.colors.inputBackground, RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
                .padding(16.dp),
        ) {
            SafeBasicTextField(
                value = textState.value,
                onValueChange = { value ->
                    var next = value
                    // Longer text is cut to the limit with a toast, as the voice input does.
                    if (next.text.length > maxLength) {
                        ToastUtils.shortToast(BaseApplication.getContext().getString(HomeStringIds.home_story_text_upper_limit))
                        next = TextFieldValue(next.text.take(maxLength), TextRange(minOf(next.selection.end, maxLength)))
                    }
                    textState.value = next
                    onStoryChanged(next.text)
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 36.dp)
                    .onSizeChanged { viewportHeight.intValue = it.height }
                    .verticalScroll(scrollState)
                    .focusRequester(focusRequester)
                    .debugTestTag("form_text_input"),
                textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 17.sp),
                onTextLayout = { layoutState.value = it },
            )
            if (text.isEmpty()) {
                Text(
                    text = stringResource(
                        if (storyLimit == ProjectType.TEXT.value) HomeStringIds.home_add_story_placeholder_text else HomeStringIds.home_add_story_placeholder_normal
                    ),
                    color = AppTheme.colors.hintColor,
                    fontSize = 17.sp
                )
            }
            Text(
                text = "${text.length}/$maxLength",
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
                color = AppTheme.colors.hintColor,
                fontSize = 12.sp
            )
            Image(
                painter = painterResource(HomeDrawableIds.home_icon_ai_creator_input_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.BottomStart)
                    .debugTestTag("qa_collapse_button")
                    .debounceClick {
                        keyboard?.hide()
                        onKeyboardBtnMode()
                    }
                    .padding(4.dp)
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(12.dp))
                    .padding(4.dp),
                colorFilter = tint(AppTheme.colors.textPrimary)
            )
            Image(
                painter = painterResource(if (text.isEmpty()) HomeDrawableIds.home_icon_mic else HomeDrawableIds.icon_send_msg),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.BottomEnd)
                    .debugTestTag(if (text.isEmpty()) "input_voice_button" else "input_send_button")
                    .debounceClick {
                        // The keyboard hides when the card switches to voice or finishes, and
                        // the text submission is reported before the story finishes.
                        val trimmed = text.trim()
                        val finishes = trimmed.isNotEmpty() && trimmed.length >= minLength
                        if (text.isEmpty() || finishes) keyboard?.hide()
                        if (finishes) onSubmitText("text")
                        ComposeThunk(creatorUiState, onFinished, onAsrMode, nullText, textState, 4).invoke()
                    },
                colorFilter = tint(AppTheme.colors.textPrimary)
            )
        }
    }
}

/** Puts the cursor after the last character, keeping the text. */
internal fun updateCursorToEnd(textState: MutableState<TextFieldValue>) {
    val value = textState.value
    textState.value = value.copy(selection = TextRange(value.text.length))
}

/** The big card composed again with the same arguments ([changed] and [default] are the caller's masks). */
internal fun updateAddStoryBigView(
    modifier: Modifier,
    storyLimit: Int,
    story: String,
    onStoryChanged: (String) -> Unit,
    onKeyboardBtnMode: () -> Unit,
    onAsrMode: () -> Unit,
    onFinished: (String, String, Boolean) -> Unit,
    onSubmitText: (String) -> Unit,
    nullText: () -> String?,
    creatorUiState: CreatorUiState?,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any {
    // Java hands the composer over: the composable runs inside a composable lambda it invokes.
    val content: @Composable () -> Unit = { AddStoryBigView(modifier, storyLimit, story, onStoryChanged, onKeyboardBtnMode, onAsrMode, onFinished, onSubmitText, nullText, creatorUiState) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}

internal fun noOp(): Any = Unit

internal fun emptyUnit(): Any = Unit

internal fun nullString(): String? = null

internal fun invokeAction(action: () -> Unit): Any = action()

/** [MonitorScreenHeight][app.ui.MonitorScreenHeight]'s callback: [state] keeps the screen's height. */
fun onIntStateChanged(state: MutableIntState, width: Int, height: Int, statusBarHeight: Int, navigationBarHeight: Int): Any {
    state.intValue = height
    return Unit
}

fun ignoreString(text: String): Any = Unit

/** The expanded state's getter, as [BoolStateCollector] reads it after a scroll. */
internal fun isAddStoryExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

/** The expanded state's setter: expanded while the scroll stands at 0. */
internal fun setAddStoryExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

/** The pending state's setter. */
internal fun setAddStoryPending(pending: MutableState<Boolean>, value: Boolean) {
    pending.value = value
}
