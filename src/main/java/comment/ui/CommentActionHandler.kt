package comment.ui

import app.comment.CommentAction
import app.comment2.CommentViewModel

// Kind 0 forwards an action with its source; any other kind starts a task for a comment id.
internal class CommentActionHandler(private val viewModel: CommentViewModel, private val kind: Int) :
    Function2<Any?, Any?, Unit> {

    /**
     * The arguments are cast without checks. For kind 0, a wrong type or a null second argument
     * makes the cast throw.
     */
    override operator fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> viewModel.handleAction(first as CommentAction, second as String)
            else -> viewModel.launchCommentTask(first as String, second as String?)
        }
    }
}
