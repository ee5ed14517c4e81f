package app.search

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CollectFlowLambda(val repository: SearchViewModel) {
    suspend fun CoroutineScope.invoke() {
        val profileFlow = QuateVikSource.getProfileFlow()
        val transformingFlow = TransformingFlow(profileFlow)
        val collector = ForwardingCollector(repository)
        // Suspends until the transformed profile flow completes or the coroutine is cancelled.
        transformingFlow.collect(collector)
    }
}

/** Launches [block]'s collection in this scope, as the search view model starts it. */
fun CoroutineScope.launch(block: CollectFlowLambda): Job = launch { with(block) { invoke() } }
