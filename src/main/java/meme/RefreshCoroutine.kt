/*
 * Reloads the template list from page 1, replacing whatever was shown. refresh returns early while
 * a page load or load-more is running. Otherwise it clears shownTemplateIds, sets isRefreshing,
 * waits 50 ms and fetches page 1 through templateUseCase. On error it shows a toast and clears
 * only the flag, leaving the list as it was. On success it resets viewModel.currentPage and
 * replaces templateList.
 */
package meme

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import template.MemeTemplate
import template.jump.TemplateResult
import ui.toast.ToastUtils

class RefreshCoroutine(private val viewModel: MemeViewModel) {
    suspend fun refresh() {
        val snapshot = viewModel.mutableUiState.value
        if (snapshot.isLoadingPage || snapshot.isLoadingMore) {
            AppLogger.debug(
                TAG,
                "refreshData() -> skipped, isLoadingPage: ${snapshot.isLoadingPage}, " +
                        "isLoadingMore: ${snapshot.isLoadingMore}"
            )
            return
        }

        // This is cleared before the request, so it stays empty even if the fetch then fails.
        viewModel.shownTemplateIds.clear()
        AppLogger.debug(TAG, "refreshData() -> setting isRefreshing = true")
        viewModel.mutableUiState.update { it.copy(isRefreshing = true) }

        delay(50L)

        AppLogger.debug(TAG, "refreshData() -> executing useCase for page 1")
        when (val result = viewModel.templateUseCase.execute(1)) {
            is TemplateResult.Error -> {
                AppLogger.error(
                    TAG,
                    buildString {
                        append("refreshData() -> Error: ")
                        append(result.message)
                        append(", errorCode: ")
                        append(result.errorCode)
                    }
                )
                ToastUtils.shortToast(result.message)

                // The existing templateList, currentPage and hasMore are kept after a failed
                // refresh.
                viewModel.mutableUiState.update { it.copy(isRefreshing = false) }
            }

            is TemplateResult.Success -> {
                val newTemplateCount = result.page.templates?.size ?: 0
                AppLogger.debug(
                    TAG,
                    buildString {
                        append("refreshData() -> Success, received ")
                        append(newTemplateCount)
                        append(" templates, resetting to page 1")
                    }
                )

                // Falling back to 1 means the next loadMore asks for page 2.
                viewModel.currentPage = result.page.nextPage ?: 1

                // The list is replaced, not appended, and distinctBy keeps the first template for
                // each id.
                viewModel.mutableUiState.update { currentState ->
                    val newTemplates: List<MemeTemplate> =
                        result.page.templates?.distinctBy { it.id } ?: emptyList()

                    // hasMore uses the raw count before deduplication, so an empty or null page
                    // turns off further loading.
                    currentState.copy(
                        isRefreshing = false,
                        templateList = newTemplates,
                        hasMore = newTemplateCount > 0
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "MemeViewModel"
    }
}
