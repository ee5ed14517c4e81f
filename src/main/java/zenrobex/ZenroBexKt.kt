/*
 * Builds the chat-creation screen in Compose: a top bar with back button, page label or emoji, and
 * points icon; an optional schema image pager; the chat message list; and a text or voice input
 * bar. The screen collects the state flows of ZenroBexViewModel, starts a session keyed on the
 * init parameter's instance id, and forwards each completion event to the caller's navigation. The
 * points view model from MainViewModels is read in both the nav bar and the screen, and the screen
 * passes it to the recharge overlay. Free top-level functions below the screen forward single
 * calls to the same view model.
 */
@file:JvmName("ZenroBexKt")

package zenrobex

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.home.R
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import msg.EmojiState
import zendario.widget.EmojiIcon
import app.analytics2.rememberPageTracker
import app.bridge.AlbumPickerInitParam
import app.creator.param.ZendaRioInitParam
import app.main.MainViewModels
import app.ui.debounceClick
import app.ui.debugTestTag
import app.points.widget.PointsIcon
import chat.ui.ZenroBexInputBar
import chat.ui.ChatMessageList
import colorutil.Palette
import points2.PointRechargeOverLay
import recharge.RechargeTrackParam
import shadow.commonShadow
import theme.AppTheme
import theme.widget.liquidGlassStyle

// 页面整体背景渐变（静态颜色）
private val ZenroBexBgGradient = Brush.verticalGradient(
    0.0f    to Palette.ChatBgGradient1,
    0.15f   to Palette.ChatBgGradient2,
    0.3f    to Palette.ChatBgGradient3,
    0.5f    to Palette.ChatBgGradient4,
    0.6f    to Palette.ChatBgGradient5,
    0.844f  to Palette.ChatBgGradient6,
    0.976f  to Palette.ChatBgGradient7
)

@Composable
private fun ZenroBexNavBar(
    onBackClick: () -> Unit,
    onRechargeClick: () -> Unit,
    showPageCount: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Read once for as long as the nav bar stays in composition, because remember has no key, so a
    // recomposition does not look up the view model again.
    val pointsViewModel = remember {
        MainViewModels.getSyncViewModel().pointsViewModel
    }
    // The right-hand points icon depends on this state and appears only while pineconesData is
    // non-null.
    val pointsUiState by pointsViewModel.pointsUiState.collectAsState()

    // With key Unit this runs once when the nav bar enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        pointsViewModel.loadPointsIfMissing()
    }

    // Three children overlay one full-width Box and are placed by align: back button at start,
    // label or emoji in the centre, points at end.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // 左：返回按钮 圆形 背景跟随 AppTheme.colors.background
        Box(
            modifier = Modifier
                .size(36.dp)
                .commonShadow()
                .clip(RoundedCornerShape(28.dp))
                .background(AppTheme.colors.background)
                .debounceClick { onBackClick() }
                .align(Alignment.CenterStart),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(CommonR.drawable.common_icon_back),
                contentDescription = "返回",
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.iconTint
            )
        }

        // 中：页码 "1/1" 或 Emoji 图标
        if (showPageCount) {
            // Shown only when the screen passes showPageCount, which it sets from schemeTitle !=
            // null.
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed "1/1" agrees with the schema pager, which is always built with a page
                // count of 1.
                Text(
                    text = "1/1",
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600
                )
                // 固定文字：AI生成
                Text(
                    text = stringResource(R.string.home_chat_ai_generated),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500
                )
            }
        } else {
            // With no schema image, a standby emoji takes the centre slot, at the same 36 dp size
            // as the back button.
            EmojiIcon(
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.Center),
                showEnterEmoji = true,
                emojiState = EmojiState.STANDBY,
            )
        }

        // 右：积分图标（有积分数据时显示）
        pointsUiState.pineconesData?.let { pineconesData ->
            PointsIcon(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debugTestTag("story_recharge_button")
                    .liquidGlassStyle()
                    .debounceClick {
                        // The load is requested before the callback runs, so the dialog that
                        // onRechargeClick opens starts after the points request.
                        pointsViewModel.loadPointsIfMissing()
                        onRechargeClick()
                    },
                count = pineconesData.total,
                tint = AppTheme.colors.iconTint,
            )
        }

    }
}

// 整个聊天创作页主屏幕入口
@Composable
fun ZenroBexScreen(
    initParam: ZenroBexInitParam,
    onChatCompleted: (ZendaRioInitParam) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: ZenroBexViewModel = viewModel()
) {
    // Each collectAsState turns a view model flow into Compose state, so a new emission recomposes
    // only the readers of that value.
    val messages by viewModel.messagesFlow.collectAsState()
    val activeMsgId by viewModel.activeMsgIdFlow.collectAsState()
    val inputMode by viewModel.inputModeFlow.collectAsState()         // 输入模式
    // The same value is the AsyncImage model further down, so a non-null title both shows the
    // pager and switches the nav bar to the page label.
    val schemeTitle by viewModel.schemeTitleFlow.collectAsState()     // Schema 图片（为 null 时 TopBar 仅显示 Emoji 图标）
    val schemeBgColor by viewModel.schemeBgColorFlow.collectAsState() // Schema 背景色，null = 使用默认渐变
    val submitState by viewModel.connectionStateFlow.collectAsState()     // 提交状态
    val asrState by viewModel.voiceState.collectAsState()         // 语音输入状态
    val isSending by viewModel.pendingStartFlow.collectAsState()   // 发送中状态
    val isApplying by viewModel.applyingFlow.collectAsState()
    val isThinking by viewModel.busyFlow.collectAsState() // AI 思考中
    val wsReconnecting by viewModel.wsReconnectingFlow.collectAsState() // WebSocket 重连状态
    val inputLimit by viewModel.inputLimitFlow.collectAsState()
    // The selected option reaches the input bar as its text, and the bar's clear callback calls
    // clearSpeechText to reset it.
    val speechText by viewModel.selectedOptionFlow.collectAsState()         // 选中的选项，填入输入框

    // For example, isSending false with submitState SUBMITTING still gives isBusy true. The input
    // bar then can't send, since it is enabled only when !isBusy && !wsReconnecting.
    val isBusy = isSending || submitState == SubmitState.SUBMITTING      // 文本消息发送 或 Schema 提交进行中
    val focusManager = LocalFocusManager.current // 用于点击空白区域时清除输入框焦点
    val keyboardController = LocalSoftwareKeyboardController.current

    // Fetched the same way as in the nav bar and held for the screen's lifetime, so the recharge
    // overlay always receives this one reference.
    val pointsViewModel = remember {
        MainViewModels.getSyncViewModel().pointsViewModel
    }
    // Plain remember, not rememberSaveable, so an open dialog closes again when the activity is
    // recreated.
    var showRechargeDialog by remember { mutableStateOf(false) }

    // PV 上报
    val trackParams = remember(initParam) {
        // Built once per initParam. The first five keys are always put, even when their value is
        // null. template_id and group_play_from_page appear only when non-null. localProjectId is
        // read from the view model at the moment of building.
        buildMap<String, Any?> {
            put("question_sheet_id", initParam.questionSheetId)
            put("copy_type", initParam.patternType.value)
            put("local_project_id", viewModel.localProjectId)
            put("enter_creator_id", initParam.customEntranceInfo.enterCreatorId)
            put("creator_entrance", initParam.customEntranceInfo.creatorEntrance)
            initParam.templateId?.let { put("template_id", it) }
            initParam.playFromPage?.let { put("group_play_from_page", it) }
        }
    }
    // sourceBlock returns the remembered map, so the tracker sees the same parameters until
    // initParam changes.
    rememberPageTracker(
        "chat_creator",
        initParam.source,
        sourceBlock = { trackParams }
    )

    // 按实例启动会话，需要选图时跳转相册
    LaunchedEffect(initParam.instanceId) {
        // Keyed on instanceId, so a new instance id cancels the running block and starts a new
        // session. An unchanged id across recompositions does not restart it.
        viewModel.startSession(initParam, navigateToAlbumPicker)
    }

    // 创建完成后携带数据跳转下一页
    LaunchedEffect(Unit) {
        // Collects for as long as the screen is composed. Because the key is Unit, the
        // onChatCompleted captured on the first composition is the one invoked for every event.
        viewModel.chatCompletedFlow.collect { onChatCompleted(it) }
    }

    // Schema 背景色存在时使用纯色渐变，否则使用默认渐变
    val bgBrush = schemeBgColor?.let { color ->
        Brush.verticalGradient(listOf(Color(color), Color(color)))
    } ?: ZenroBexBgGradient

    // When schemeBgColor is set, the Int becomes a Color and is used for both stops of the
    // gradient, which paints a solid colour while keeping bgBrush a Brush in both cases.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgBrush)
            // ---------- 触摸页面时，清除输入焦点并收起键盘 ----------
            // detectTapGestures 只处理子控件未消费的点击，子控件的点击和滚动不受影响
            .pointerInput(Unit) {
                // Only a tap that no child consumed (a tap on a blank area) clears focus and hides
                // the keyboard; taps on children and scroll gestures are left alone. With key Unit,
                // the focusManager and keyboardController captured on the first composition stay
                // in use.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            }
    ) {
        // Top to bottom: nav bar, optional schema pager, message list, input bar. The list's
        // weight(1f) gives it all the height the other rows leave. imePadding on the input bar
        // lifts it above the keyboard.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // ── TopBar（状态栏 + 导航栏，合并为单一区域）────────────────
            ZenroBexNavBar(
                onBackClick = onNavigateBack,
                onRechargeClick = { showRechargeDialog = true },
                showPageCount = schemeTitle != null,
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )

            // ── Schema 图片 ───────────────────────────────────────────────
            if (schemeTitle != null) {
                // The pager state is remembered inside the if, so it is dropped when schemeTitle
                // becomes null and created fresh when an image appears again.
                HorizontalPager(
                    state = rememberPagerState(pageCount = { 1 }),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Cropped into a fixed 100 by 141 dp card with 16 dp corners, whatever the
                        // image's own aspect ratio.
                        AsyncImage(
                            model = schemeTitle,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .width(100.dp)
                                .height(141.dp)
                                .clip(RoundedCornerShape(16.dp))
                        )
                    }
                }
            }
            // ── 聊天消息列表 ───────────────────────────────────────────────
            ChatMessageList(
                messages,
                activeMsgId,
                isThinking,
                isBusy,
                isApplying,
                wsReconnecting,
                { viewModel.skipQuestion() },
                { viewModel.requestChangeQuestion() },
                { viewModel.onAlbumClick() },
                { viewModel.confirmAndSubmit() },
                { option, selected -> viewModel.selectOption(option, selected) },
                { viewModel.onHelpAnswerClick() },
                { options -> viewModel.onOptionsShown(options) },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )

            // ── 底部输入栏────────────────
            ZenroBexInputBar(
                inputMode, // 输入模式
                asrState,
                !isBusy && !wsReconnecting, // 可发送
                inputLimit,
                { viewModel.switchInputMode(InputMode.KEYBOARD) },
                { viewModel.switchInputMode(InputMode.VOICE) },
                { viewModel.sendText(it) },
                speechText,
                { viewModel.clearSpeechText() },
                { viewModel.startRecording() },
                { viewModel.stopRecording() },
                { finishHandler -> viewModel.finishRecording(finishHandler) },
                Modifier
                    .background(Palette.InputBarBackground)
                    .navigationBarsPadding()
                    .imePadding()
            )
        }

        // 积分充值对话框
        if (showRechargeDialog) {
            // Shares the screen's points view model and tags recharges with "creator_edit".
            // onRechargeSuccess does nothing here, so only onDismiss closes the overlay by
            // clearing the flag.
            PointRechargeOverLay(
                viewModel = pointsViewModel,
                trackParam = RechargeTrackParam("creator_edit"),
                onDismiss = {
                    showRechargeDialog = false
                },
                onRechargeSuccess = {}
            )
        }
    }
}

// The bodies of the question chat's callbacks (ActionDispatcher, ListCallbackAdapter, StringFlagAdapter); each hands
// Unit back to its dispatcher.

/** A page of the schema image pager: the image of [state], centred. */
@Composable
fun renderPagerPage(state: State<String?>, scope: PagerScope, page: Int): Any {
    // Draws the same centred 100 by 141 dp card as the screen's inline pager. The image comes from
    // state.value, whatever page number is passed.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = state.value,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(100.dp)
                .height(141.dp)
                .clip(RoundedCornerShape(16.dp))
        )
    }
    // The Box call returns Unit, and it is returned here typed as Any.
    return Unit
}

/**
 * Returns the view model's result unchanged, so a null from the view model passes through.
 */
fun skipQuestion(viewModel: ZenroBexViewModel): Unit? = viewModel.skipQuestion()

fun requestChangeQuestion(viewModel: ZenroBexViewModel): Unit? = viewModel.requestChangeQuestion()

/**
 * Calls openAlbumPicker directly, while the screen's message list goes through onAlbumClick.
 */
fun checkStoragePermissionAndPick(viewModel: ZenroBexViewModel): Unit? = viewModel.openAlbumPicker()

fun confirmAndSubmit(viewModel: ZenroBexViewModel): Unit? = viewModel.confirmAndSubmit()

/**
 * Reports a question click with the fixed label "help". The screen's help callback calls
 * onHelpAnswerClick instead.
 */
fun trackHelpClick(viewModel: ZenroBexViewModel): Unit? = viewModel.trackQuestionClick("help")

/**
 * Goes through setInputMode, whereas the screen's input bar calls switchInputMode with the same
 * mode.
 */
fun switchToKeyboardInput(viewModel: ZenroBexViewModel): Unit? = viewModel.setInputMode(InputMode.KEYBOARD)

/**
 * Same as the keyboard variant, with InputMode.VOICE.
 */
fun switchToVoiceInput(viewModel: ZenroBexViewModel): Unit? = viewModel.setInputMode(InputMode.VOICE)

/**
 * Clears the text that an option selection placed in the input bar.
 */
fun clearInputText(viewModel: ZenroBexViewModel): Unit? = viewModel.clearSpeechText()

/**
 * Starts voice capture. stopRecording and registerFinishHandler below are its counterparts.
 */
fun startRecording(viewModel: ZenroBexViewModel): Unit? = viewModel.startRecording()

fun stopRecording(viewModel: ZenroBexViewModel): Unit? = viewModel.stopRecording()

/**
 * Passes the option text together with whether it is now selected, as the message list's option
 * callback does.
 */
fun selectOption(viewModel: ZenroBexViewModel, option: String, selected: Boolean): Unit? = viewModel.selectOption(option, selected)

/**
 * Sends the list of shown options to trackQuestionOptionShow, while the screen's list uses
 * onOptionsShown.
 */
fun trackOptionsShown(viewModel: ZenroBexViewModel, options: List<String>): Unit? = viewModel.trackQuestionOptionShow(options)

/**
 * Unlike the other forwarders, this returns the Boolean from sendTextReply rather than Unit?.
 */
fun sendTextMessage(viewModel: ZenroBexViewModel, text: String): Boolean = viewModel.sendTextReply(text)

/**
 * The handler receives a String when recording finishes, as the input bar's finish callback does.
 */
fun registerFinishHandler(viewModel: ZenroBexViewModel, handler: (String) -> Unit): Unit? = viewModel.finishRecording(handler)

/**
 * Writing value into the MutableState recomposes every reader of that state. For example,
 * setZenroBexFlag(flag, true) flips a dialog flag the same way showRechargeDialog = true does.
 */
fun setZenroBexFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** The pager of the single question page has one page (ProviderDispatch kind 17). */
fun getPageCount(): Int = 1
