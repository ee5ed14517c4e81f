/*
 * Hosts a Compose question-and-answer creation screen. VelroNixScreen gets a view model, ties its
 * enter and exit calls to the screen's time in composition, and collects its state flows. From
 * that state it works out the pager size, the emoji animation values and what a backdrop tap does,
 * then passes everything to VelroNixScreenContent inside a dark theme. Effects keep the pager and
 * the view model in step both ways: progress and scroll requests from the view model move the
 * pager, and page changes go back to it. PageIndicatorDots draws one circular dot per page and
 * highlights the selected one.
 */
package zendario.velronix

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import app.analytics2.rememberPageTracker
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import velronix.VelroNixViewModel

/**
 * 分页指示器（底部圆点）。
 */
@Composable
fun PageIndicatorDots(count: Int, selectedIndex: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One dot is drawn per count, so a count of zero gives an empty row. A selectedIndex
        // outside 0 until count leaves every dot unselected.
        repeat(count) { i ->
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(8.dp)
                    .background(
                        color = if (i == selectedIndex) Palette.selectedColor() else Palette.unselectedColor(),
                        shape = CircleShape
                    )
            )
        }
    }
}

/**
 * QA 创作页面入口。
 */
@Composable
fun VelroNixScreen(
    modifier: Modifier = Modifier,
    initParam: VelroNixInitParam,
    onQaCompleted: (BridgeDataResultInput) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
) {
    val viewModel = viewModel<VelroNixViewModel>()

    // 埋点公共参数
    fun getTrackerParams(): Map<String, Any?> {
        // The state is read when the function is called, not captured once, so local_project_id
        // reflects the latest state each time the tracker asks for params.
        val currentState = viewModel.uiState.value
        // A null reqId or sourceGroupId is sent as an empty string, while a null templateId or
        // playFromPage leaves its key out. Map plus lets customParams overwrite any built-in key
        // with the same name.
        return buildMap<String, Any?> {
            put("creator_entrance", initParam.customEntranceInfo.entrance)
            put("question_sheet_id", initParam.questionSheetId)
            put("local_project_id", currentState.localProjectId)
            put("enter_creator_id", initParam.customEntranceInfo.creatorId)
            put("copy_type", initParam.patternType.value)
            put("req_id", initParam.customEntranceInfo.reqId ?: "")
            put("source_group_id", initParam.customEntranceInfo.sourceGroupId ?: "")
            initParam.templateId?.let { put("template_id", it) }
            initParam.playFromPage?.let { put("group_play_from_page", it) }
        } + (initParam.customEntranceInfo.customParams ?: emptyMap())
    }

    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val imeController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // Any nonzero bottom keyboard inset counts as open, and this is re-evaluated on every
    // recomposition.
    val imeOpen = WindowInsets.ime.getBottom(density) > 0

    // 遮罩层点击：输入法打开时收起键盘，否则执行返回
    val onBackdropTap: () -> Unit = {
        if (imeOpen) imeController?.hide()
        else onBackPressedDispatcher?.onBackPressed()
    }

    // Keyed on Unit, so onEnter runs once when the screen enters composition and onExit runs when
    // it leaves, even if initParam changes in between.
    DisposableEffect(Unit) {
        viewModel.onEnter(initParam)
        onDispose { viewModel.onExit() }
    }
    // Params are supplied as a lambda, so each tracker event builds fresh values through
    // getTrackerParams.
    val pageTracker = rememberPageTracker(
        pageName = "question_answer_template",
        source = initParam.source,
    ) { getTrackerParams() }

    val uiState by viewModel.uiState.collectAsState()
    viewModel.inputMode.collectAsState()
    val inputText by viewModel.inputText.collectAsState()
    val progress by viewModel.progress.collectAsState()
    var asrState by remember { mutableStateOf(AsrState.IDLE) }
    var currentTextQuestion by remember { mutableStateOf<QuestionItem.TextQuestion?>(null) }
    val inputMode = remember { InputModeStore.savedInputMode() }
    // Because of remember, the saved input mode sets the initial keyboard flag only on the first
    // composition.
    var keyboardMode by remember { mutableStateOf(inputMode == InputMode.KEYBOARD) }
    val bridge = remember { VelroNixBridge(viewModel) }

    // emoji 动画：有激活的文本问题时左移、淡出并缩小
    val hasActiveQuestion = currentTextQuestion != null
    val emojiOffsetFraction by animateFloatAsState(
        targetValue = if (hasActiveQuestion) 1f else 0f,
        animationSpec = tween(200), label = "emojiAnim",
    )
    // For example, a fraction of 0.5 gives an offset of minus 20dp in pixels, an alpha of 0.5 and
    // a scale of 0.84375.
    val emojiOffsetX = -with(density) { 40.dp.toPx() } * emojiOffsetFraction
    val emojiAlpha = 1f - emojiOffsetFraction
    val emojiScale = 1f - emojiOffsetFraction * 0.3125f // 1f → 0.6875f

    // 初始化，以 instanceId 作 key
    LaunchedEffect(initParam.instanceId) {
        // Keyed on instanceId, so a new instance reruns initialization and restarts the tracker,
        // while recompositions with the same id do not.
        viewModel.initialize(initParam, onQaCompleted, navigateToAlbumPicker)
        pageTracker.start()
    }


    // ASR 状态 → Emoji（IDLE 显示 STANDBY，其余显示 LISTEN）
    val emojiState = remember(asrState) {
        if (asrState == AsrState.IDLE) EmojiState.STANDBY
        else EmojiState.LISTEN
    }

    // Pager：页数跟随题目数量（至少 1 页）
    val pageCount = uiState.questions.size.coerceAtLeast(1)
    // When the question list is empty the pager still has one page, because of coerceAtLeast
    // above.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()

    // 动态模式下：作答进度变化时滚动到对应页
    val currentAnswerProgressIndex = uiState.answerProgressIndex
    val isDynamic = uiState.isDynamicMode
    // Runs again when either the progress index or the dynamic flag changes. A null index, an
    // index outside the page range, or the page already showing causes no scroll; with three
    // questions, index 3 is ignored.
    LaunchedEffect(currentAnswerProgressIndex, isDynamic) {
        if (uiState.isDynamicMode == true) {
            val targetPage = uiState.answerProgressIndex ?: return@LaunchedEffect
            val pc = pageCount
            if (targetPage in 0 until pc && targetPage != pagerState.currentPage) {
                pagerState.animateScrollToPage(targetPage)
            }
        }
    }

    // 翻页时通知 ViewModel 当前页
    val currentPage = pagerState.currentPage
    val questionSheetId = uiState.questionSheetId
    // Keying on questionSheetId as well means a sheet switch reports the page again, even when the
    // page number stays the same.
    LaunchedEffect(currentPage, questionSheetId) {
        viewModel.onPageSelected(pagerState.currentPage)
    }

    // 程序化滚动：消费 scrollToIndex 并跳转到目标页
    val scrollTarget = uiState.scrollToIndex
    // The request is consumed before the range check, so an out-of-range target is still cleared.
    // With a pageCount of 1 and a target of 2, it is consumed and no scroll happens. Unlike the
    // dynamic-mode effect, this jumps without animation.
    LaunchedEffect(scrollTarget) {
        uiState.scrollToIndex?.let { target ->
            viewModel.consumeScrollToIndex()
            if (target in 0 until pageCount) {
                pagerState.scrollToPage(target)
            }
        }
    }



    AppThemeScreen(themeConfig = darkThemeConfig()) {
        // All derived values and the shared view model, bridge and coroutine scope are passed
        // down, so this content receives its state only through these parameters.
        VelroNixScreenContent(
            modifier = modifier,
            hasActiveQuestion = hasActiveQuestion,
            onBackdropTap = onBackdropTap,
            emojiOffsetX = emojiOffsetX,
            emojiAlpha = emojiAlpha,
            emojiScale = emojiScale,
            emojiState = emojiState,
            pageCount = pageCount,
            pagerState = pagerState,
            uiState = uiState,
            viewModel = viewModel,
            bridge = bridge,
            coroutineScope = coroutineScope,
            progress = progress,
            asrState = asrState,
            currentTextQuestion = currentTextQuestion,
            keyboardMode = keyboardMode,
            inputText = inputText,
        )
    }
}
