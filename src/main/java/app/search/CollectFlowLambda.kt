package app.search

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

class CollectFlowLambda(val repository: SearchViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.invoke()

    @JvmName("collectProfiles")
    suspend fun CoroutineScope.invoke() {
        val profileFlow = QuateVikSource.getProfileFlow()
        val transformingFlow = TransformingFlow(profileFlow)
        val collector = ForwardingCollector(repository)
        // Suspends until the transformed profile flow completes or the coroutine is cancelled.
        transformingFlow.collect(collector)
    }
}
