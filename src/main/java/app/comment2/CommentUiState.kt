package app.comment2

import com.callelor.moment.home.page.home.comment.data.AuthorInfo

/**
 * State of the comment panel. comments stays null until the first page arrives. hasError and
 * isLoadingMore block further page loads.
 */
data class CommentUiState(
    val isPanelVisible: Boolean = false,
    val comments: List<CommentItem>? = null,
    val commentCount: Int = 0,
    val authorInfo: AuthorInfo? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasError: Boolean = false,
    val canLoadMore: Boolean = false,
    val errorMessage: String? = null,
    val replyTarget: CommentTarget = CommentTarget(),
    val isSending: Boolean = false,
    val lastUserSubmitTime: Long = 0L,
    val commentLikeCounts: Map<String, Int> = emptyMap(),
    /** The media the panel plays, null when none; positionMs is its play position. */
    val media: Any? = null,
    val positionMs: Long = 0L,
) {
    /** The panel is on screen. */
    val isAttached: Boolean get() = isPanelVisible
}

/** The state with [replyTo] as its reply target, under the name the story layout sync sets it by. */
fun CommentUiState.copy(replyTo: CommentTarget): CommentUiState = copy(replyTarget = replyTo)
