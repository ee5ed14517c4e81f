/*
 * Forwards each reply action it is invoked with straight to the view model's onReplyAction,
 * unchanged.
 */
package comment.ui

import app.comment.CommentAction
import app.comment2.CommentViewModel

class ActionForwarder(
    val viewModel: CommentViewModel
) : (CommentAction.ReplayAction) -> Unit {
    override fun invoke(action: CommentAction.ReplayAction) {
        this.viewModel.onReplyAction(action)
    }
}
