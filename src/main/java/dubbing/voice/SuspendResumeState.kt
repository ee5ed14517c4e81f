/*
 * Holds the resume state of a suspending call into owner.process. On resume it stores the result,
 * sets label's top bit and calls process again with itself so that execution continues.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dubbing.voice

import chat.ChatCreatorViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendResumeState(
    val owner: ChatCreatorViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var input: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.process(null, this)
    }
}
