/*
 * Starts a scroll to a reply once a list item reports itself and matches both the awaited reply id
 * and the awaited item index.
 */
package comment.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReplyScrollHandler(
    val scope: CoroutineScope,
    val replyIdState: MutableState<String?>,
    val commentIdState: MutableState<Int?>,
    val listState: LazyListState
) : (Int, String, Int) -> Unit {
    override fun invoke(itemIndex: Int, replyId: String, commentSize: Int) {
        // If either the reply id or the stored index differs, or the index is null, the call does
        // nothing; otherwise the scroll runs in a coroutine on the given scope.
        if (replyId == replyIdState.value) {
            val current = commentIdState.value
            if (current != null && itemIndex == current) {
                scope.launch {
                    scrollToReply(
                        listState,
                        itemIndex,
                        commentSize,
                        replyIdState,
                        commentIdState
                    )
                }
            }
        }
    }
}
