package app.comment2

import kotlinx.coroutines.CoroutineScope

/** A confirmed comment deletion: [CommentViewModel.launchCommentTask] for the comment and its parent. */
class CommentSubmitCoroutine(
    private val viewModel: CommentViewModel,
    private val commentId: String,
    private val parentId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.launchCommentTask(commentId, parentId)
}
