/*
 * Builds the comment panel inside a ConstraintLayout by binding a header, a content area, an
 * optional mask box and an input bar to four references taken from the layout scope. The class is
 * itself a function of a Composer and a change mask, so it can be passed in as the layout's
 * content. Each pass reads the comment state from overlayState and shows a loading block, an error
 * block or the comment list, then adds the two style dialogs when their flags and the author's
 * style info allow. Callbacks are built through remember and wrap the view model or the shared
 * MutableStates. If the scope's helpersHashCode differs at the end of the pass, onSideEffect is
 * scheduled through SideEffect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.audiocache.UiHelpers
import app.collectors.ClickActionHandler
import app.comment.ui.CommentInputBar
import app.comment.ui.PanelHeader
import app.comment2.CommentViewModel
import app.deferred.CustomStyleDetailDialog
import app.deferred.StyleConfirmDialog
import app.dubbing.tabs.ActionCallback
import app.ui.debounceClick
import app.ui.debugTestTag
import zenrobex.OverlayStateAction
import chat.ui.QuateVikSelectAction
import chat.ui.LambdaAdapter
import coil3.size.UiCallbackLambda
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme

/**
 * Holds every value the panel content needs across passes. The MutableState fields are the state
 * shared with the callbacks built below, which write to them.
 */
class CommentOverlayContent(
    private val contentChanged: MutableState<Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val onSideEffect: () -> Unit,
    private val onPanelClose: () -> Unit,
    private val onStyleSelected: (Any?) -> Unit,
    private val onStyleUpdated: (Any?) -> Unit,
    private val focusRequester: FocusRequester,
    private val storyId: String,
    private val currentPage: String?,
    private val reqId: String,
    private val sourceId: String?,
    private val viewModel: CommentViewModel,
    private val bottomSheetVisible: State<Boolean>,
    private val isInputEnabled: Boolean,
    private val onSendAction: () -> Unit,
    private val onInputAction: () -> Unit,
    private val overlayState: State<ActionCallbackState>,
    private val listState: LazyListState,
    private val debounceMillis: Long,
    private val onAction: (Any?) -> Unit,
    private val authorState: State<AuthorInfo?>,
    private val clipboardManager: ClipboardManager,
    private val userId: String,
    private val coroutineScope: CoroutineScope,
    private val headerHeightState: MutableState<Float>,
    private val reportState: MutableState<Boolean>,
    private val customStyleDialogState: MutableState<Boolean>,
    private val styleDialogState: MutableState<Boolean>,
    private val reportDialogState: MutableState<Boolean>,
    private val replyIdState: MutableState<String?>,
    private val replyScrollState: MutableState<Int>,
    private val bottomSheetState: MutableState<Boolean>
) : (Composer, Int) -> Unit {

    // Writes contentChanged before reading anything else, then lays out the children in order. The
    // comment state, the author and the dialog flags are read through state objects during this
    // call.
    override fun invoke(composer: Composer, changed: Int) {
        contentChanged.value = Unit
        val scope = constraintScope
        // Records the helper hash before any child calls constrainAs, so the comparison at the end
        // of the pass detects whether the constraints changed in between.
        val count = scope.helpersHashCode
        // The four refs come out in a fixed order: header, content, bottom sheet, input bar. Each
        // later constrainAs call binds to one of them, so reordering this destructuring would swap where
        // those children are placed.
        val (header, content, bottomSheet, inputBar) = UiHelpers.rememberState(scope)
        // Read once here for the header and the content area; the input bar reads overlayState
        // again further down.
        val state = commentState(overlayState)

        // While loading, null goes to the header in place of the comment count.
        PanelHeader(
            commentCount = if (state.isLoading) null else state.commentCount,
            onClose = onPanelClose,
            modifier = with(scope) {
                Modifier.constrainAs(
                ref = header,
                constrainBlock = ConstrainToParent
            ) }
        )

        // The panel height read from headerHeightState plus a fixed 96 dp, so a stored height of
        // 40 gives 136 dp. The loading and error blocks use it as bottom padding and the list
        // receives it as topPadding.
        val listBottomPadding = commentOverlayHeight(headerHeightState).dp + 96.dp

        Box(
            modifier = with(scope) {
                // The content box's constraint object is remembered per header reference, so a new
                // binder is created only when that reference changes.
                Modifier.constrainAs(content, remember(header) { ParentConstraintBinder(header) }) }
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading takes precedence over an error. The error block shows only when comments are
            // null or empty; if some comments are loaded despite an error, the list is shown.
            if (state.isLoading) {
                LoadingBlock(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = listBottomPadding)
                )
            } else if (state.error != null && state.comments.isNullOrEmpty()) {
                ErrorBlock(
                    onRetry = remember(viewModel) {
                        // The same action type with 1 is used for onRefresh below; the integer
                        // argument is the only difference between the two.
                        RefreshRootCommentsAction(viewModel, 0)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = listBottomPadding)
                )
            } else {
                // Keyed on storyId, so switching stories starts from a fresh empty set. The same
                // set is shared by the like and report callbacks on the next lines.
                val likedSet = remember(storyId) { mutableStateSetOf<Any>() }
                // Rebuilt whenever storyId or sourceId changes, and bound to the current likedSet.
                val onLike = remember(storyId, sourceId) { UiCallbackLambda(likedSet, storyId, sourceId, 6) }
                val onReport = remember(storyId, currentPage, reqId, sourceId) {
                    CommentViewTracker(likedSet, storyId, currentPage, reqId, sourceId)
                }
                // A null comment list is passed on as an empty list.
                CommentList(
                    modifier = Modifier.debugTestTag("comment_panel_tableview").fillMaxSize(),
                    commentChainList = state.comments ?: emptyList(),
                    pendingComments = state.pendingComments,
                    listState = listState,
                    loadMoreHasError = state.loadMoreFailed,
                    hasMoreRootComments = state.hasMoreRootComments,
                    topPadding = listBottomPadding,
                    onRefresh = remember(viewModel) { RefreshRootCommentsAction(viewModel, 1) },
                    onLoadMore = remember(viewModel) { CommentActionHandler2(viewModel, 1) },
                    onRetryLoadMore = remember(viewModel) { CommentActionHandler2(viewModel, 2) },
                    onLuckyDrawForward = remember(viewModel) { ActionForwarder(viewModel) },
                    onLoadMoreReplies = remember(viewModel) { CommentViewModelAction(viewModel) },
                    onToggleReplies = remember(viewModel) {
                        CommentActionHandler(viewModel, 1)
                    },
                    onScrollToReplies = remember {
                        // Remembered with no keys, so the reportState captured on the first pass
                        // stays in use even if a later pass holds a different state object.
                        ReportStateUpdater(reportState, 1)
                    },
                    pageTopic = storyId,
                    refer = currentPage,
                    storyDetailRefer = reqId,
                    pageId = sourceId,
                    onClickChat = remember(viewModel) { CommentActionHandler2(viewModel, 3) },
                    onCommentLikeChanged = onReport,
                    debounceMillis = debounceMillis,
                    onSelectedCommentChange = remember(onAction) { LambdaAdapter(onAction, 2) },
                    onDismissAction = remember(authorState, onAction) {
                        // Rebuilt when authorState or onAction changes, so the handler never holds
                        // an outdated callback.
                        ClickActionHandler(6, authorState, onAction)
                    },
                    onActionDismiss = remember(authorState) {
                        // Keyed only on authorState; the two dialog states are captured from the
                        // first pass that builds it.
                        ActionCallback(authorState, customStyleDialogState, styleDialogState, 6)
                    },
                    onCopyText = remember(authorState, clipboardManager) {
                        // Keyed on authorState and clipboardManager, so it is rebuilt when either
                        // of them changes.
                        ClickActionHandler(7, clipboardManager, authorState)
                    },
                    onReportAction = remember(viewModel, storyId, userId) {
                        ActionCallback(viewModel, storyId, userId, 7)
                    },
                    onCloseReport = remember {
                        OverlayStateAction(reportDialogState, 1)
                    },
                    onReportExposed = null,
                    onScrollToTop = remember(coroutineScope, listState) {
                        // Keyed on coroutineScope and listState only; replyIdState and
                        // replyScrollState are captured when the handler is first built.
                        ReplyScrollHandler(coroutineScope, replyIdState, replyScrollState, listState)
                    },
                    isRefreshing = state.isRefreshing,
                    replyStates = state.replyStates,
                    onReplyExposed = remember(viewModel, storyId, sourceId) {
                        UiCallbackLambda(viewModel, storyId, sourceId, 5)
                    },
                    onReplyLiked = onLike
                )
            }
        }

        // The style confirm dialog needs both its flag set and style info present on the current
        // author; a null author or null style info skips it.
        val styleInfo = commentOverlayAuthor(authorState)?.getStyleInfo()
        if (commentOverlayFlag7(styleDialogState) && styleInfo != null) {
            val iconUrl = styleInfo.getStyle_icon()
            val showName = styleInfo.getStyle_show_name()
            val styleId = styleInfo.getStyle_id()
            val onDismiss = remember {
                // Remembered with no keys, so it keeps the styleDialogState captured on the first
                // pass.
                OverlayStateAction(styleDialogState, 2)
            }
            val onConfirm = remember(onStyleSelected, onStyleUpdated, styleInfo) {
                // Rebuilt when the style info or either style callback changes, so confirming acts
                // on the style currently shown.
                QuateVikSelectAction(1, onStyleSelected, styleDialogState, onStyleUpdated, styleInfo)
            }
            StyleConfirmDialog(iconUrl, showName, styleId, onDismiss, onConfirm)
        }

        val customStyleInfo = commentOverlayAuthor(authorState)?.getStyleInfo()
        // The custom dialog needs its own flag and a non-null style id.
        if (commentOverlayFlag10(customStyleDialogState) && customStyleInfo?.getStyle_id() != null) {
            val styleId = customStyleInfo.getStyle_id()
            // getStyle_id is called again and checked, so the dialog receives a non-null id rather
            // than relying on the outer test's separate call.
            if (styleId != null) {
                val nickname = customStyleInfo.getCreatorNickname()
                // The dialog takes non-null strings, so null values are replaced with empty
                // strings here, while the list above receives them as nullable.
                val refer = currentPage ?: ""
                val pageId = sourceId ?: ""
                val onDismiss = remember {
                    OverlayStateAction(customStyleDialogState, 3)
                }
                val onConfirm = remember(onStyleSelected, onStyleUpdated, customStyleInfo) {
                    QuateVikSelector(onStyleSelected, customStyleDialogState, onStyleUpdated, customStyleInfo)
                }
                CustomStyleDetailDialog(
                    styleId = styleId,
                    creatorNickname = nickname,
                    pageTopic = storyId,
                    refer = refer,
                    pageId = pageId,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm
                )
            }
        }

        // The mask box exists only while this flag is true; the same flag also decides isEnabled
        // on the input bar below.
        if (commentOverlayFlag19(bottomSheetVisible)) {
            // Remembered with no keys, so constrainAs gets the same constraint object on every
            // recomposition.
            val clickEmpty = remember { ConstraintLambda }
            val sheetModifier = with(scope) {
                Modifier.constrainAs(bottomSheet, clickEmpty) }
                .fillMaxWidth()
                .background(AppTheme.colors.overlayMask)
            // A click on the mask runs OverlayStateAction on bottomSheetState. The handler is
            // remembered with no keys, so it keeps the state captured on the first pass.
            Box(
                modifier = sheetModifier.debounceClick(
                    onClick = remember { OverlayStateAction(bottomSheetState, 4) }
                )
            )
        }

        // Unlike the mask, the input bar is constrained in every pass, so its reference is always
        // bound.
        val clickEmptyInput = remember { InputBarConstraints }
        val inputModifier = with(scope) {
            Modifier.constrainAs(inputBar, clickEmptyInput) }
            .imePadding()
        // replyTarget and isSending come from fresh reads of overlayState rather than the state
        // read at the top of the pass.
        CommentInputBar(
            modifier = inputModifier,
            focusRequester = focusRequester,
            activeTarget = commentState(overlayState).replyTarget,
            isSending = commentState(overlayState).isSending,
            isEnabled = commentOverlayFlag19(bottomSheetVisible),
            pageTopic = storyId,
            refer = currentPage,
            storyDetailRefer = reqId,
            pageId = sourceId,
            customStyleEnabled = remember(viewModel, bottomSheetVisible) {
                // Rebuilt when viewModel or bottomSheetVisible changes; bottomSheetState is
                // captured when the lambda is first built.
                UiCallbackLambda(viewModel, bottomSheetVisible, bottomSheetState, 4)
            },
            onUnlockStyle = remember(viewModel) { CommentActionHandler(viewModel, 0) },
            inputHint = viewModel.inputHint,
            onFocused = remember(viewModel) { CommentActionHandler2(viewModel, 0) },
            hasSelectedCommentStyle = isInputEnabled,
            onSelectStyle = onSendAction,
            onClearStyle = onInputAction
        )

        // Constraint helpers changed during this pass
        if (scope.helpersHashCode != count) SideEffect(onSideEffect)
    }
}
