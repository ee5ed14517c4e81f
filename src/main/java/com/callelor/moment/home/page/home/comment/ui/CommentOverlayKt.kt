/*
 * Draws a bottom-sheet comment panel over a scrim, plus skeleton and error placeholders and the
 * small helpers the panel is wired to. CommentOverlay keeps per-panel state in remembered holders
 * (slide offset, closing flag, pending action, keyboard request counters, report targets) and
 * hands these same holders to CommentPanelContent, the drag and scroll handlers and several
 * effects, so those parts coordinate through shared state rather than return values. The scrim tap
 * handler, the drag handlers and a finished story report are given requestPanelClose, which leads
 * into closePanel: it marks the panel closing, hides the keyboard several ways and launches
 * animatePanelClose. Back instead closes through the ViewModel directly. A hidden keyboard is
 * requested by incrementing hideKeyboardRequestId, which restarts the effect keyed on it, and a
 * lifecycle observer reports panel open and pause to the ViewModel.
 */
package com.callelor.moment.home.page.home.comment.ui

import app.analytics2.AppLogEventBuilder
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.comment2.CommentViewModel
import comment.ui.FocusInputLauncher
import comment.ui.KeyboardHideAction
import comment.ui.OffsetDragHandler
import comment.ui.ScrimTapHandler
import comment.ui.commentOverlayAnimation
import android.view.View
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.view.WindowInsetsControllerCompat
import app.comment2.CommentUiState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import logging.AppLogger
import app.lazy.Overlay
import app.feed.dialog.ReportDialog
import report.ReportRequest as CommentReportTarget
import shadow.commonTopShadow
import source.CommentSource
import theme.AppTheme
import app.ui.MonitorScreenHeight
import app.ui.debugTestTag
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.page.home.feed.dialog.ReportItem

/**
 * Log tag shared by every diagnostic message the panel helpers and closePanel write.
 */
private const val COMMENT_PANEL_LOG = "CommentOverlay"

private const val TAG = "CommentPanel"

/**
 * Skeleton placeholder: six rows, each a 40dp circle beside a short bar and a full-width bar,
 * drawn in the theme's skeleton colours.
 */
@Composable
internal fun LoadingBlock(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // index runs 0 through 5; it is read only to skip the gap after the last row.
        repeat(6) { index ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppTheme.colors.skeletonBase)
                )
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives the bars whatever width is left after the 40dp circle and the
                // 12dp spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(12.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(AppTheme.colors.skeletonBase)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(12.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(AppTheme.colors.skeletonHighlight)
                    )
                }
            }
            // Gaps go only between rows: indices 0 to 4 get a 20dp spacer and index 5 gets none,
            // so there is no trailing space under the last row.
            if (index != 5) Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Centred failure state with an icon, a title, a hint and a button that calls onRetry directly; it
 * keeps no state of its own.
 */
@Composable
internal fun ErrorBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The 72dp circular clip bounds the icon, which fills the box.
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(HomeDrawableIds.home_icon_wlan),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = AppTheme.colors.textSecondary
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(CommonStrings.common_load_failed),
            color = AppTheme.colors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Description
        Text(
            text = stringResource(CommonStrings.common_check_network_retry),
            color = AppTheme.colors.textSecondary,
            fontSize = 14.sp
        )

        Spacer(modifier = Modifier.height(20.dp))

        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primary),
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 12.dp)
        ) {
            Text(text = "")
        }
    }
}

// ====================================================================================
// Helpers
// ====================================================================================

/**
 * Handle the panel close logic. Logs for diagnosis and invokes the provided close callback
 * without a follow-up action.
 *
 * @param storyId the current story ID (for logging)
 * @param onClose callback to invoke
 */
internal fun handlePanelClose(storyId: String, onClose: ((() -> Unit)?) -> Unit) {
    AppLogger.d(COMMENT_PANEL_LOG, "handlePanelClose called: storyId=$storyId")

    // Passing null means closePanel stores no follow-up action on a fresh close. During a close
    // already in progress, a null action leaves any stored pendingAction unchanged, because only
    // non-null actions overwrite it there.
    onClose(null)
}

/**
 * Check if a LazyListState represents the "top" scroll position.
 *
 * At the top, both firstVisibleItemIndex and firstVisibleItemScrollOffset are zero.
 */
internal fun isListAtTop(state: LazyListState): Boolean {
    // Both values must be zero, because a list scrolled partway into its first item still reports
    // index 0. For example, index 0 with offset 35 returns false. The overlay passes this check as
    // isAtTop to the nested-scroll connection and as canStartDrag to the panel drag detector.
    return state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
}

/**
 * Clear the report target (set to null).
 */
internal fun clearReportTarget(state: MutableState<CommentReportTarget?>) {
    // A null target removes the comment ReportDialog, because CommentOverlay composes that dialog
    // only while reportTarget holds a value.
    state.value = null
}

/**
 * Hide the report dialog (set visible to false).
 */
internal fun hideReportDialog(state: MutableState<Boolean>) {
    // With false, CommentOverlay stops composing the story ReportDialog on the next recomposition.
    state.value = false
}

/**
 * Handle the BackHandler callback by closing the panel.
 * Logs for diagnosis and calls the ViewModel's setPanelVisible(false).
 *
 * @param storyId the story ID (for logging)
 * @param viewModel the CommentViewModel to close the panel
 */
internal fun onBackHandlerTriggered(storyId: String, viewModel: CommentViewModel) {
    AppLogger.d(COMMENT_PANEL_LOG, "BackHandler triggered: storyId=$storyId")
    viewModel.setPanelVisible(false)
}

/**
 * Handle lifecycle events for the CommentOverlay.
 * On ON_RESUME, records the panel-open timestamp and reports comment_panel_open.
 * On ON_PAUSE, notifies the ViewModel that the panel was paused.
 */
internal fun onLifecycleEvent(
    viewModel: CommentViewModel,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            // The open event is logged only while resumedAt is zero or negative, and setting it
            // first means a later resume that finds a timestamp already stored reports nothing.
            if (viewModel.resumedAt <= 0L) {
                viewModel.resumedAt = SystemClock.elapsedRealtime()
                AppLogEventBuilder.create("comment_panel_open").apply {
                    putString("group_id", viewModel.groupId)
                    // A null authorId is sent as an empty string, while req_id below is left out
                    // entirely when it is null or blank.
                    putString("author_id", viewModel.authorId ?: "")
                    putString("current_page", viewModel.currentPage)
                    val rid = viewModel.requestId
                    if (rid != null && rid.isNotBlank()) {
                        putString("req_id", rid)
                    }
                    reportAsync()
                }
            }
        }
        Lifecycle.Event.ON_PAUSE -> {
            // The same pause call also runs from the DisposableEffect's onDispose, so it can reach
            // the ViewModel both on pause and when the overlay leaves composition.
            viewModel.onPanelPaused()
        }
        else -> { /* no-op */ }
    }
}

/**
 * Hosts the comment panel in an Overlay: a full-screen scrim, a bottom panel capped at 70% of the
 * screen height that slides and drags along its y offset, and the comment and story report
 * dialogs. The state holders it creates are shared with the content and handlers, so changing one
 * holder's meaning affects every receiver.
 */
@Suppress("LongParameterList")
@Composable
fun CommentOverlay(
    source: CommentSource,
    storyId: String,
    targetCommentId: String? = null,
    commentViewModel: CommentViewModel,
    authorId: String? = null,
    currentPage: String,
    requestId: String? = null,
    onAvatarClicked: (String?) -> Unit,
    onDismiss: () -> Unit,
    onDeleteAiArt: (Int) -> Unit = {},
    navigateToLoginScreen: (String?) -> Unit,
    onQuateVikClick: ((QuateVikItem) -> Unit)? = null,
    isDarkMode: Boolean = false,
    onKeyboardOpen: (() -> Unit)? = null,
    onKeyboardClose: (() -> Unit)? = null
) {
    // Collected as State so that lambdas and effects created once still read the newest
    // uiState.value.
    val uiState = commentViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val clipboardManager = LocalClipboardManager.current
    val controller = LocalSoftwareKeyboardController.current
    val view = LocalView.current
    // Remembered per view and context so that closePanel's keys stay stable across recompositions.
    // findActivity may return null, in which case the window-level hiding is skipped.
    val insetsController = remember(view) { ViewCompat.getWindowInsetsController(view) }
    val activity = remember(context) { context.findActivity() }
    val imm = remember(context) {
        ContextCompat.getSystemService(context, InputMethodManager::class.java)
    }
    // Time the panel was opened, in seconds
    val openedAtSeconds = remember { System.currentTimeMillis() / 1000 }
    val showActionSheet = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // rememberUpdatedState keeps authorInfo current for long-lived readers without recreating
    // them.
    val authorInfo = rememberUpdatedState(uiState.value.authorInfo)
    val focusRequester = remember { FocusRequester() }
    val configuration = LocalConfiguration.current
    // Panel height is 70% of the configured screen height. An 800dp screen gives 560dp.
    val heightCap = remember(configuration) { configuration.screenHeightDp.dp * 0.7f }
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val panelOffset = remember { Animatable(0f) }
    // 120dp converted to pixels. At density 2.75 this is 330px, the drag distance handed to both
    // drag handlers as the close threshold.
    val dragThresholdPx = remember(density) { with(density) { 120.dp.toPx() } }
    val scope = rememberCoroutineScope()
    // Full panel height in pixels, for example 560dp × 2.75 = 1540px. It is the distance handed to
    // animatePanelClose.
    val panelHeightPx = remember(heightCap, density) { with(density) { heightCap.toPx() } }
    // This control-point pair gives an ease-out curve that starts at full speed and slows toward
    // the end.
    val panelEasing = remember { CubicBezierEasing(0f, 0f, 0.58f, 1f) }
    // A non-zero IME bottom inset is taken to mean the soft keyboard is showing.
    val imeBottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
    val isKeyboardVisible = rememberUpdatedState(imeBottom > 0.dp)
    val replyCommentId = remember { mutableStateOf<String?>(null) }
    val scrollToIndex = remember { mutableStateOf<Int?>(null) }
    val isClosing = remember { mutableStateOf(false) }
    // Mirrors isClosing for the events coroutine, which starts once and would otherwise keep
    // reading an old value.
    val latestIsClosing = rememberUpdatedState(isClosing.value)
    val isDragging = remember { mutableStateOf(false) }
    // Holds the action to run once the close finishes. It is overwritten by a fresh close and by
    // any non-null action sent during a close.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val reportTarget = remember { mutableStateOf<CommentReportTarget?>(null) }
    // These are counters rather than flags, so each increment is a new key and restarts the
    // hide-keyboard LaunchedEffect even when an earlier request is still in flight.
    val hideKeyboardRequestId = remember { mutableStateOf(0) }
    val inputFocusRequestId = remember { mutableStateOf(0) }
    val showStoryReport = remember { mutableStateOf(false) }

    // Hides the keyboard, then animates the panel out; an action passed while closing is kept for later
    val closePanel: ((() -> Unit)?) -> Unit = remember(
        storyId, isKeyboardVisible, focusManager, controller, insetsController, activity, imm, view, scope,
        panelOffset, panelHeightPx, commentViewModel, onDismiss
    ) {
        { action: (() -> Unit)? ->
            AppLogger.d(
                COMMENT_PANEL_LOG,
                "closePanel called: storyId=$storyId, isClosing=${isClosing.value}, action=$action"
            )
            // Re-entry guard: a second close request, say a scrim tap during a drag-out, never
            // starts another animation and can only replace the pending action.
            if (isClosing.value) {
                AppLogger.d(COMMENT_PANEL_LOG, "closePanel skipped (already closing): storyId=$storyId")
                if (action != null) {
                    pendingAction.value = action
                }
            } else {
                AppLogger.d(COMMENT_PANEL_LOG, "closePanel executing: storyId=$storyId")
                // isClosing is set before anything else, so any close request made during the
                // steps below takes the guarded branch.
                isClosing.value = true
                isDragging.value = false
                pendingAction.value = action
                // Resetting this counter to 0 stops the focus and input logic that reads it from
                // acting on an earlier request.
                inputFocusRequestId.value = 0
                // The hide effect is bumped only when the IME inset is visible, to avoid
                // restarting it for a keyboard that is already gone.
                if (isKeyboardVisible.value) {
                    hideKeyboardRequestId.value = hideKeyboardRequestId.value + 1
                }
                // The keyboard is dismissed through focus clearing, the Compose controller, the
                // view and window insets controllers and InputMethodManager. Each call is
                // null-guarded where its source can be missing.
                focusManager.clearFocus(true)
                controller?.hide()
                insetsController?.hide(WindowInsetsCompat.Type.ime())
                activity?.window?.let { window ->
                    WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
                }
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
                // The animation runs in the composition scope and receives pendingAction and
                // isClosing, so the end of the close is handled inside animatePanelClose.
                scope.launch {
                    animatePanelClose(
                        panelOffset, panelHeightPx, panelEasing, commentViewModel, onDismiss, pendingAction, isClosing
                    )
                }
            }
        }
    }
    // The entry point handed to the scrim, drag handlers, content and story report. It always
    // closes with no follow-up action.
    val requestPanelClose: () -> Unit = remember(storyId, closePanel) {
        { handlePanelClose(storyId, closePanel) }
    }
    val isAtTop: () -> Boolean = remember(listState) { { isListAtTop(listState) } }
    // Wrapped in rememberUpdatedState so the nested-scroll connection, which is recreated only
    // when the threshold or height changes, still calls the newest lambda.
    val onDragHideKeyboard = rememberUpdatedState(
        remember(isKeyboardVisible) {
            {
                if (isKeyboardVisible.value) {
                    hideKeyboardRequestId.value = hideKeyboardRequestId.value + 1
                    AppLogger.d(
                        COMMENT_PANEL_LOG,
                        "Hide keyboard request enqueued (drag) id=${hideKeyboardRequestId.value}"
                    )
                }
            }
        }
    )
    // Keyed only on the pixel sizes. The other arguments are remembered holders or lambdas that
    // stay the same object while those keys hold.
    val nestedScrollConnection = remember(dragThresholdPx, panelHeightPx) {
        PanelNestedScrollConnection(
            dragThresholdPx, panelOffset, panelEasing, isDragging, onDragHideKeyboard, isAtTop, requestPanelClose,
            scope
        )
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Page info reaches the ViewModel before the observer is added. A lifecycle that is already
    // resumed sends ON_RESUME to a new observer right away, so the open event can fire on first
    // composition.
    DisposableEffect(lifecycleOwner) {
        commentViewModel.updatePageInfo(currentPage, requestId, authorId)
        val observer = LifecycleEventObserver { _, event -> onLifecycleEvent(commentViewModel, event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Leaving composition also counts as a pause, even when no ON_PAUSE event arrives.
            commentViewModel.onPanelPaused()
        }
    }
    // Keyed on Unit, so navigation observation starts once per entry into composition and is
    // cancelled when the overlay leaves.
    LaunchedEffect(Unit) {
        observeCommentNavigation(commentViewModel, onDeleteAiArt, navigateToLoginScreen)
    }
    BackHandler {
        // Hides the panel through the ViewModel, then onDismiss hands the comment count back to
        // the card. The slide-out animation and keyboard hiding in closePanel are not run on this path.
        onBackHandlerTriggered(storyId, commentViewModel)
        onDismiss()
    }
    // The panel event loop gets the live state holders, so it can move focus, scroll the list and
    // set replyCommentId and scrollToIndex while it runs.
    LaunchedEffect(commentViewModel) {
        observeCommentPanelEvents(
            commentViewModel, focusManager, scope, listState, isKeyboardVisible, inputFocusRequestId, focusRequester,
            latestIsClosing, view, activity, imm, uiState, replyCommentId, scrollToIndex
        )
    }
    // Outlives the effect restarts below, so the handler can compare the new visibility with the
    // previous one.
    val keyboardWasVisible = remember { mutableStateOf(false) }
    LaunchedEffect(isKeyboardVisible.value) {
        handleKeyboardVisibilityChange(
            focusManager, commentViewModel, isKeyboardVisible, inputFocusRequestId, keyboardWasVisible
        )
    }
    // Runs once with the initial 0 and again on every increment of hideKeyboardRequestId.
    LaunchedEffect(hideKeyboardRequestId.value) {
        hideKeyboardOnRequest(
            activity, view, imm, controller, insetsController, focusManager, focusRequester, commentViewModel,
            hideKeyboardRequestId, inputFocusRequestId
        )
    }
    // Starts at 0.dp until MonitorScreenHeight reports a height in pixels, which is converted to
    // dp here.
    val screenHeightDp = remember { mutableStateOf(0.dp) }
    MonitorScreenHeight { _, _, _, height ->
        screenHeightDp.value = with(density) { height.toDp() }
    }

    Overlay {
        Box(
            modifier = Modifier
                .debugTestTag("comment_panel_container")
                .fillMaxSize()
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Scrim behind the panel
                val scrimColor = if (isKeyboardVisible.value) AppTheme.colors.maskDark else AppTheme.colors.maskLight
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(scrimColor)
                        .pointerInput(isKeyboardVisible.value) {
                            detectScrimTap(requestPanelClose, isKeyboardVisible, hideKeyboardRequestId)
                        }
                )
                // Sliding panel, dragged down to dismiss
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(heightCap)
                        .offset { IntOffset(0, panelOffset.value.roundToInt()) }
                        .nestedScroll(nestedScrollConnection)
                        .pointerInput(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
                            detectPanelDrag(
                                dragThresholdPx, panelOffset, panelEasing, isDragging, onDragHideKeyboard,
                                requestPanelClose, isAtTop, scope
                            )
                        }
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxSize()
                            .commonTopShadow(24.dp)
                            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                            .background(AppTheme.colors.panelBackground)
                    ) {
                        // The content receives the same state holders created above, so dialogs,
                        // reply targets and keyboard requests it sets are the ones this overlay
                        // reads.
                        CommentPanelContent(
                            requestPanelClose, closePanel, onQuateVikClick, focusRequester, storyId, authorId,
                            currentPage, requestId, commentViewModel, isKeyboardVisible, isDarkMode, onKeyboardOpen,
                            onKeyboardClose, uiState, listState, openedAtSeconds, onAvatarClicked, authorInfo,
                            clipboardManager, targetCommentId, scope, screenHeightDp, reportTarget, showDeleteDialog,
                            showActionSheet, showStoryReport, replyCommentId, scrollToIndex, hideKeyboardRequestId
                        )
                    }
                }
            }
        }

        // Copied to a local so the null check and smart casts hold for the whole block.
        val target = reportTarget.value
        if (target != null) {
            val comment = target.comment
            val commentId = comment.id
            // A target whose comment id is null or blank is dropped instead of opening a dialog
            // that has no id to report.
            if (commentId != null && !commentId.isBlank()) {
                val isFirstLevel = target.isFirstLevel
                // First-level comments are reported as first_level and replies as second_level.
                val commentLevel = if (isFirstLevel) "first_level" else "second_level"
                val parentCommentId = if (isFirstLevel) {
                    null
                } else {
                    comment.rootId?.takeIf { !it.isBlank() } ?: target.parentCommentId
                }
                val reportedUserId = comment.user?.userId
                // When the report succeeds, the ViewModel receives the comment id, the chosen type
                // and description, the typed detail, the level, the comment author's id and, only
                // for second-level comments, target.parentCommentId.
                ReportDialog(
                    storyId,
                    commentId = commentId,
                    commentAuthorId = reportedUserId,
                    currentPage = currentPage,
                    onReportSuccess = { item: ReportItem, detail: String ->
                        commentViewModel.reportComment(
                            commentId,
                            item.reportType,
                            detail,
                            if (target.isFirstLevel) null else target.parentCommentId,
                            commentLevel,
                            reportedUserId,
                            item.reportDesc
                        )
                    },
                    onDismiss = { clearReportTarget(reportTarget) }
                )
            } else {
                reportTarget.value = null
            }
        }

        // The story report uses authorId both as the user and as the story author. Finishing a
        // report also closes the panel through requestPanelClose.
        if (showStoryReport.value) {
            ReportDialog(
                storyId,
                userId = authorId,
                storyAuthorId = authorId,
                currentPage = currentPage,
                onReportFinished = { requestPanelClose() },
                onDismiss = { hideReportDialog(showStoryReport) }
            )
        }
    }
}

/** [commentOverlayAnimation] under the name the panel's close calls it by. */
internal suspend fun animatePanelClose(
    panelOffset: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    easing: CubicBezierEasing,
    viewModel: CommentViewModel,
    onDismiss: () -> Unit,
    pendingAction: MutableState<(() -> Unit)?>,
    isClosing: MutableState<Boolean>
) = commentOverlayAnimation(panelOffset, panelHeightPx, easing, viewModel, onDismiss, pendingAction, isClosing)

/** [FocusInputLauncher.run] under the name the overlay's event effect calls it by. */
internal suspend fun observeCommentPanelEvents(
    viewModel: CommentViewModel,
    focusManager: FocusManager,
    scope: CoroutineScope,
    listState: LazyListState,
    focusPending: State<Boolean>,
    attempts: MutableState<Int>,
    focusRequester: FocusRequester,
    imeState: State<*>,
    rootView: View,
    activity: Activity?,
    inputMethodManager: InputMethodManager?,
    listInfo: State<CommentUiState>,
    pendingText: MutableState<String?>,
    pendingIndex: MutableState<Int?>
) = FocusInputLauncher(
    viewModel, focusManager, scope, listState, focusPending, attempts, focusRequester,
    imeState, rootView, activity, inputMethodManager, listInfo, pendingText, pendingIndex
).run()

/** [KeyboardHideAction.hideKeyboard] under the name the overlay's hide-keyboard effect calls it by. */
internal suspend fun hideKeyboardOnRequest(
    activity: Activity?,
    hostView: View,
    inputMethodManager: InputMethodManager?,
    keyboardController: SoftwareKeyboardController?,
    insetsController: WindowInsetsControllerCompat?,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    viewModel: CommentViewModel,
    requestIdState: MutableState<Int>,
    resetAfterHideState: MutableState<Int>
) = KeyboardHideAction(
    activity, hostView, inputMethodManager, keyboardController, insetsController, focusManager, focusRequester,
    viewModel, requestIdState, resetAfterHideState
).hideKeyboard()

/** [ScrimTapHandler] under the name the scrim's pointer input calls it by. */
internal suspend fun PointerInputScope.detectScrimTap(
    onDismiss: () -> Unit,
    keyboardVisibleState: State<Boolean>,
    requestIdState: MutableState<Int>
) = ScrimTapHandler(onDismiss, keyboardVisibleState, requestIdState).invoke(this)

/** [OffsetDragHandler] under the name the panel's pointer input calls it by. */
internal suspend fun PointerInputScope.detectPanelDrag(
    dragThreshold: Float,
    panelOffset: Animatable<Float, AnimationVector1D>,
    easing: CubicBezierEasing,
    dragActive: MutableState<Boolean>,
    currentOnDragStart: State<() -> Unit>,
    onDismiss: () -> Unit,
    canStartDrag: () -> Boolean,
    scope: CoroutineScope
) = OffsetDragHandler(dragThreshold, panelOffset, easing, dragActive, currentOnDragStart, onDismiss, canStartDrag, scope)
    .invoke(this)

/**
 * Walks the ContextWrapper chain recursively. For example, a theme wrapper around an Activity
 * returns that Activity, and a chain that ends in a context that is neither an Activity nor a
 * wrapper returns null.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
