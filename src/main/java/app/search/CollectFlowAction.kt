/*
 * Reads QuateVikSource's style flow through a wrapper flow that lets only follow status events
 * through (via SuccessOnlyCollector) and feeds them to a ViewModelCollector bound to the view
 * model; the scope-taking invoke ignores its scope and delegates here.
 */
package app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

internal class CollectFlowAction(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val source = QuateVikSource.styleFlow()
        // Only follow status events are passed on to the view model collector
        val followEvents = object : Flow<Any?> {
            override suspend fun collect(collector: FlowCollector<Any?>) {
                // Collection is cold, so the source is subscribed to only when followEvents is
                // collected on the line below.
                source.collect(SuccessOnlyCollector(collector))
            }
        }
        followEvents.collect(ViewModelCollector(viewModel))
    }
}
