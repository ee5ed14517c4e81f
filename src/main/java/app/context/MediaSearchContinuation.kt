/*
 * Holds the suspended state of MediaStoreRepository.queryCursor. savedValue and resultRef can
 * carry values across a suspension, and result receives the value it resumes with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation state for the suspending MediaStoreRepository.queryCursor.
class MediaSearchContinuation(val owner: MediaStoreRepository, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedValue: Any? = null
    var resultRef: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Setting the high bit of label marks the next queryCursor call as a resumption.
        this.result = result; label = label or Integer.MIN_VALUE
        // Re-enters with null as the first argument, so only this object's fields carry state back
        // in.
        return owner.queryCursor(null, this)
    }
}
