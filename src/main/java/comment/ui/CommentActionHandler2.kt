/*
 * Performs one of several comment actions on a string argument, chosen by kind: setting draft
 * text, expanding replies, collapsing replies, or changing the source. Expanding grows a comment's
 * visible reply count by five, then either starts an asynchronous reply load or clamps the loaded
 * count to the replies already held. Collapsing resets both counts to one page. The per-comment
 * maps and the pending set belong to the view model and are changed in place, and each branch that
 * changes them then calls rebuildUiState so the UI sees the change.
 */
package comment.ui

import androidx.lifecycle.viewModelScope
import app.comment2.CommentEvent
import app.comment2.CommentViewModel
import kotlinx.coroutines.launch

class CommentActionHandler2(
    val viewModel: CommentViewModel,
    // Selects which comment action this handler performs.
    val kind: Int
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        when (kind) {
            // Kind 0 treats the argument as draft text, not as a comment id.
            0 -> viewModel.draftText = commentId
            1 -> {
                val vm = viewModel
                val inFlight = vm.pendingReplyIds
                val visibleCounts = vm.visibleCounts
                val loadedCounts = vm.loadedCounts
                val totalReplies = vm.totalReplyCounts
                val repliesByComment = vm.repliesByComment
                val currentReplies = repliesByComment[commentId] ?: mutableListOf()
                val initialVisible = loadedCounts[commentId] ?: CommentViewModel.pageSize()
                val currentVisible = visibleCounts[commentId] ?: initialVisible
                // Example: loaded 3 and no visible entry gives current 3 and next max(8, 3) = 8;
                // visible 2 with loaded 10 gives max(7, 10) = 10.
                val nextVisible = maxOf(currentVisible + 5, initialVisible)
                visibleCounts[commentId] = nextVisible
                val total = totalReplies[commentId]
                // A fetch starts only when the total is known, more replies are wanted than are
                // held, and no load for this comment is already pending; if storyId is null, only
                // the visible count changes.
                if (total != null && nextVisible > currentReplies.size && commentId !in inFlight) {
                    val storyId = vm.storyId
                    if (storyId != null) {
                        val next = repliesByComment[commentId] ?: mutableListOf()
                        // The id is marked pending before the rebuild and launch, so the UI shows
                        // the load and repeated taps skip a second fetch.
                        inFlight.add(commentId)
                        vm.rebuildUiState()
                        vm.viewModelScope.launch {
                            loadReplies(vm, storyId, commentId, total, next)
                        }
                    }
                } else {
                    // With no fetch, the loaded count is clamped to the replies held: next 8 with
                    // 6 replies gives 6.
                    loadedCounts[commentId] = nextVisible.coerceAtMost(currentReplies.size)
                    vm.rebuildUiState()
                }
            }
            2 -> {
                val vm = viewModel
                val replies = vm.repliesByComment[commentId] ?: mutableListOf()
                // Collapsing keeps at most one page: page size 10 with 4 replies gives 4 for both
                // counts.
                val size = CommentViewModel.pageSize().coerceAtMost(replies.size)
                vm.loadedCounts[commentId] = size
                vm.visibleCounts[commentId] = size
                vm.rebuildUiState()
                // The comment id fills both fields of the emitted ReplyEvent.
                vm.events.tryEmit(CommentEvent.ReplyEvent(commentId, commentId))
            }
            else -> viewModel.onSourceChanged(null, commentId)
        }
    }
}
