package comment.ui

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.comment2.CommentViewModel
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import comment.model.Comment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Fetches the next page of replies of [rootId] (GET story/comment/list with root_id), starting after
 * the replies fetched so far; [held] are the replies shown now.
 */
suspend fun loadReplies(viewModel: CommentViewModel, storyId: String, rootId: String, total: Int, held: MutableList<Comment>) {
    val cursor = viewModel.replyCursors[rootId] ?: 0
    val limit = (total - cursor).coerceIn(1, CommentViewModel.pageSize())
    val response = runCatching {
        withContext(Dispatchers.IO) { viewModel.api.getComments(storyId, rootId = rootId, cursor = cursor, limit = limit) }
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    if (response != null && response.isSuccess()) {
        viewModel.onRepliesLoaded(rootId, response.data?.comments.orEmpty())
    } else {
        viewModel.onRepliesFailed(rootId, response?.msg ?: LocaleStrings.getString(CommonStrings.common_load_failed))
    }
}

/**
 * Opens the keyboard for the focused input a frame after focus was requested, unless the panel is
 * closing ([closingState]).
 */
internal suspend fun runFocusInput(
    closingState: State<*>,
    attempt: Int,
    rootView: View,
    activity: Activity?,
    inputMethodManager: InputMethodManager?,
    attempts: MutableState<Int>
) {
    if (closingState.value == true || attempt <= 0) return
    delay(50)
    activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView).show(WindowInsetsCompat.Type.ime()) }
    inputMethodManager?.showSoftInput(rootView.findFocus() ?: rootView, 0)
    attempts.value = 0
}

/**
 * Scrolls row [index] so that the reply ending [replyBottom] px below the row's top sits in the
 * middle of the list, then clears the pending reply.
 */
internal suspend fun scrollToReply(
    listState: LazyListState,
    index: Int,
    replyBottom: Int,
    replyIdState: MutableState<String?>,
    indexState: MutableState<Int?>
) {
    val offset = (replyBottom - listState.layoutInfo.viewportSize.height / 2).coerceAtLeast(0)
    listState.animateScrollToItem(index, offset)
    replyIdState.value = null
    indexState.value = null
}
