package com.callelor.moment.home.page.home.comment.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.comment.ui.CommentInputBar
import app.comment.ui.LoadingFooter
import app.comment.ui.PanelHeader
import app.comment2.CommentUiState
import app.comment2.CommentViewModel
import app.comment2.DismissEvent
import app.ui.debugTestTag
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import comment.ui.ActionForwarder
import comment.ui.CallbackAdapter
import comment.ui.AuthorActionMenu
import comment.ui.CommentActionHandler
import comment.ui.CommentActionHandler2
import comment.ui.CommentAuthorView
import comment.ui.CommentItemView
import comment.ui.CommentViewTracker
import comment.ui.ConstrainToParent
import comment.ui.LikeActionForwarder
import comment.ui.OffsetSettleAction
import comment.ui.RefreshRootCommentsAction
import comment.ui.ReplyScrollHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ltyb.UserSession
import report.ReportRequest
import theme.AppTheme

/**
 * Lets a downward drag that the list cannot use (the list is at its top) pull the panel down, and
 * an upward drag push a pulled panel back before the list scrolls. A release past the threshold
 * closes the panel; otherwise it springs back.
 */
internal class PanelNestedScrollConnection(
    private val dragThreshold: Float,
    private val panelOffset: Animatable<Float, AnimationVector1D>,
    private val easing: CubicBezierEasing,
    private val isDragging: MutableState<Boolean>,
    private val onDragStart: State<() -> Unit>,
    private val isAtTop: () -> Boolean,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (available.y < 0f && panelOffset.value > 0f) {
            val newOffset = (panelOffset.value + available.y).coerceAtLeast(0f)
            val used = newOffset - panelOffset.value
            scope.launch { panelOffset.snapTo(newOffset) }
            if (newOffset == 0f) isDragging.value = false
            return Offset(0f, used)
        }
        return Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y > 0f && source == NestedScrollSource.UserInput && isAtTop()) {
            if (!isDragging.value) onDragStart.value()
            isDragging.value = true
            val newOffset = panelOffset.value + available.y
            scope.launch { panelOffset.snapTo(newOffset) }
            return Offset(0f, available.y)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (!isDragging.value && panelOffset.value <= 0f) return Velocity.Zero
        isDragging.value = false
        OffsetSettleAction(panelOffset, dragThreshold, onDismiss, easing).settle()
        return available
    }
}

/** Forwards the view model's login requests to the login screen. */
internal suspend fun observeCommentNavigation(
    viewModel: CommentViewModel,
    onDeleteAiArt: (Int) -> Unit,
    navigateToLoginScreen: (String?) -> Unit
) {
    viewModel.loginRequests.collect { source -> navigateToLoginScreen(source) }
}

/**
 * When the keyboard goes away the input loses focus, and an empty input goes back to commenting on
 * the story.
 */
internal fun handleKeyboardVisibilityChange(
    focusManager: FocusManager,
    viewModel: CommentViewModel,
    isKeyboardVisible: State<Boolean>,
    inputFocusRequestId: MutableState<Int>,
    keyboardWasVisible: MutableState<Boolean>
) {
    val visible = isKeyboardVisible.value
    if (keyboardWasVisible.value && !visible) {
        focusManager.clearFocus(true)
        inputFocusRequestId.value = 0
        if (viewModel.draftText.isBlank()) viewModel.resetState()
    }
    keyboardWasVisible.value = visible
}

/**
 * The panel body: header with the comment count, the creator's prompt, the comment list and the
 * input bar.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
// Recomposes only with the ConstraintLayout content, which resets the scope's refs first.
@androidx.compose.runtime.NonRestartableComposable
internal fun ConstraintLayoutScope.CommentPanelContent(
    requestPanelClose: () -> Unit,
    closePanel: ((() -> Unit)?) -> Unit,
    onQuateVikClick: ((QuateVikItem) -> Unit)?,
    focusRequester: FocusRequester,
    storyId: String,
    authorId: String?,
    currentPage: String,
    requestId: String?,
    viewModel: CommentViewModel,
    isKeyboardVisible: State<Boolean>,
    isDarkMode: Boolean,
    onKeyboardOpen: (() -> Unit)?,
    onKeyboardClose: (() -> Unit)?,
    uiState: State<CommentUiState>,
    listState: LazyListState,
    openedAtSeconds: Long,
    onAvatarClicked: (String?) -> Unit,
    authorInfo: State<AuthorInfo?>,
    clipboardManager: ClipboardManager,
    targetCommentId: String?,
    scope: CoroutineScope,
    screenHeightDp: MutableState<Dp>,
    reportTarget: MutableState<ReportRequest?>,
    showDeleteDialog: MutableState<Boolean>,
    showActionSheet: MutableState<Boolean>,
    showStoryReport: MutableState<Boolean>,
    replyCommentId: MutableState<String?>,
    scrollToIndex: MutableState<Int?>,
    hideKeyboardRequestId: MutableState<Int>
) {
    val state = uiState.value
    val (header, content, inputBar) = createRefs()
    LaunchedEffect(isKeyboardVisible.value) {
        if (isKeyboardVisible.value) onKeyboardOpen?.invoke() else onKeyboardClose?.invoke()
    }
    // Brings the comment a share link points at into view once the list has it.
    LaunchedEffect(targetCommentId, state.comments != null) {
        val index = state.comments?.indexOfFirst { it.comment.id == targetCommentId } ?: -1
        if (targetCommentId != null && index >= 0) listState.scrollToItem(index)
    }

    PanelHeader(
        commentCount = if (state.isLoading) null else state.commentCount,
        onClose = requestPanelClose,
        modifier = Modifier.constrainAs(header, ConstrainToParent)
    )

    Column(
        modifier = Modifier.constrainAs(content) {
            top.linkTo(header.bottom)
            bottom.linkTo(inputBar.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    ) {
        val creator = authorInfo.value
        CommentAuthorView(
            groupId = storyId,
            commentAuthorInfo = creator,
            authorId = authorId,
            currentPage = currentPage,
            reqId = requestId,
            onReplyClick = {
                viewModel.resetState()
                viewModel.events.tryEmit(DismissEvent)
            },
            onLoginRequired = { closePanel { onAvatarClicked(creator?.authorUserId) } },
            onTopicClick = {
                val style = creator?.styleInfo
                if (style != null) closePanel { onQuateVikClick?.invoke(style) }
            },
            onEndCardItemClick = { showActionSheet.value = true }
        )
        if (showActionSheet.value && creator != null) {
            AuthorActionMenu(
                isAuthor = creator.isAuthorSelf,
                onCopy = {
                    showActionSheet.value = false
                    clipboardManager.setText(AnnotatedString(creator.originalInput.orEmpty()))
                },
                onDelete = {
                    showActionSheet.value = false
                    viewModel.hideAuthorInput()
                },
                onReport = {
                    showActionSheet.value = false
                    showStoryReport.value = true
                },
                modifier = Modifier.padding(start = 52.dp)
            )
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            val comments = state.comments
            when {
                state.isLoading -> LoadingBlock()
                state.errorMessage != null && comments.isNullOrEmpty() ->
                    ErrorBlock(onRetry = { viewModel.fetchRootComments(0, false) })
                else -> CommentListBody(
                    state, listState, viewModel, storyId, authorId, currentPage, requestId, openedAtSeconds,
                    reportTarget, scope, replyCommentId, scrollToIndex
                ) { userId -> closePanel { onAvatarClicked(userId) } }
            }
        }
    }

    val target = state.replyTarget
    CommentInputBar(
        modifier = Modifier
            .constrainAs(inputBar) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            .imePadding(),
        focusRequester = focusRequester,
        inputState = target,
        isSending = state.isSending,
        isExpanded = isKeyboardVisible.value,
        storyId = storyId,
        replyToName = authorId,
        currentPage = currentPage,
        replyToId = requestId,
        onSend = { text -> viewModel.submitComment(text) },
        onReply = { _, source -> viewModel.loginRequests.tryEmit(source) },
        initialText = viewModel.draftText,
        onTextChangedCallback = { text -> viewModel.draftText = text }
    )
}

@Suppress("LongParameterList")
@Composable
private fun CommentListBody(
    state: CommentUiState,
    listState: LazyListState,
    viewModel: CommentViewModel,
    storyId: String,
    authorId: String?,
    currentPage: String,
    requestId: String?,
    openedAtSeconds: Long,
    reportTarget: MutableState<ReportRequest?>,
    scope: CoroutineScope,
    replyCommentId: MutableState<String?>,
    scrollToIndex: MutableState<Int?>,
    onAvatarClick: (String) -> Unit
) {
    val comments = state.comments.orEmpty()
    val seenIds = remember(storyId) { mutableStateSetOf<String>() }
    val onCommentView = remember(storyId, authorId, currentPage, requestId) {
        CommentViewTracker(seenIds, storyId, authorId, currentPage, requestId)
    }
    val onExpand = remember(viewModel) { CommentActionHandler2(viewModel, 1) }
    val onCollapse = remember(viewModel) { CommentActionHandler2(viewModel, 2) }
    val onReply = remember(viewModel) { ActionForwarder(viewModel) }
    val onLike = remember(viewModel) { LikeActionForwarder(viewModel) }
    val onDelete = remember(viewModel) { CommentActionHandler(viewModel, 1) }
    val onReplyPositioned = remember(scope, listState) {
        ReplyScrollHandler(scope, replyCommentId, scrollToIndex, listState)
    }
    // The story's creator may delete any comment under it.
    val isStoryAuthor = !authorId.isNullOrBlank() && authorId == UserSession.userId
    if (comments.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(HomeStringIds.home_comment_no_comments),
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp
            )
        }
        return
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.debugTestTag("comment_panel_tableview").fillMaxSize()
    ) {
        itemsIndexed(comments, key = { _, item -> item.comment.id ?: item.comment.localId.orEmpty() }) { index, item ->
            CommentItemView(
                item = item,
                index = index,
                onExpand = onExpand,
                onCollapse = onCollapse,
                onReplyAction = onReply,
                onLikeAction = onLike,
                onDelete = onDelete,
                onReport = CallbackAdapter(reportTarget as MutableState<Any?>, 1),
                storyId = storyId,
                pageSource = authorId,
                currentPage = currentPage,
                sourceTag = requestId,
                onRequestLogin = { source -> viewModel.loginRequests.tryEmit(source) },
                onCommentView = { commentId, parentId, level -> onCommentView(commentId, parentId, level ?: "first_level") },
                timestamp = openedAtSeconds,
                onAvatarClick = onAvatarClick,
                onLikeChanged = onReplyPositioned,
                actionMenuVisible = isStoryAuthor
            )
        }
        if (state.canLoadMore) {
            item(key = "load_more") {
                LoadingFooter()
                LaunchedEffect(comments.size) { RefreshRootCommentsAction(viewModel, 1).invoke() }
            }
        }
    }
}
