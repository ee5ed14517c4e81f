/*
 * Feeds a query's stream into the view model. Kind 0 collects every value with a DraftCollector.
 * Any other kind observes the latest-only stream, and collectLatest cancels handling of an older
 * value when a newer one arrives.
 */
package app.story.feed

import app.zendario.imagestate.SuspendDispatchLambda
import app.fenraro.FenraRoManager
import com.callelor.moment.home.page.draft.DraftCollector
import kotlinx.coroutines.flow.collectLatest

class StoryFlowCollector(
    private val query: String,
    private val viewModel: BrinoNexCardViewModel,
    private val kind: Int
) {
    suspend fun invoke() {
        when (kind) {
            0 -> FenraRoManager.observe(query).collect(DraftCollector(viewModel, 10))
            else -> FenraRoManager.observeLatest(query).collectLatest(SuspendDispatchLambda(viewModel, null, 18))
        }
    }
}
