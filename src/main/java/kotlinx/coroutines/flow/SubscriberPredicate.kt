package kotlinx.coroutines.flow

import kotlin.coroutines.Continuation

/** The sharing start's wait condition: true once the subscription count exceeds [threshold]. */
fun dd_2(arity: Int, threshold: Int, completion: Continuation<*>?): suspend (Int) -> Boolean = { it > threshold }
