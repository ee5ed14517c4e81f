package app.main

import app.profile.nick.NickNameEditViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Semaphore

/**
 * Background bodies chosen by [kind]: saving a checked nickname, with the dialog's avatar draft, for the nickname
 * dialog's confirm click; kind 16 collects one inner flow of a merged flow of flows into its collector and gives the
 * merge's permit back when that flow ends (ScrollFlowCollector launches it per incoming flow).
 */
class BackgroundTaskLambda private constructor(
    private val kind: Int,
    private val viewModel: NickNameEditViewModel?,
    private val nickName: String?,
    private val items: Flow<*>?,
    private val collector: FlowCollector<Any?>?,
    private val permits: Semaphore?,
) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: NickNameEditViewModel, nickName: String) : this(-1, viewModel, nickName, null, null, null)

    constructor(items: Flow<*>, collector: FlowCollector<Any?>, permits: Semaphore, kind: Int) :
        this(kind, null, null, items, collector, permits)

    suspend operator fun invoke() {
        viewModel!!.saveNickName(nickName!!)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            16 -> try {
                items!!.collect(collector!!)
            } finally {
                permits!!.release()
            }
            else -> invoke()
        }
    }
}
