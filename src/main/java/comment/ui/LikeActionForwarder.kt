/*
 * Forwards every like action it receives straight to the view model's onLikeAction, without
 * filtering or change.
 */
package comment.ui

import app.comment.CommentAction
import app.comment2.CommentViewModel

class LikeActionForwarder(
    val viewModel: CommentViewModel
) : (CommentAction.LikeAction) -> Unit {
    override fun invoke(action: CommentAction.LikeAction) {
        this.viewModel.onLikeAction(action)
    }
}
