package app.comment2

import app.flow.QuateVikSource

internal class LikeObserver(private val viewModel: CommentViewModel) {
    /**
     * This suspends for as long as the source flow keeps emitting.
     */
    suspend fun observe() {
        // Only like updates are passed on to the counter.
        QuateVikSource.flow().collect(FilteredCollector(CountUpdater(viewModel)))
    }
}
