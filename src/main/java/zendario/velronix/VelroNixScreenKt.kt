/*
 * Builds a Compose question-and-answer screen in which a pager shows one card per question and a
 * bottom button steps through the sheet or finishes it. VelroNixScreen obtains the view model and
 * calls onEnter when it enters composition and onExit when it leaves. It runs initialize once per
 * instanceId and keeps the pager and the view model's current page in step through keyed effects.
 * It then hands the state to VelroNixScreenContent, whose cards, chip, dots, button and edit panel
 * turn taps into view model calls. Text answers flow through onTextChanged and then
 * submitCurrentAnswer, and image answers through openAlbumPicker and removeAnswer. The internal
 * helpers near the end route image loads, backdrop taps and button taps to the same calls.
 */
@file:JvmName("VelroNixScreenKt")

package zendario.velronix

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.common.upload.toDownloadUrl
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import zendario.state.AsrButtonUiState
import velronix.VelroNixViewModel
import app.creator.param.QaResultInitData
import msg.ZendaRioLayoutUtil
import zendario.state.InputMode
import app.voice2.AsrState
import msg.EmojiState
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig
import com.callelor.moment.home.page.zendario.data.QuestionItem
import app.bridge.AlbumPickerInitParam
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.clipRounded
import app.compose.widget.LoadingIcon
import app.ui.debounceClick
import colorutil.Palette
import shadow.commonShadow
import theme.AppTheme
import uikit.advancePRectImage
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Size
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import app.analytics2.rememberPageTracker
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.activity.OnBackPressedDispatcher
import coil3.compose.AsyncImagePainter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import app.config.UiConfigReader
import com.callelor.moment.home.HomeStringIds

private const val MIN_ASPECT_RATIO = 9f / 16f
private const val MAX_ASPECT_RATIO = 16f / 9f
private const val DEFAULT_ASPECT_RATIO = 3f / 4f

/**
 * The top colour sits at 0, the upper colour at 15%, and the lower colour runs from 30% to the
 * bottom, so the lower 70% of the page is one flat colour.
 */
internal val PageBackgroundBrush =
    Brush.verticalGradient(
        colorStops =
            arrayOf(
                0f to Palette.gradientTop(),
                0.15f to Palette.gradientUpper(),
                0.3f to Palette.gradientLower(),
                1f to Palette.gradientLower(),
            ),
    )

/**
 * Full-width pill button that shows a spinner instead of its label while loading. Its look depends
 * only on isActive: primary colours when active, surface-variant colours in every other case.
 */
@Composable
private fun ActionButton(
    text: String,
    isPrimary: Boolean = true,
    isLoading: Boolean = false,
    onInactiveClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // onClick fires only for a primary button that is not loading
    val isActive = isPrimary && !isLoading

    val backgroundColor =
        if (isActive) {
            AppTheme.colors.primary
        } else {
            AppTheme.colors.surfaceVariant
        }

    val contentColor =
        if (isActive) {
            AppTheme.colors.onPrimary
        } else {
            AppTheme.colors.onSurface
        }

    // The 4dp padding inside the 64dp height leaves a 56dp-tall shape, and the shadow, clip and
    // background are drawn on that inner shape.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(4.dp)
                .commonShadow(28.dp)
                .clipRounded(28f)
                .background(backgroundColor)
                .debounceClick { customstyle.widget.BooleanThunk(isActive, onClick, isLoading, onInactiveClick, 1).invoke() },
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the label is replaced by the spinner, so the text is not shown.
        if (isLoading) {
            // Loading 인디케이터
            LoadingIcon(
                color = AppTheme.colors.onPrimary,
                size = 24.dp,
            )
        } else {
            Text(
                text = text,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                color = contentColor,
            )
        }
    }
}

// region from VelroNixScreenKt.3.kt
// Content of the BoxWithConstraints that shows the picked image of an image question.
@Composable
private fun BoxWithConstraintsScope.imageQuestionContentBox(
    aspectRatio: Float,
    useAlternateBackground: Boolean,
    isReadOnly: Boolean,
    onOpenPicker: () -> Unit,
    imageUri: String?,
    crop: Boolean,
    imageLoaded: MutableState<Boolean>,
    aspectRatioState: MutableState<Float>,
    onRemoveImage: () -> Unit,
) {
    // Fit by width when the image height fits into the available height, otherwise fit by height.
    val sizes = if (maxWidth / aspectRatio <= maxHeight) {
        // Example: maxWidth 300dp at ratio 0.75 needs 400dp of height. With maxHeight 500dp the
        // box fills the width; with 350dp it fills the height instead and is 262.5dp wide.
        Modifier.fillMaxWidth().aspectRatio(aspectRatio)
    } else {
        Modifier.fillMaxHeight().aspectRatio(aspectRatio, matchHeightConstraintsFirst = true)
    }
    val ctx = LocalContext.current
    val cornerRadius = 24
    // When read-only, no click modifier is added, so tapping the image does not reopen the picker.
    Box(
        modifier = sizes
            .commonShadow(cornerRadius.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .debugTestTag("story_qa_image_upload_view")
            .background(if (useAlternateBackground) AppTheme.colors.surfaceVariant else AppTheme.colors.surface)
            .then(if (!isReadOnly) Modifier.debounceClick { onOpenPicker() } else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // Size.ORIGINAL loads the image at its own pixel size, so the success callback sees the
        // real width and height used for the aspect ratio; Fit keeps the whole image visible
        // unless crop is set.
        AsyncImage(
            model = ImageRequest.Builder(ctx).data(imageUri).crossfade(true).size(Size.ORIGINAL).build(),
            contentDescription = "已选择的图片",
            modifier = Modifier.fillMaxSize(),
            onSuccess = { state ->
                ImageStateLambda(imageLoaded, aspectRatioState, 0).invoke(state)
            },
            contentScale = if (crop) ContentScale.Crop else ContentScale.Fit
        )
        // The delete button exists only when editing is allowed, matching the picker tap above.
        if (!isReadOnly) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp).size(32.dp)
                    .debugTestTag("story_qa_image_delete_button")
                    .background(AppTheme.colors.overlay, CircleShape)
                    .debounceClick { onRemoveImage() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(HomeDrawableIds.icon_feed_trash),
                    contentDescription = "删除图片",
                    modifier = Modifier.size(18.dp),
                    tint = AppTheme.colors.onOverlay
                )
            }
        }
    }
}

/**
 * Answer bar of a text question: the text area takes all remaining width and has its own tap, and
 * the mic icon on the right has a separate tap.
 */
@Composable
private fun KeyboardPreviewBar(
    modifier: Modifier = Modifier,
    text: String,
    onTextClick: () -> Unit,
    onMicClick: () -> Unit,
) {
    val cornerRadius = 28f
    Row(
        modifier = modifier.height(64.dp).padding(4.dp)
            .commonShadow(cornerRadius.dp)
            .advancePRectImage(cornerRadius)
            .background(AppTheme.colors.cardBackground),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1.0f).fillMaxHeight().debounceClick { onTextClick() }.padding(start = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(text = text, color = AppTheme.colors.textColor, fontSize = 17.sp)
        }
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_mic),
            contentDescription = "语音输入",
            modifier = Modifier.padding(end = 12.dp).size(32.dp).debounceClick { onMicClick() },
            colorFilter = tint(AppTheme.colors.iconColor)
        )
    }
}
// endregion

// region from VelroNixScreenKt.4.kt
/**
 * 分页指示器（底部圆点）。
 */
@Composable
fun PageIndicatorDots(count: Int, selectedIndex: Int, modifier: Modifier = Modifier) {
    // One 8dp dot per count. Only the dot whose index equals selectedIndex gets the selected
    // colour, so an index outside 0 until count highlights none, and a count of 0 draws an empty
    // row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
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
    onQaCompleted: (QaResultInitData) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val viewModel = viewModel<VelroNixViewModel>()

    // 埋点公共参数
    fun getTrackerParams(): Map<String, Any?> {
        // Reads uiState at call time, so each tracked event carries the localProjectId current at
        // that moment.
        val currentState = viewModel.uiState.value
        // Nullable reqId and sourceGroupId become empty strings, while templateId and playFromPage
        // are added only when non-null. The extras map is added last with +, so an extras key
        // equal to a built key replaces its value.
        return buildMap<String, Any?> {
            put("creator_entrance", initParam.customEntranceInfo.customEntrance)
            put("question_sheet_id", initParam.questionSheetId)
            put("local_project_id", currentState.localProjectId)
            put("enter_creator_id", initParam.customEntranceInfo.enterCreatorId)
            put("copy_type", initParam.patternType.value)
            put("req_id", initParam.customEntranceInfo.reqId ?: "")
            put("source_group_id", initParam.customEntranceInfo.sourceGroupId ?: "")
            initParam.templateId?.let { put("template_id", it) }
            initParam.playFromPage?.let { put("group_play_from_page", it) }
        } + (initParam.customEntranceInfo.extras ?: emptyMap())
    }

    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val imeController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // True whenever the IME inset has a bottom height. It is recomputed on each composition, and
    // onBackdropTap captures the value from that composition.
    val imeOpen = WindowInsets.ime.getBottom(density) > 0

    // 遮罩层点击：输入法打开时收起键盘，否则执行返回
    val onBackdropTap: () -> Unit = {
        if (imeOpen) imeController?.hide()
        else onBackPressedDispatcher?.onBackPressed()
    }

    // Keyed on Unit, so onEnter runs once when the screen enters composition and onExit runs once
    // when it leaves, whatever initParam later becomes.
    DisposableEffect(Unit) {
        viewModel.onEnter(initParam)
        onDispose { viewModel.onExit() }
    }
    // Tracker parameters are supplied as a lambda over getTrackerParams rather than as a fixed
    // map.
    val pageTracker = rememberPageTracker(
        pageName = "question_answer_template",
        source = initParam.source,
    ) { getTrackerParams() }

    val uiState by viewModel.uiState.collectAsState()
    viewModel.inputMode.collectAsState()
    val inputText by viewModel.inputText.collectAsState()
    val progress by viewModel.progress.collectAsState()
    // The emoji state below is derived from this value, so it stays STANDBY while this is IDLE.
    var asrState by remember { mutableStateOf(AsrState.IDLE) }
    var currentTextQuestion by remember { mutableStateOf<QuestionItem.TextQuestion?>(null) }
    // Inside remember, the cached input type is read only when the screen first composes, and
    // keyboardMode starts from it.
    val inputMode = remember { ZendaRioLayoutUtil.userInputTypeCache.get() }
    var keyboardMode by remember { mutableStateOf(inputMode == InputMode.KEYBOARD) }
    // Remembered so one bridge wraps the view model for the life of this composition.
    val bridge = remember { VelroNixBridge(viewModel) }

    // emoji 动画：有激活的文本问题时左移、淡出并缩小
    val hasActiveQuestion = currentTextQuestion != null
    // Animates over 200ms between 0 and 1 as a text question opens or closes for editing.
    val emojiOffsetFraction by animateFloatAsState(
        targetValue = if (hasActiveQuestion) 1f else 0f,
        animationSpec = tween(200), label = "emojiAnim",
    )
    // Example at the animation midpoint, fraction 0.5: the offset is -20dp in pixels, alpha is 0.5
    // and scale is 1 - 0.15625 = 0.84375.
    val emojiOffsetX = -with(density) { 40.dp.toPx() } * emojiOffsetFraction
    val emojiAlpha = 1f - emojiOffsetFraction
    val emojiScale = 1f - emojiOffsetFraction * 0.3125f // 1f → 0.6875f

    // 初始化，以 instanceId 作 key
    LaunchedEffect(initParam.instanceId) {
        // A new instanceId reruns initialisation with the current callbacks and logs a fresh page
        // view; recomposition with the same instanceId does neither.
        viewModel.initialize(initParam, onQaCompleted, navigateToAlbumPicker)
        pageTracker.trackPageView()
    }


    // ASR 状态 → Emoji（IDLE 显示 STANDBY，其余显示 LISTEN）
    val emojiState = remember(asrState) {
        // Recomputed only when asrState changes.
        if (asrState == AsrState.IDLE) EmojiState.STANDBY
        else EmojiState.LISTEN
    }

    // Pager：页数跟随题目数量（至少 1 页）
    val pageCount = uiState.questions.size.coerceAtLeast(1)
    // pageCount is at least 1, so an empty question list still gives one page. QuestionPage draws
    // nothing for that page because getOrNull returns null.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()

    // 动态模式下：作答进度变化时滚动到对应页
    val currentAnswerProgressIndex = uiState.answerProgressIndex
    val isDynamic = uiState.isDynamicMode
    // Keyed on both the progress index and the mode, so turning dynamic mode on also scrolls to
    // the index that is already set.
    LaunchedEffect(currentAnswerProgressIndex, isDynamic) {
        if (uiState.isDynamicMode == true) {
            val targetPage = uiState.answerProgressIndex ?: return@LaunchedEffect
            val pc = pageCount
            // A null index returns early. An index outside 0 until pageCount, or one equal to the
            // shown page, causes no scroll; for example index 3 with 3 pages is ignored.
            if (targetPage in 0 until pc && targetPage != pagerState.currentPage) {
                pagerState.animateScrollToPage(targetPage)
            }
        }
    }

    // 翻页时通知 ViewModel 当前页
    val currentPage = pagerState.currentPage
    val questionSheetId = uiState.questionSheetId
    // Keyed on questionSheetId as well, so a new sheet reports its page again even when the page
    // number is unchanged.
    LaunchedEffect(currentPage, questionSheetId) {
        viewModel.onPageSelected(pagerState.currentPage)
    }

    // 程序化滚动：消费 scrollToIndex 并跳转到目标页
    val scrollTarget = uiState.scrollToIndex
    LaunchedEffect(scrollTarget) {
        // The request is consumed before the range check, so a target outside 0 until pageCount is
        // taken without scrolling. The jump is immediate, unlike the animated dynamic-mode scroll.
        uiState.scrollToIndex?.let { target ->
            viewModel.consumeScrollToIndex()
            if (target in 0 until pageCount) {
                pagerState.scrollToPage(target)
            }
        }
    }



    // The whole screen is drawn with the dark theme, whatever the app's own theme is.
    AppThemeScreen(themeConfig = darkThemeConfig()) {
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
            onEditTextQuestion = { currentTextQuestion = it },
        )
    }
}
// endregion

// region from VelroNixScreenKt.6.kt
@Composable
private fun QuestionTextContent(
    modifier: Modifier = Modifier,
    questionTitle: String,
    questionExample: String,
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        val density = LocalDensity.current
        // The limits below are worked in pixels, so the sp line heights and dp spacing are
        // converted with the current density and font scale.
        val maxHeightPx = with(density) { maxHeight.toPx() }
        val titleLineHeightPx = with(density) { 30.sp.toPx() }
        val descLineHeightPx = with(density) { 25.5.sp.toPx() }
        val spacingPx = with(density) { 16.dp.toPx() }
        // The description line and its spacer are always shown above the title.
        val headerHeightPx = descLineHeightPx + spacingPx

        // Step 1: 预估最多显示几行标题（用于初始渲染）
        val estimatedMaxTitleLines = if (questionExample.isNotEmpty()) {
            ((maxHeightPx - headerHeightPx - descLineHeightPx - spacingPx) / titleLineHeightPx)
                .toInt().coerceAtLeast(1)
        } else {
            ((maxHeightPx - headerHeightPx) / titleLineHeightPx).toInt().coerceAtLeast(1)
        }

        // Step 2: 记录标题实际占用的行数
        var actualTitleLines by remember { mutableIntStateOf(1) }

        // Step 3: 基于实际标题行数，计算示例文本最多显示几行
        val actualMaxExampleLines = if (questionExample.isNotEmpty()) {
            // Example at 1x density: maxHeight 200px with a 2-line title gives used
            // 25.5+16+60+16=117.5, so (200-117.5)/25.5 = 3.24, which becomes 3 example lines. At
            // least one line is always kept, even if it overflows.
            val usedHeight = headerHeightPx + actualTitleLines * titleLineHeightPx + spacingPx
            ((maxHeightPx - usedHeight) / descLineHeightPx)
                .toInt().coerceAtLeast(1)
        } else 0

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Its 25.5sp line height and the 16dp spacer below match descLineHeightPx and
            // spacingPx, which the line limits reserve as a single line.
            Text(
                text = UiConfigReader.getQuestionDescription(),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    color = AppTheme.colors().textSecondary,
                    lineHeight = 25.5.sp
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The title starts with the estimated limit, then reports its real line count. The
            // example's limit is recomputed from that count on the next composition.
            Text(
                text = questionTitle,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = AppTheme.colors().textPrimary,
                    lineHeight = 30.sp
                ),
                maxLines = estimatedMaxTitleLines,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result ->
                    if (actualTitleLines != result.lineCount) {
                        // Writing only on a change avoids recomposing every layout pass. Example:
                        // a 2-line title sets 2 once, and later passes with 2 lines leave the
                        // state alone.
                        actualTitleLines = result.lineCount
                    }
                }
            )

            if (questionExample.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                // Shown only for a non-empty example; its limit comes from the title's measured
                // lines, not from the estimate.
                Text(
                    stringResource(HomeStringIds.home_ai_example_hint, questionExample),
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal,
                        color = AppTheme.colors().textSecondary,
                        lineHeight = 25.5.sp
                    ),
                    maxLines = actualMaxExampleLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
// endregion

/**
 * The question sheet: one card per question in a pager, page dots, the step button and, while a
 * text question is being answered, the edit panel over everything.
 */
@Composable
private fun VelroNixScreenContent(
    modifier: Modifier,
    hasActiveQuestion: Boolean,
    onBackdropTap: () -> Unit,
    emojiOffsetX: Float,
    emojiAlpha: Float,
    emojiScale: Float,
    emojiState: EmojiState,
    pageCount: Int,
    pagerState: PagerState,
    uiState: VelroNixUiState,
    viewModel: VelroNixViewModel,
    bridge: VelroNixBridge,
    coroutineScope: CoroutineScope,
    progress: AsrButtonUiState,
    asrState: AsrState,
    currentTextQuestion: QuestionItem.TextQuestion?,
    keyboardMode: Boolean,
    inputText: String,
    onEditTextQuestion: (QuestionItem.TextQuestion?) -> Unit,
) {
    // The edit panel is the Box's last child, so it is drawn over the whole column while a text
    // question is being edited.
    Box(modifier = modifier.fillMaxSize().background(PageBackgroundBrush)) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            // The back arrow uses the backdrop action, so with the keyboard open it first hides
            // the keyboard instead of leaving.
            Image(
                painter = painterResource(HomeDrawableIds.home_icon_arrow_left),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .size(28.dp)
                    .debugTestTag("story_qa_back")
                    .debounceClick(onClick = onBackdropTap),
            )
            // Side padding lets neighbouring cards peek in 12dp apart. Swiping is disabled while
            // the state is locked, but the scroll calls from the effects and buttons still move
            // the pager.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                pageSpacing = 12.dp,
                userScrollEnabled = !uiState.isLocked,
            ) { page ->
                QuestionPage(page, uiState, viewModel, onEditTextQuestion)
            }
            // Until the first answer, the sheet may be swapped for another ("change questions").
            if (uiState.canRefreshQuestionSheet) {
                // Pill chip: the padding is applied after the clip and click, so the whole padded
                // area is tappable.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(60.dp))
                        .background(AppTheme.colors.surfaceVariant)
                        .debounceClick { viewModel.refreshQuestionSheet() }
                        .padding(16.dp, 8.dp),
                ) {
                    Icon(painterResource(HomeDrawableIds.home_icon_rotate), null, Modifier.size(16.dp), tint = AppTheme.colors.textPrimary)
                    Text(stringResource(HomeStringIds.home_qa_change_question), Modifier.padding(start = 4.dp), color = AppTheme.colors.textPrimary, fontSize = 15.sp)
                }
            }
            // The dots appear only with two or more pages.
            if (pageCount > 1) {
                PageIndicatorDots(pageCount, pagerState.currentPage, Modifier.align(Alignment.CenterHorizontally))
            }
            // The button follows the page shown now. An out-of-range page gives a null question,
            // which is neither answered nor blocked.
            val page = pagerState.currentPage
            val question = uiState.questions.getOrNull(page)
            val answered = question != null && uiState.hasAnswerFor(question.questionId)
            val blocked = question != null && uiState.safetyErrors.containsKey(question.questionId)
            // Example: 3 questions with no more to load makes page 2 the last, since 2 >= 3 - 1.
            // With no questions, page 0 >= -1, so finish is shown unless more questions are
            // pending.
            val isLast = page >= uiState.questions.size - 1 && !uiState.hasMoreQuestions
            Box(modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp)) {
                // Example: an unanswered optional question gives an active next button, and a
                // required one stays inactive and shows the toast. A safety error on this question
                // makes next inactive either way.
                if (!isLast) {
                    // An optional question may be skipped; a required one needs its answer first.
                    ActionButton(
                        text = stringResource(HomeStringIds.home_ai_next_step),
                        isPrimary = question != null && !blocked && (answered || !question.isRequired),
                        onInactiveClick = { ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required)) },
                    ) {
                        // Next only animates to the following page; the effect keyed on
                        // currentPage then reports that page to the view model.
                        coroutineScope.launch { pagerState.animateScrollToPage(page + 1) }
                    }
                } else {
                    // Finish requires every required answer and no safety error on any question,
                    // not only the one shown.
                    ActionButton(
                        text = stringResource(HomeStringIds.home_ai_finish),
                        isPrimary = uiState.allRequiredAnswered && uiState.safetyErrors.isEmpty(),
                        isLoading = uiState.isSubmitting,
                        onInactiveClick = { ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required)) },
                    ) {
                        viewModel.onCompleteClick()
                    }
                }
            }
        }
        val editing = currentTextQuestion
        if (editing != null) {
            // Collapse and submit both save the typed text with submitCurrentAnswer before
            // clearing the edited question, so closing the panel either way keeps the answer.
            QaEditPanel(
                modifier = Modifier.fillMaxSize(),
                title = editing.questionText,
                example = editing.example,
                currentText = inputText,
                placeholder = stringResource(HomeStringIds.home_qa_input_answer),
                maxLength = editing.maxLength,
                onTextChange = { viewModel.onTextChanged(it) },
                onCollapse = {
                    viewModel.submitCurrentAnswer()
                    onEditTextQuestion(null)
                },
                onSubmit = {
                    viewModel.submitCurrentAnswer()
                    onEditTextQuestion(null)
                },
            )
        }
    }
}

/** The card of the question at [page]: its text, then the answer (text or photo) to give or change. */
@Composable
private fun QuestionPage(
    page: Int,
    uiState: VelroNixUiState,
    viewModel: VelroNixViewModel,
    onEditTextQuestion: (QuestionItem.TextQuestion?) -> Unit,
) {
    // A page outside the question list composes nothing.
    val question = uiState.questions.getOrNull(page) ?: return
    // Answers and safety errors are both looked up by questionId, so they follow the question
    // rather than the page index.
    val answer = uiState.answers[question.questionId]
    val safetyError = uiState.safetyErrors[question.questionId]
    Column(
        modifier = Modifier
            .fillMaxSize()
            .commonShadow(24.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(AppTheme.colors.surface)
            .padding(20.dp),
    ) {
        QuestionTextContent(Modifier.weight(1f).fillMaxWidth(), question.questionText, question.example)
        // The safety error is shown between the question text and the answer.
        if (safetyError != null) {
            Text(text = safetyError, color = AppTheme.colors.error, fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))
        }
        when (question) {
            is QuestionItem.TextQuestion -> {
                // Marks this page as selected first, then seeds the input with the saved answer
                // (or an empty string), logs the click and opens the panel. The text tap and the
                // mic tap both run this.
                val editAnswer = {
                    viewModel.onPageSelected(page)
                    viewModel.onTextChanged(answer?.textContent.orEmpty())
                    viewModel.trackInputClick("text")
                    onEditTextQuestion(question)
                }
                KeyboardPreviewBar(
                    modifier = Modifier.fillMaxWidth().debugTestTag("story_qa_text_answer"),
                    text = answer?.textContent?.takeIf { it.isNotBlank() } ?: stringResource(HomeStringIds.home_chat_click_input_answer),
                    onTextClick = editAnswer,
                    onMicClick = editAnswer,
                )
            }
            is QuestionItem.ImageQuestion -> {
                // A local path is used before the uploaded URL, so a just-picked image shows from
                // disk; with neither, the upload button appears instead.
                val imageUri = answer?.localImagePath ?: answer?.imageUrl?.toDownloadUrl()
                val uploading = uiState.uploadingQuestionId == question.questionId
                if (imageUri != null) {
                    // Both states are keyed on imageUri, so a new image starts unloaded at the 3:4
                    // ratio until its first load sets the real one.
                    val imageLoaded = remember(imageUri) { mutableStateOf(false) }
                    val ratio = remember(imageUri) { mutableStateOf(3f / 4f) }
                    // Read-only while this question uploads or the sheet is locked.
                    BoxWithConstraints(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        imageQuestionContentBox(
                            aspectRatio = ratio.value,
                            useAlternateBackground = true,
                            isReadOnly = uploading || uiState.isLocked,
                            onOpenPicker = { viewModel.onPageSelected(page); viewModel.openAlbumPicker() },
                            imageUri = imageUri,
                            crop = false,
                            imageLoaded = imageLoaded,
                            aspectRatioState = ratio,
                            onRemoveImage = { viewModel.removeAnswer(question.questionId) },
                        )
                    }
                } else {
                    // The page is selected before the picker opens, so the picked image belongs to
                    // this question.
                    ActionButton(text = stringResource(HomeStringIds.home_chat_upload_photo)) {
                        viewModel.onPageSelected(page)
                        viewModel.openAlbumPicker()
                    }
                }
            }
        }
    }
}

// region targets of the screen's dispatchers (ActionLambda, StringActionLambda, StateActionLambda,
// ImageStateLambda, ContentLambda, KeyboardActionLambda)

/** The image's first successful load sets the box's aspect ratio and marks the image loaded. */
internal fun onImageLoadState(imageLoaded: MutableState<Boolean>, aspectRatioState: MutableState<Float>, state: AsyncImagePainter.State.Success): Any {
    // Take the aspect ratio from the first successful load only.
    if (!imageLoaded.value) {
        // Example: a 4000x3000 image gives 1.333. A zero height keeps the previous ratio, yet the
        // image is still marked loaded.
        val image = state.result.image
        val (width, height) = image.width.toFloat() to image.height.toFloat()
        if (height > 0f) {
            aspectRatioState.value = width / height
        }
        imageLoaded.value = true
    }
    return Unit
}

/** The backdrop tap: with the keyboard open it closes the keyboard, otherwise it goes back. */
internal fun onKeyboardControllerAction(imeOpen: Boolean, controller: SoftwareKeyboardController?, dispatcher: OnBackPressedDispatcher?): Any {
    // With both the controller and the dispatcher null, the tap does nothing.
    if (imeOpen) controller?.hide()
    else dispatcher?.onBackPressed()
    return Unit
}

internal fun onQaSubmitRequested(viewModel: VelroNixViewModel): Any = viewModel.submitCurrentAnswer()

/** Leaves the answer being edited: the pending request stops and the input goes back to idle. */
internal fun onVelroNixCancel(viewModel: VelroNixViewModel): Any {
    // Cancels the pending job before resetting, and returns the reset's result.
    VelroNixViewModel.cancelPendingJob(viewModel)
    return VelroNixViewModel.resetCurrentState(viewModel)
}

internal fun onTextInputChanged(viewModel: VelroNixViewModel, text: String): Any = viewModel.onTextChanged(text)

internal fun onAnimatedTextChanged(viewModel: VelroNixViewModel, text: String): Any = viewModel.onTextChanged(text)

/** Opens the edit panel of the current question. */
internal fun onAnimatedExpand(viewModel: VelroNixViewModel, expanded: MutableState<Boolean>): Any {
    // Logs the click before opening the panel, as the card's edit action does.
    viewModel.trackInputClick("text")
    expanded.value = true
    return Unit
}

/** Closes the edit panel; what was typed is kept as the answer. */
internal fun onAnimatedDismiss(viewModel: VelroNixViewModel, expanded: MutableState<Boolean>): Any {
    // Submitting comes first, so the answer is saved even though the panel closes.
    viewModel.submitCurrentAnswer()
    expanded.value = false
    return Unit
}

/** Recomposes the page dots with the arguments they were composed with. */
@Composable
internal fun renderPageIndicatorDots(count: Int, selectedIndex: Int, modifier: Modifier, changed: Int, default: Int): Any {
    PageIndicatorDots(count, selectedIndex, modifier)
    return Unit
}
// endregion

/** Recomposes the step button with the arguments it was composed with. */
@Composable
internal fun invokeQuestionOption(text: String, isPrimary: Boolean, isLoading: Boolean, onInactiveClick: (() -> Unit)?, onClick: () -> Unit, changed: Int, defaults: Int): Any {
    // Passes the five button arguments straight through to ActionButton.
    ActionButton(text, isPrimary, isLoading, onInactiveClick, onClick)
    return Unit
}

/** The step button's tap. While loading, taps are dropped entirely. A non-primary button never
 *  calls onClick, and only reaches onInactiveClick when one is supplied. */
internal fun updateActionButtonState(isActive: Boolean, onClick: () -> Unit, isLoading: Boolean, onInactiveClick: (() -> Unit)?): Any {
    // Example: active runs onClick. Inactive and loading runs nothing. Inactive and not loading
    // runs onInactiveClick if present.
    if (isActive) {
        onClick()
    } else if (!isLoading && onInactiveClick != null) {
        onInactiveClick()
    }
    return Unit
}

/**
 * Returns Unit and does nothing.
 */
internal fun invokeBottomActionFourth(): Any = Unit

internal fun invokeVelroNixDoneAction(): Any = Unit

/**
 * Runs action once and returns its result as Any; the wrappers below do the same.
 */
internal fun invokeBottomActionFirst(action: () -> Unit): Any = action()

internal fun invokeBottomActionThird(action: () -> Unit): Any = action()

internal fun invokeBottomActionSecond(action: () -> Unit): Any = action()

internal fun invokeBottomActionCallback(action: () -> Unit): Any = action()

internal fun invokeBottomActionLast(action: () -> Unit): Any = action()

internal fun invokeVelroNixClose(action: () -> Unit): Any = action()

internal fun invokeImageQuestionDismiss(action: () -> Unit): Any = action()

internal fun invokeKeyboardPreviewDismiss(action: () -> Unit): Any = action()

internal fun invokeKeyboardPreviewCallback(action: () -> Unit): Any = action()

internal fun invokeTextQuestionClick(action: () -> Unit): Any = action()

internal fun invokeTextQuestionAction(action: () -> Unit): Any = action()

internal fun invokeTextQuestionSubmit(action: () -> Unit): Any = action()

internal fun invokeImageQuestionAction(action: () -> Unit): Any = action()

internal fun invokeImageRetryAction(action: () -> Unit): Any = action()

/** The question title was laid out: [state] keeps its line count. */
fun updateTextLineCount(state: androidx.compose.runtime.MutableIntState, result: androidx.compose.ui.text.TextLayoutResult): Any {
    // Writes on every call, even when the count is unchanged.
    state.intValue = result.lineCount
    return Unit
}

/**
 * Returns height unchanged; for example 120 gives 120, as exitOffset does.
 */
fun enterOffset(height: Int): Int = height

fun exitOffset(height: Int): Int = height

/**
 * The bottom action area under the question [questionIndex]: "next" while more questions follow,
 * else "finish", which submits (loading while [isSubmitting]).
 */
@Composable
private fun BottomActionArea(
    modifier: Modifier = Modifier,
    state: VelroNixUiState,
    questionIndex: Int,
    asrButtonState: AsrButtonUiState,
    asrBehaviorCallback: app.voice2.AsrBehaviorCallback,
    asrState: AsrState,
    onAsrStateChange: (AsrState) -> Unit,
    useKeyboardPreview: Boolean,
    onAsrDone: () -> Unit,
    onTextAnswer: (QuestionItem.TextQuestion, String?) -> Unit,
    onKeyboardOpen: () -> Unit,
    onAsrText: (String, String) -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit,
    onSubmit: () -> Unit,
    onTextResult: (String) -> Unit,
    isSubmitting: Boolean = false,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val question = state.questions.getOrNull(questionIndex)
        // Example: with 3 questions, index 1 shows next; index 2 shows finish unless more
        // questions are pending.
        if (questionIndex < state.questions.size - 1 || state.hasMoreQuestions) {
            // Next is active whenever a question exists at the index, with no check on its answer.
            ActionButton(stringResource(HomeStringIds.home_ai_next_step), isPrimary = question != null, onClick = onNext)
        } else {
            ActionButton(stringResource(HomeStringIds.home_ai_finish), isPrimary = state.allRequiredAnswered, isLoading = isSubmitting, onClick = onSubmit)
        }
    }
}

/** BottomActionArea's restart: composes it again with the same arguments. */
fun renderBottomActionArea(
    modifier: Modifier, state: VelroNixUiState, questionIndex: Int, asrButtonState: AsrButtonUiState,
    asrBehaviorCallback: app.voice2.AsrBehaviorCallback, asrState: AsrState, onAsrStateChange: (AsrState) -> Unit,
    useKeyboardPreview: Boolean, onAsrDone: () -> Unit, onTextAnswer: (QuestionItem.TextQuestion, String?) -> Unit,
    onKeyboardOpen: () -> Unit, onAsrText: (String, String) -> Unit, onNext: () -> Unit, onDone: () -> Unit,
    onSubmit: () -> Unit, onTextResult: (String) -> Unit, isSubmitting: Boolean,
    changed: Int, changed1: Int, default: Int, composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // Wraps the same arguments in a composable lambda so it can run with the given composer.
    val content: @Composable () -> Unit = {
        BottomActionArea(
            modifier, state, questionIndex, asrButtonState, asrBehaviorCallback, asrState, onAsrStateChange,
            useKeyboardPreview, onAsrDone, onTextAnswer, onKeyboardOpen, onAsrText, onNext, onDone, onSubmit,
            onTextResult, isSubmitting,
        )
    }
    // The lambda is called as a function of the composer and an int, with the lowest bit of
    // changed set.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
