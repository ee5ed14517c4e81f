/*
 * Applies each like or unlike event to the per-comment like counts held in the view model state.
 */
package app.comment2

import app.flow.EventMessages
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CountUpdater(private val viewModel: CommentViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only LikeUpdate values are expected here; any other value makes this cast throw.
        val event = value as EventMessages.LikeUpdate
        viewModel.state.update { state ->
            val current = state.commentLikeCounts[event.commentId] ?: 0
            // A comment with no stored count starts at 0. For example, 3 becomes 4 on a like, and
            // an unknown id becomes -1 on an unlike.
            val newCount = if (event.isLiked) current + 1 else current - 1
            state.copy(commentLikeCounts = state.commentLikeCounts + (event.commentId to newCount))
        }
    }
}
