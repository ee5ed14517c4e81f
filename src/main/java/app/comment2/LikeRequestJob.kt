/*
 * Sends one like or unlike request for a comment on the IO dispatcher and hands the server's
 * result back to the view model. An accepted response updates the like state through
 * applyLikeResult. A rejected or failed call only emits an error event, so any displayed change is
 * left for the view model to handle.
 */
package app.comment2

import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import comment.CommentLikeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LikeRequestJob(
    private val viewModel: CommentViewModel,
    private val commentId: String,
    private val isLiked: Boolean,
    private val entrance: String
) {
    suspend fun run() {
        runCatching {
            withContext(Dispatchers.IO) {
                viewModel.api.commentLikeApi(
                    CommentLikeRequest(
                        commentId = commentId,
                        isLiked = isLiked
                    )
                )
            }
        }.onSuccess { response ->
            if (response.isSuccess()) {
                // This count may be null; it is passed on unchanged.
                val likeCount = response.data?.likeCount
                // If the server omits the liked flag, the state that was requested is assumed.
                val newIsLiked = response.data?.isLiked ?: isLiked
                viewModel.applyLikeResult(commentId, entrance, likeCount, newIsLiked)
            } else {
                viewModel.eventFlow.tryEmit(
                    CommentEvent.ErrorEvent(response.msg.toString())
                )
            }
        }.onFailure {
            // Thrown errors show a generic localized message instead of the server's text.
            val msg = LocaleStrings.getString(CommonStrings.common_operation_failed)
            viewModel.eventFlow.tryEmit(
                CommentEvent.ErrorEvent(msg)
            )
        }
    }
}
