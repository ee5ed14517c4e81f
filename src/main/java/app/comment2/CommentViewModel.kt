package app.comment2

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.comment.CommentAction
import app.comment.CommentInitParam
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.home.comment.api.CommentApi
import comment.CommentListData
import comment.ContentItem
import comment.ReportCommentRequest
import album.widget.SettingsToggleCoroutine
import comment.model.Comment
import comment.model.CommentAuthor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.bridge.UserSessionParam
import ltyb.UserSession
import ui.toast.ToastUtils

/**
 * Comments of one story: root comments page by page, replies per root five at a time, posting with
 * a temporary comment swapped for the server's, likes, deleting and reporting.
 */
class CommentViewModel(
    var storyId: String? = null,
    var authorId: String? = null
) : ViewModel() {

    val api: CommentApi
        get() = CommentApi.instance
    /** The api the root comment loader parses its pages with: [api]. */
    val commentApi: CommentApi
        get() = api
    /** The comment store the posting coroutine reads its api from: this view model. */
    val repository: CommentViewModel
        get() = this

    val uiState = MutableStateFlow(CommentUiState())
    val commentState: MutableStateFlow<CommentUiState> get() = uiState
    /** [uiState] as the publish coroutine updates it. */
    val state: MutableStateFlow<CommentUiState> get() = uiState
    /** Told the play position (ms) of the panel's media while it has one. */
    var onPositionChanged: ((Int) -> Unit)? = null
    val events = MutableSharedFlow<CommentEvent>(extraBufferCapacity = 16)
    /** [events] as the like and publish coroutines emit into it. */
    val eventFlow: MutableSharedFlow<CommentEvent> get() = events
    /** Login requests with their source, e.g. "comment" when a logged-out user likes. */
    val loginRequests = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    val groupId: String
        get() = storyId.orEmpty()
    var currentPage: String = ""
    var requestId: String? = null
    /** [requestId] as the publish coroutine reports it. */
    val reqId: String? get() = requestId
    @set:JvmName("assignSourceId") var sourceId: String? = null
    /** Time the panel was resumed (elapsedRealtime), 0 while not shown. */
    var resumedAt: Long = 0L
    var draftText: String = ""
    val draft: String get() = draftText
    var lastSubmitTime: Long = 0L
    var inputHint: String? = null
    /** Cursor of the next root page, null when there is none. */
    var pendingPage: Int? = null

    private var commentInitParam: CommentInitParam? = null
    private val rootComments = mutableListOf<Comment>()
    val repliesByComment = mutableMapOf<String, MutableList<Comment>>()
    /** Replies wanted per root; loadedCounts holds how many are shown. */
    val visibleCounts = mutableMapOf<String, Int>()
    val loadedCounts = mutableMapOf<String, Int>()
    val totalReplyCounts = mutableMapOf<String, Int>()
    /** Roots whose next reply page is loading. */
    val pendingReplyIds = mutableSetOf<String>()
    /** Replies fetched page by page per root: where the next reply page starts. */
    val replyCursors = mutableMapOf<String, Int>()

    companion object {
        private const val TAG = "CommentViewModel"

        /** Replies fetched per page and shown when a root is folded. */
        fun pageSize(): Int = 5

        fun defaultRepliesLimit(): Int = pageSize()
    }

    fun getCommentInitParam(): CommentInitParam? = commentInitParam

    /** A preloaded page (from a share link to a comment) is shown at once. */
    fun setCommentInitParam(param: CommentInitParam?) {
        commentInitParam = param
        val list = param?.commentList ?: return
        uiState.update { it.copy(authorInfo = param.authorInfo ?: it.authorInfo) }
        bindComments(list, false)
    }

    /** What a tap on a commenter's avatar opens; set by the story card. */
    private var onActionListener: ((UserSessionParam) -> Unit)? = null

    fun setOnActionListener(listener: (UserSessionParam) -> Unit) {
        onActionListener = listener
    }

    /** Opens the profile of the commenter [userId] through the card's listener. */
    fun onAvatarClicked(userId: String) {
        onActionListener?.invoke(UserSessionParam(currentPage, userId))
    }

    /** The comment state, written by the story card when a link opens it. */
    val stateFlow: MutableStateFlow<CommentUiState>
        get() = uiState

    /** A link that mentions [user] starts the input with the mention; [showPanel] also opens the panel. */
    fun setDisplayMode(user: String, showPanel: Boolean) {
        draftText = "@$user "
        if (showPanel) setPanelVisible(true)
    }

    fun setSourceId(id: String?) {
        sourceId = id
    }

    fun updatePageInfo(currentPage: String, requestId: String?, authorId: String?) {
        this.currentPage = currentPage
        this.requestId = requestId
        this.authorId = authorId
    }

    /** Showing the panel loads the first page. */
    fun setPanelVisible(visible: Boolean) {
        uiState.update { it.copy(isPanelVisible = visible) }
        if (visible) refreshComments(true)
    }

    /** The story card's comment tap opens the comment sheet, the same panel. */
    fun setCommentSheetVisible(visible: Boolean) = setPanelVisible(visible)

    fun refreshComments(showLoading: Boolean) {
        if (showLoading) uiState.update { it.copy(isLoading = it.comments == null) }
        fetchRootComments(0, false)
    }

    /** The panel leaves the screen: reports how long it stayed open. */
    fun onPanelPaused() {
        if (resumedAt <= 0L) return
        val stay = SystemClock.elapsedRealtime() - resumedAt
        resumedAt = 0L
        AppLogEventBuilder.create("comment_panel_close").apply {
            putString("group_id", groupId)
            putString("author_id", authorId ?: "")
            putString("current_page", currentPage)
            requestId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
            putNumber("stay_time", stay)
            reportAsync()
        }
    }

    /** Loads the root page at [page]; a first load also sends the comment a share link points at. */
    fun fetchRootComments(page: Int, loadMore: Boolean) {
        val id = storyId ?: return
        if (loadMore) {
            uiState.update { it.copy(isLoadingMore = true) }
        } else {
            uiState.update { it.copy(isRefreshing = it.comments != null, errorMessage = null) }
        }
        val target = commentInitParam?.commentId.orEmpty()
        viewModelScope.launch {
            RootCommentsLoader(this@CommentViewModel, id, page, target, loadMore).load()
        }
    }

    /** Puts a page of root comments into the list; a first page replaces everything. */
    fun bindComments(parsed: CommentListData, loadMore: Boolean) {
        if (!loadMore) {
            rootComments.clear()
            repliesByComment.clear()
            visibleCounts.clear()
            loadedCounts.clear()
            totalReplyCounts.clear()
            pendingReplyIds.clear()
            replyCursors.clear()
        }
        parsed.comments.forEach { comment ->
            if (rootComments.none { it.id != null && it.id == comment.id }) {
                rootComments.add(comment)
                comment.id?.let { totalReplyCounts[it] = comment.replyCount }
            }
        }
        pendingPage = if (parsed.hasMore) parsed.cursor else null
        uiState.update {
            it.copy(
                isLoading = false, isRefreshing = false, isLoadingMore = false, hasError = false,
                canLoadMore = parsed.hasMore, errorMessage = null, commentCount = parsed.total
            )
        }
        rebuildUiState()
    }

    /** Rebuilds the list rows from the roots, their held replies and the shown counts. */
    fun rebuildUiState() {
        val items = rootComments.map { root ->
            val key = root.id ?: root.localId.orEmpty()
            val replies = repliesByComment[key].orEmpty()
            val shown = (loadedCounts[key] ?: pageSize()).coerceAtMost(replies.size)
            CommentItem(
                comment = root,
                replies = replies.take(shown),
                replyCount = shown,
                replyExpanded = replies.count { !it.isPending } < (totalReplyCounts[key] ?: 0),
                showLoadMore = key in pendingReplyIds
            )
        }
        uiState.update { it.copy(comments = items) }
    }

    /**
     * Adds one fetched page of replies of [rootId], oldest first, and shows as many as were wanted.
     */
    fun onRepliesLoaded(rootId: String, page: List<Comment>) {
        val held = repliesByComment.getOrPut(rootId) { mutableListOf() }
        replyCursors[rootId] = (replyCursors[rootId] ?: 0) + page.size
        page.forEach { reply -> if (held.none { it.id == reply.id }) held.add(reply) }
        held.sortBy { it.createdAt }
        loadedCounts[rootId] = (visibleCounts[rootId] ?: pageSize()).coerceAtMost(held.size)
        pendingReplyIds.remove(rootId)
        rebuildUiState()
    }

    fun onRepliesFailed(rootId: String, message: String) {
        pendingReplyIds.remove(rootId)
        rebuildUiState()
        events.tryEmit(CommentEvent.ErrorEvent(message))
    }

    fun handleAction(action: CommentAction, source: String) {
        AppLogger.d(TAG, "handleAction source=$source action=$action")
        when (action) {
            is CommentAction.ReplayAction -> onReplyAction(action)
            is CommentAction.LikeAction -> onLikeAction(action)
        }
    }

    /** Points the input at the tapped comment and asks the panel to focus the input. */
    fun onReplyAction(action: CommentAction.ReplayAction) {
        uiState.update {
            it.copy(
                replyTarget = CommentTarget(
                    level = CommentLevel.REPLY,
                    rootId = action.rootId,
                    parentId = action.parentId,
                    targetId = action.parentId,
                    replyName = action.replyToUser?.name,
                    entrance = action.entrance
                )
            )
        }
        events.tryEmit(DismissEvent)
    }

    /** Back to commenting on the story itself. */
    fun resetState() {
        uiState.update { it.copy(replyTarget = CommentTarget()) }
    }

    val inputText: String get() = draftText

    fun clearInput() = clearDraft()

    fun clearDraft() {
        draftText = ""
        resetState()
    }

    /** Posts [text] to the current target; a temporary comment shows until the server answers. */
    fun submitComment(text: String) {
        if (!UserSession.isLoggedIn()) {
            loginRequests.tryEmit("comment")
            return
        }
        val target = uiState.value.replyTarget
        val tempId = "local_" + System.currentTimeMillis()
        val profile = UserSession.userProfile
        val replyTo = if (target.level == CommentLevel.REPLY) findComment(target.parentId)?.author else null
        val temp = Comment(
            localId = tempId,
            content = listOf(ContentItem(type = "text", value = text)),
            author = CommentAuthor(UserSession.userId, profile?.nickname, profile?.avatar),
            replyTarget = replyTo,
            rootId = target.rootId,
            parentId = target.parentId,
            isAuthor = UserSession.userId == authorId,
            isMine = true,
            createdAt = System.currentTimeMillis() / 1000,
            isPending = true
        )
        addComment(temp)
        lastSubmitTime = System.currentTimeMillis()
        draftText = ""
        uiState.update { it.copy(isSending = true, replyTarget = CommentTarget()) }
        val commentType = if (target.level == CommentLevel.PRIMARY) "first_level" else "second_level"
        viewModelScope.launch {
            CommentSubmitter(groupId, text, target, tempId, this@CommentViewModel, commentType).submit()
        }
    }

    private fun findComment(id: String?): Comment? {
        if (id == null) return null
        return rootComments.firstOrNull { it.id == id }
            ?: repliesByComment.values.flatten().firstOrNull { it.id == id }
    }

    /** A root goes first in the list; a reply goes last under its root and is shown. */
    private fun addComment(comment: Comment) {
        val root = comment.rootId
        if (root.isNullOrBlank()) {
            rootComments.add(0, comment)
        } else {
            val replies = repliesByComment.getOrPut(root) { mutableListOf() }
            replies.add(comment)
            loadedCounts[root] = (loadedCounts[root] ?: pageSize()).coerceAtMost(replies.size - 1) + 1
            visibleCounts[root] = maxOf(visibleCounts[root] ?: 0, loadedCounts[root] ?: 0)
            updateRoot(root) { it.copy(replyCount = it.replyCount + 1) }
            totalReplyCounts[root] = (totalReplyCounts[root] ?: 0) + 1
        }
        uiState.update { it.copy(commentCount = it.commentCount + 1) }
        rebuildUiState()
    }

    private fun updateRoot(rootId: String, change: (Comment) -> Comment) {
        val index = rootComments.indexOfFirst { it.id == rootId }
        if (index >= 0) rootComments[index] = change(rootComments[index])
    }

    fun replacePendingRoot(serverId: String, updated: Comment): Boolean {
        val index = rootComments.indexOfFirst { it.isPending && it.localId == updated.localId }
        if (index < 0) return false
        rootComments[index] = updated
        totalReplyCounts[serverId] = updated.replyCount
        rebuildUiState()
        return true
    }

    fun replacePendingReply(serverId: String, updated: Comment): Boolean {
        for (replies in repliesByComment.values) {
            val index = replies.indexOfFirst { it.isPending && it.localId == updated.localId }
            if (index >= 0) {
                replies[index] = updated.copy(id = serverId)
                rebuildUiState()
                return true
            }
        }
        return false
    }

    fun handleCommentCreated(comment: Comment) {
        addComment(comment)
    }

    /** The root a new comment lives under: its own id for a root comment. */
    fun targetRootId(comment: Comment): String =
        comment.rootId?.takeIf { it.isNotBlank() } ?: comment.id.orEmpty()

    /** Drops the pending comment with this temporary or server id. */
    fun removePendingComment(id: String) {
        val match = { c: Comment -> c.isPending && (c.localId == id || c.id == id) }
        var removed = rootComments.removeAll(match)
        repliesByComment.forEach { (root, replies) ->
            if (replies.removeAll(match)) {
                removed = true
                updateRoot(root) { it.copy(replyCount = (it.replyCount - 1).coerceAtLeast(0)) }
                totalReplyCounts[root] = ((totalReplyCounts[root] ?: 1) - 1).coerceAtLeast(0)
                loadedCounts[root]?.let { loadedCounts[root] = (it - 1).coerceAtLeast(0) }
            }
        }
        if (removed) {
            uiState.update { it.copy(commentCount = (it.commentCount - 1).coerceAtLeast(0)) }
            rebuildUiState()
        }
    }

    fun onLikeAction(action: CommentAction.LikeAction) {
        if (!UserSession.isLoggedIn()) {
            loginRequests.tryEmit("comment")
            return
        }
        val entrance = if (action.rootId == null) "first_level" else "second_level"
        viewModelScope.launch {
            LikeRequestJob(this@CommentViewModel, action.commentId, action.like, entrance).run()
        }
    }

    /** Applies the server's like state to the comment wherever it is held. */
    fun applyLikeResult(commentId: String, entrance: String, likeCount: Int?, isLiked: Boolean) {
        AppLogger.d(TAG, "applyLikeResult $commentId $entrance liked=$isLiked count=$likeCount")
        val change = { c: Comment ->
            val count = likeCount ?: (c.likeCount + if (isLiked == c.isLiked) 0 else if (isLiked) 1 else -1)
            c.copy(isLiked = isLiked, likeCount = count.coerceAtLeast(0))
        }
        val index = rootComments.indexOfFirst { it.id == commentId }
        if (index >= 0) rootComments[index] = change(rootComments[index])
        repliesByComment.values.forEach { replies ->
            val i = replies.indexOfFirst { it.id == commentId }
            if (i >= 0) replies[i] = change(replies[i])
        }
        rebuildUiState()
    }

    /** Deletes a comment: DELETE story/comment, then drops it (with its replies for a root). */
    fun launchCommentTask(commentId: String, parentId: String?) {
        viewModelScope.launch {
            val response = runCatching {
                withContext(Dispatchers.IO) { api.deleteComment(commentId) }
            }.getOrNull()
            if (response == null || !response.isSuccess()) {
                val msg = response?.msg ?: LocaleStrings.getString(CommonStrings.common_operation_failed)
                events.tryEmit(CommentEvent.ErrorEvent(msg.toString()))
                return@launch
            }
            var removedCount = 0
            if (rootComments.removeAll { it.id == commentId }) {
                removedCount = 1 + (totalReplyCounts.remove(commentId) ?: 0)
                repliesByComment.remove(commentId)
            } else {
                val root = parentId ?: repliesByComment.entries.firstOrNull { e -> e.value.any { it.id == commentId } }?.key
                if (root != null && repliesByComment[root]?.removeAll { it.id == commentId } == true) {
                    removedCount = 1
                    updateRoot(root) { it.copy(replyCount = (it.replyCount - 1).coerceAtLeast(0)) }
                    totalReplyCounts[root] = ((totalReplyCounts[root] ?: 1) - 1).coerceAtLeast(0)
                    loadedCounts[root]?.let { loadedCounts[root] = (it - 1).coerceAtLeast(0) }
                }
            }
            uiState.update { it.copy(commentCount = (it.commentCount - removedCount).coerceAtLeast(0)) }
            rebuildUiState()
        }
    }

    /** Reloads with [commentId] as the comment to bring forward. */
    fun onSourceChanged(source: String?, commentId: String) {
        sourceId = source
        commentInitParam = CommentInitParam(storyId, commentId, null, null)
        fetchRootComments(0, false)
    }

    /** The creator hides their prompt from the story (POST story/user_input_visible). */
    fun hideAuthorInput() {
        val id = storyId ?: return
        viewModelScope.launch {
            val response = runCatching {
                withContext(Dispatchers.IO) { SettingsToggleCoroutine(1, false, this@CommentViewModel, null, id).run() as BaseResponse<*> }
            }.getOrNull()
            if (response != null && response.isSuccess()) {
                uiState.update { it.copy(authorInfo = it.authorInfo?.copy(userInputMessage = null)) }
            } else {
                events.tryEmit(CommentEvent.ErrorEvent(response?.msg ?: LocaleStrings.getString(CommonStrings.common_operation_failed)))
            }
        }
    }

    /** POST story/comment/report with the picked reason, the user's text and the comment's place and author. */
    fun reportComment(
        commentId: String,
        reportType: String,
        detail: String?,
        parentCommentId: String?,
        commentLevel: String,
        reportedUserId: String?,
        reportDesc: String?
    ) {
        viewModelScope.launch {
            val response = runCatching {
                withContext(Dispatchers.IO) { api.reportComment(ReportCommentRequest(commentId, reportType, detail, reportDesc, commentLevel, parentCommentId, reportedUserId)) }
            }.getOrNull()
            AppLogger.d(TAG, "reportComment $commentId $commentLevel parent=$parentCommentId user=$reportedUserId $reportDesc $detail")
            if (response != null && response.isSuccess()) {
                ToastUtils.shortToast(LocaleStrings.getString(com.callelor.moment.home.R.string.home_report_success))
            } else {
                ToastUtils.shortToast(response?.msg?.toString() ?: LocaleStrings.getString(CommonStrings.common_operation_failed))
            }
        }
    }
}
