/*
 * Collects the model's storiesFlow into a PrefetchOnSizeChange with a fresh size counter, so each
 * invocation starts tracking from zero.
 */
package app.storylist

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class PrefetchSizeLambda( val model : StoryListViewModel ) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val lastSizeRef = Ref.IntRef()
        model.storiesFlow.collect( PrefetchOnSizeChange(model,lastSizeRef) )
    }
}
