package app.moment.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchCoroutine

/**
 * launch with a [SuspendTaskLambda] as its block: the task runs in the new coroutine and its
 * result is dropped.
 */
fun CoroutineScope.launch(block: SuspendTaskLambda): Job =
    launchCoroutine { block(this) }
