package pointdetail

import app.points.detailcard.PointDetailCardViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A points history card's first load (SuspendTaskLambda case 23), run on the state just reset:
 * the records of its tab from the first page.
 */
internal class LoadPointDetailCoroutine(
    private val viewModel: PointDetailCardViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.reloadRecords()
}
