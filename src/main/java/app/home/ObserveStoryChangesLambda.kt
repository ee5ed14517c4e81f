/*
 * Collects storiesState for as long as the launching coroutine runs, feeding every emitted list to
 * PrefetchOnChangeCollector with a fresh size counter that starts at 0.
 */
package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ObserveStoryChangesLambda(private val viewModel: HomeFeedViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.apply {
            val lastSize = Ref.IntRef()
            viewModel.storiesState.collect(
                PrefetchOnChangeCollector(
                    viewModel,
                    lastSize,
                )
            )
        }
    }
}
