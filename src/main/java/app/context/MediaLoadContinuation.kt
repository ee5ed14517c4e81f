/*
 * Holds the suspended state of MediaStoreRepository.getImagePath. On resume it stores the result,
 * flags label and re-enters getImagePath with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation state for the suspending MediaStoreRepository.getImagePath.
class MediaLoadContinuation(val owner: MediaStoreRepository, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var resultRef: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // By the usual coroutine convention, the high bit tells getImagePath that this is a
        // resumption, not a fresh call.
        this.result = result; label = label or Integer.MIN_VALUE
        return owner.getImagePath(this)
    }
}
