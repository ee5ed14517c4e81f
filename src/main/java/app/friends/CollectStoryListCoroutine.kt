/*
 * Feeds every story-list emission to PreFetchCollector, sharing one size counter across emissions.
 */
package app.friends

import kotlin.jvm.internal.Ref

internal class CollectStoryListCoroutine(
    private val viewModel: FriendsViewModel
) {
    suspend fun invoke() {
        val lastSize = Ref.IntRef()
        viewModel.mutableStories.collect(PreFetchCollector(viewModel, lastSize))
    }
}
