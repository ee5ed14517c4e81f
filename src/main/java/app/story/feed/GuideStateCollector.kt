/*
 * Collects the profile flow's itemWrappingFlow into a MutableState through
 * VisibilityStateCollector, and wraps that call as a suspend lambda that a launch can start.
 * create ignores its value argument and builds a fresh instance, invoke runs that instance's body,
 * and invokeSuspend steps through two states.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.story.feed

import androidx.compose.runtime.MutableState
import app.flow.QuateVikSource

internal suspend fun collectGuideState(syncedDownloadStatuses: MutableState<Any?>) {
    QuateVikSource.profileFlow()
        .itemWrappingFlow
        .collect(VisibilityStateCollector(syncedDownloadStatuses))
}

/** The coroutine a launch runs: [collectGuideState] on [state]. */
internal class GuideStateCollector(private val state: MutableState<*>, completion: kotlin.coroutines.Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * This is 0 before the first run and 1 once collection has started. A resume sees 1 and only
     * rethrows a failed result.
     */
    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> =
        GuideStateCollector(state, completion as kotlin.coroutines.Continuation<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as GuideStateCollector).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label == 0) {
            label = 1
            val block: suspend (MutableState<Any?>) -> Unit = ::collectGuideState
            val outcome = (block as Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>).invoke(state, this)
            // Returning the suspension marker gives control back to the coroutine machinery, which
            // resumes this same object through invokeSuspend.
            if (outcome === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return outcome
        } else {
            result.getOrThrow()
        }
        return Unit
    }
}
