/*
 * Attaches the share handler, layout and refresh callbacks and content type to the card view
 * model, then prepares the comment view model. Initial comment parameters are applied only once
 * and only for the matching story, and may set a reply target or switch display mode and reload.
 * Otherwise comments reload only if the comment state is already attached.
 */
package app.story.feed

import app.bridge.UserSessionParam
import app.comment.CommentInitParam
import app.comment2.CommentViewModel
import app.comment2.copy
import app.dialog.DialogController
import app.brinonex.HomeTab
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.flow.update

suspend fun syncStoryLayout(
                                  cardViewModel: BrinoNexCardViewModel,
                                  dialogController: DialogController? = null,
                                  onStoryLayoutChanged: (Pair<BaseStory, Boolean>) -> Unit,
                                  onStoryRefreshCallBack: (Pair<DefaultListInstance<BaseStory>, Int>) -> Unit,
                                  feedsType: HomeTab,
                                  commentViewModel: CommentViewModel,
                                  commentInitParam: CommentInitParam? = null,
                                  onStoryCommentAvatarClick: (UserSessionParam) -> Unit,
) {
    cardViewModel.setShareHandler(dialogController)
    cardViewModel.setOnStoryLayoutChanged(onStoryLayoutChanged)
    cardViewModel.setOnStoryRefreshCallBack(onStoryRefreshCallBack)
    cardViewModel.contentType = feedsType
    val commentState = commentViewModel.stateFlow
    commentViewModel.setOnActionListener(onStoryCommentAvatarClick)
    // Applies only when nothing is stored yet and the story ids match; a null commentInitParam
    // gives a null storyId, which matches only a view model whose storyId is also null.
    if (commentViewModel.getCommentInitParam() == null &&
        commentInitParam?.storyId == commentViewModel.storyId) {
            commentViewModel.setCommentInitParam(commentInitParam)
            // This check is needed because the call above may have stored a null parameter.
            if (commentInitParam != null) {
                // The update runs the copy as an atomic read-modify-write on the state flow.
                commentInitParam.replyTo?.let { replyTo ->
                    commentState.update { it.copy(
                        replyTo = replyTo
                    ) }
                }
                // A mention switches the display mode, sets the source id and forces a reload with
                // true.
                commentInitParam.mentionUser?.let {
                    commentViewModel.setDisplayMode(it, false)
                    commentViewModel.setSourceId(commentInitParam.sourceId)
                    commentViewModel.refreshComments(true)
                }
            }
    } else if (commentState.value.isAttached) {
            commentViewModel.refreshComments(true)
    }
}
