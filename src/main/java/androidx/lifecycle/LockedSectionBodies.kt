@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A locked section's block as the body that coroutineScope runs while the mutex is held. */
fun lockedSectionBody(block: Function2<*, *, *>, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? =
    block as suspend CoroutineScope.() -> Any?

/** The body run on the main dispatcher: [block] runs once [lifecycle] is at least [minState]. */
@Suppress("DEPRECATION")
fun whenStateAtLeastBody(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    scope: CoroutineScope,
    block: Function2<*, *, *>,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Any? = { lifecycle.whenStateAtLeast(minState, block as suspend CoroutineScope.() -> Any?) }
