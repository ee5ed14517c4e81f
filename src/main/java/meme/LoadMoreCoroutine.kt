/*
 * Appends the next page of meme templates to the view model's UI state. loadMore reads a snapshot
 * of mutableUiState and returns early if another load or refresh is running or no more pages
 * remain. Otherwise it sets isLoadingMore, waits 50 ms and asks templateUseCase for currentPage +
 * 1. On error it shows a toast and clears the flag; on success it advances viewModel.currentPage
 * and merges the new templates, deduplicated by id, into templateList.
 */
package meme

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import template.MemeTemplate
import template.jump.TemplateResult
import ui.toast.ToastUtils

class LoadMoreCoroutine(private val viewModel: MemeViewModel) {
    /**
     * Delegates to loadMore, so both entry points behave the same.
     */
    suspend fun loadMoreData() = loadMore()

    suspend fun loadMore() {

        val snapshot = viewModel.mutableUiState.value

        // Skips while any fetch is in flight, so the same next page is not requested twice, and
        // stops once hasMore is false.
        if (snapshot.isLoadingMore ||
            !snapshot.hasMore ||
            snapshot.isRefreshing ||
            snapshot.isLoadingPage
        ) {
            AppLogger.debug(
                TAG,
                buildString {
                    append("loadMoreData() -> skipped, ")
                    append("isLoadingMore: ")
                    append(snapshot.isLoadingMore)
                    append(", hasMore: ")
                    append(snapshot.hasMore)
                    append(", isRefreshing: ")
                    append(snapshot.isRefreshing)
                    append(", isLoadingPage: ")
                    append(snapshot.isLoadingPage)
                }
            )
            return
        }


        AppLogger.debug(TAG, "loadMoreData() -> setting isLoadingMore = true")
        // The flag is set before the fetch so that later calls hit the guard above until this one
        // finishes.
        viewModel.mutableUiState.update { it.copy(isLoadingMore = true) }
        delay(50L)

        // For example, with currentPage 3 this requests page 4.
        val nextPage: Int = viewModel.currentPage + 1
        AppLogger.debug(TAG, "loadMoreData() -> executing useCase for page $nextPage")

        when (val result = viewModel.templateUseCase.execute(nextPage)) {
            is TemplateResult.Error -> {
                AppLogger.error(
                    TAG,
                    "loadMoreData() -> Error: ${result.message}, errorCode: ${result.errorCode}"
                )

                ToastUtils.shortToast(result.message)
                // Only the flag is reset, and currentPage stays unchanged, so the next call
                // retries the same page.
                viewModel.mutableUiState.update { it.copy(isLoadingMore = false) }
            }

            is TemplateResult.Success -> {
                val templateCount: Int = result.page.templates?.size ?: 0
                AppLogger.debug(TAG, "loadMoreData() -> Success, received $templateCount templates")

                // If the response gives no nextPage, currentPage becomes the page just fetched,
                // for example 4.
                viewModel.currentPage = result.page.nextPage ?: nextPage

                viewModel.mutableUiState.update { currentState ->
                    val newTemplates: List<MemeTemplate> =
                        result.page.templates ?: emptyList()

                    // This count is taken before deduplication, so the logged total can exceed the
                    // final list size.
                    val totalAfterLoad = currentState.templateList.size + newTemplates.size
                    AppLogger.debug(
                        TAG,
                        "loadMoreData() -> updating state, total templates: $totalAfterLoad"
                    )

                    val updatedList: List<MemeTemplate> = currentState.templateList + newTemplates
                    // distinctBy keeps the first occurrence, so entries already in the list win
                    // over duplicates from the new page.
                    val uniqueList: List<MemeTemplate> = updatedList.distinctBy { it.id }

                    // hasMore turns false when a page brings no templates, whether null or empty,
                    // which then blocks further loads at the guard.
                    currentState.copy(
                        isLoadingMore = false,
                        templateList = uniqueList,
                        hasMore = newTemplates.isNotEmpty()
                    )
                }

            }
        }
    }

    companion object {
        private const val TAG = "MemeViewModel"
    }
}
