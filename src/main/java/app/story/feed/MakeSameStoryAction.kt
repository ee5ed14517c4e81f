/*
 * Fetches the make-same result for one story on the IO dispatcher, then picks a navigation path
 * for the owning card and reports the click. Once the request has returned, nothing further runs
 * if the passed scope is no longer active.
 */
package app.story.feed

import feed.groupleave.FeedReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import template.jump.MakeSameStoryUseCase
import template.jump.makeSameStoryUseCaseCoroutine as MakeSameStoryUseCaseCoroutine
import ui.toast.ToastUtils

class MakeSameStoryAction(
    private val owner: BrinoNexCardViewModel,
    private val storyId: String,
    private val pageName: String?,
    private val userId: String,
    private val type: String,
    private val itemId: String,
    private val extras: Map<String, String?>?,
    private val source: String,
    private val channel: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // withContext suspends until the IO call returns, so the result is handled back on the
        // caller's dispatcher.
        val result = withContext(Dispatchers.IO) {
            MakeSameStoryUseCaseCoroutine(storyId, owner.makeSameStoryUseCase, pageName)
        }
        // The caller may have been cancelled while the request was running
        if (!scope.isActive) return
        when (result) {
            is MakeSameStoryUseCase.Result.MakeSameStorySuccess -> {
                // A success without data only clears the make-same state, with no navigation and
                // no report.
                result.data?.let { data ->
                    if (data.isInspiration() && !data.inspirationId().isNullOrBlank() && owner.shouldNavigateToAggregation(userId, type)) {
                        owner.handleInspirationNavigation(itemId, type, extras, data.inspirationId()!!, userId)
                    } else {
                        // This action clears make-same state only on this route. The inspiration
                        // branch does not call it.
                        owner.clearMakeSameState()
                        owner.handleMakeSameNavigation(itemId, data, type, userId)
                    }
                    // The click is reported on either route, with the selected source as both the
                    // current and the from page.
                    FeedReporter.reportInspirationClick(
                        brinoNexItem = owner.brinoNexItem,
                        currentPage = owner.selectedSource,
                        fromPage = owner.selectedSource,
                        entryType = type,
                        playId = itemId,
                        playSource = source,
                        templateId = data.templateId,
                        clickName = "make_copy",
                    )
                } ?: owner.clearMakeSameState()
            }
            is MakeSameStoryUseCase.Result.MakeSameStoryFailure -> {
                owner.clearMakeSameState()
                // A failure without a message clears state and shows no toast.
                result.message?.let { ToastUtils.shortToast(it) }
            }
        }
    }
}
