/*
 * Builds the creator screen as layers stacked in one outer Box, in draw order: a themed page
 * background, a ConstraintLayout body, a bottom action area, a back button, and an animated
 * dimming overlay. State comes in as State and MutableState holders. BottomActionArea callbacks
 * either write those holders directly or forward to VelroNixViewModel. LeaveCreatorEffect ties the
 * view model's finish call to the lifetime of the current init param.
 */
package zendario.velronix

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import velronix.VelroNixViewModel
import zendario.state.AsrButtonUiState
import app.voice2.AsrState
import app.ui.debounceClick
import icons.AppIcons
import theme.AppTheme
import app.theme.AppThemeScope
import glass.liquidGlassStyle
import msg.EmojiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Held at file level, so every page-brush background uses this one Brush instance.
 */
private val PageBackgroundBrush: Brush = BgBack

@Composable
private fun LeaveCreatorEffect(
    param: VelroNixInitParam,
    viewModel: VelroNixViewModel,
) = DisposableEffect(param) {
    // Runs when the caller leaves composition. It also runs when param changes: the old effect is
    // disposed first, so finish receives the previous param before a new effect is registered for
    // the new one.
    onDispose { viewModel.finish(param) }
}

/**
 * Later children of each Box draw above earlier ones. That order is why the back button sits above
 * the body and the overlay sits above everything.
 */
@Composable
private fun AppThemeScope.velroNixScreenContent(
    modifier: Modifier,
    visible: Boolean,
    onBack: () -> Unit,
    sheetHeight: Float,
    sheetMinHeight: Float,
    sheetMaxHeight: Float,
    emojiState: EmojiState?,
    mode: Int,
    pagerState: PagerState,
    uiState: State<VelroNixUiState>,
    viewModel: VelroNixViewModel,
    textQuestion: MutableState<QuestionItem.TextQuestion?>,
    bridge: VelroNixBridge,
    scope: CoroutineScope,
    asrButtonUiState: State<AsrButtonUiState>,
    state: MutableState<AsrState>,
    keyboardVisible: MutableState<Boolean>,
    backgroundAlpha: State<Float>,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(
                if (AppTheme.colors().usePageBrush) {
                    Modifier.background(PageBackgroundBrush)
                } else {
                    Modifier.background(AppTheme.colors().surfaceColor)
                },
            ),
    ) {
        // Status bar padding is applied only to this inner Box. The outer background still fills
        // the screen edge to edge, while the content starts below the status bar.
        Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                velroNixScreenConstraintLayoutContent(
                    sheetHeight = sheetHeight,
                    sheetMinHeight = sheetMinHeight,
                    sheetMaxHeight = sheetMaxHeight,
                    emojiState = emojiState,
                    mode = mode,
                    pagerState = pagerState,
                    uiState = uiState,
                    viewModel = viewModel,
                    textQuestion = textQuestion,
                )
            }
            // For example, the bottom bar is inactive while status is LOADING and active while it
            // is SUBMITTING. BottomActionArea is composed in both cases.
            val showBottomBar = uiState.value.status !in listOf(
                VelroNixStatus.INIT,
                VelroNixStatus.LOADING,
                VelroNixStatus.ERROR,
            )

            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 12.dp)
                    .padding(bottom = 12.dp),
            ) {
                // Arguments are positional, so their order must match BottomActionArea's parameter
                // list. Several lambdas share the type () -> Unit, so reordering them would
                // compile and silently swap handlers. The final flag is true only while status is
                // SUBMITTING.
                BottomActionArea(
                    Modifier,
                    uiState.value,
                    pagerState.currentPage,
                    asrButtonUiState.value,
                    bridge,
                    state.value,
                    { state.value = it },
                    keyboardVisible.value,
                    { keyboardVisible.value = true },
                    { question, content ->
                        viewModel.submitAnswer(question, content)
                        // Clearing the holder after forwarding the answer ends the current text
                        // edit, so the overlay's cancel path no longer has a question to cancel.
                        textQuestion.value = null
                    },
                    { keyboardVisible.value = false },
                    { content, attachedNotes ->
                        viewModel.sendNoteTextMessage(content, attachedNotes)
                    },
                    {
                        // animateScrollToPage is a suspend function. It is launched in the
                        // supplied scope and scrolls the pager to the page index held in mode once
                        // the view model calls back.
                        viewModel.requestVoiceInput {
                            scope.launch {
                                pagerState.animateScrollToPage(mode)
                            }
                        }
                    },
                    {
                        viewModel.triggerNoteImagePicker()
                    },
                    {
                        viewModel.requestFinishSession()
                    },
                    { question ->
                        viewModel.requestEditTextQuestion(question)
                    },
                    uiState.value.status == VelroNixStatus.SUBMITTING,
                )
                // Swallows clicks on the action area while the bottom bar is inactive.
                if (!showBottomBar) {
                    // matchParentSize sizes the blocker to the BottomActionArea without enlarging
                    // the surrounding Box. Because it is declared later, it is drawn on top and
                    // receives the taps first.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .debounceClick {},
                    )
                }
            }

            // The button is a 40dp glass tile pinned to the top-left corner. It is declared after
            // the bottom area so it stays above the body content.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 8.dp)
                    .size(40.dp)
                    .liquidGlassStyle()
                    .debounceClick(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(AppIcons.back()),
                    contentDescription = "返回",
                    modifier = Modifier.size(20.dp),
                    tint = AppTheme.colors().iconTint,
                )
            }
        }

        // The overlay enters by sliding up from one full height below while fading in, and exits
        // the same way in reverse. As the last child, it covers the back button too.
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(
                initialOffsetY = { fullHeight -> fullHeight },
            ) + fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { fullHeight -> fullHeight },
            ) + fadeOut(),
        ) {
            // The black scrim is 0.35 times this value. For example, a backgroundAlpha of 0.5
            // gives an alpha of 0.175, and 1.0 gives 0.35.
            val scrimAlpha = backgroundAlpha.value
            Box(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.35f * scrimAlpha))
                        .debounceClick {
                            keyboardVisible.value = false
                            // cancelTextEdit must read the holder before the next line clears it.
                            // Otherwise it would receive null instead of the question being
                            // edited.
                            viewModel.cancelTextEdit(textQuestion.value)
                            textQuestion.value = null
                        },
                )
            }
        }
    }
}
