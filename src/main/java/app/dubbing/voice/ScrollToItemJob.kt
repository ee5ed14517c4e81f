package app.dubbing.voice

import androidx.compose.foundation.lazy.LazyListState

class ScrollToItemJob(
    val variant: Int,
    val listState: LazyListState,
    val index: Int
) {
    // variant 0: jump back to the top when index > 0; otherwise scroll to index
    suspend fun scroll() {
        if (variant == 0) {
            if (index > 0) {
                listState.scrollToItem(0)
            }
        } else {
            listState.scrollToItem(index)
        }
    }
}
