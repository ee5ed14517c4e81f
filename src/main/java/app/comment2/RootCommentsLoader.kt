/*
 * Loads one page of root comments for a target and writes the result into the shared
 * CommentViewModel state. load hands the request to UserStoriesLoader.loadRoot. On a success
 * response it parses the comments, stores author info on first-page loads only, and passes the
 * list to bindComments. A non-success response or a thrown exception clears all three loading
 * flags and sets errorMessage, but only the thrown case also emits an ErrorEvent.
 */
package app.comment2

import com.callelor.moment.common.R as CommonR
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.home.comment.api.parseComments
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import logging.AppLogger

internal class RootCommentsLoader(
    private val viewModel: CommentViewModel,
    private val targetId: String,
    private val page: Int,
    private val cursor: String,
    private val loadMore: Boolean
) {

    suspend fun load() {
        // runCatching catches any exception from the request, including one raised inside
        // withContext, so it reaches onFailure instead of the caller.
        runCatching {
            UserStoriesLoader().loadRoot(viewModel, targetId, page, cursor, loadMore)
        }
            .onSuccess { response ->
                if (response.isSuccess()) {
                    val parsed = viewModel.commentApi.parseComments(response)
                    // Author info is replaced only on a first-page load with a non-null value, so
                    // paging keeps the author already shown.
                    if (!loadMore && response.data?.authorInfo != null) {
                        viewModel.uiState.value = viewModel.uiState.value.copy(authorInfo = response.data?.authorInfo)
                    }
                    viewModel.bindComments(parsed = parsed, loadMore = loadMore)
                } else {
                    // The server message goes into errorMessage unchanged and may be null.
                    val msg = response.msg
                    AppLogger.warn("CommentViewModel", "fetchRootComments failed: $msg")
                    viewModel.uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, isLoadingMore = false, errorMessage = msg)
                    }
                }
            }
            .onFailure {
                // The thrown exception's own text is not used; the user always sees the generic
                // localized load-failed string.
                val message = LocaleStrings.getString(CommonR.string.common_load_failed)
                AppLogger.warn("CommentViewModel", "fetchRootComments error: $message")
                viewModel.uiState.update {
                    it.copy(isLoading = false, isRefreshing = false, isLoadingMore = false, errorMessage = message)
                }
                viewModel.events.tryEmit(CommentEvent.ErrorEvent(message))
            }
    }
}
