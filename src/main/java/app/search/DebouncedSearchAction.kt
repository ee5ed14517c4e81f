/*
 * Runs a fresh first-page user search for one keyword. It first resets the view model's UI state
 * to a loading state, waits, then requests up to 20 users. On success it stores the de-duplicated
 * list, emits a one-shot event and reports a "search" analytics event. On failure it clears
 * loading, keeps a non-null list and shows a toast.
 */
package app.search

import kotlinx.coroutines.flow.update
import app.analytics2.AppLogEventBuilder
import errors.ErrorMessages
import ui.toast.ToastUtils
import search.SearchUsersUseCase

internal class DebouncedSearchAction(
    private val viewModel: SearchViewModel,
    private val keyword: String
) {
    suspend operator fun invoke() {
        // Clearing users, hasMore and isLoadingMore here drops any earlier result and any
        // in-progress paging before the new request.
        viewModel.mutableUiState.update {
            it.copy(
                isLoading = true,
                users = null,
                hasMore = false,
                isLoadingMore = false,
                errorMessage = null
            )
        }
        // The wait is cancellable, so cancelling this coroutine within 300 ms stops it before any
        // request is sent.
        kotlinx.coroutines.delay(300)

        when (val result = viewModel.searchUsersUseCase.invoke(
            SearchUsersUseCase.Request(
                words = keyword,
                pageSize = 20
            )
        )) {
            is SearchUsersUseCase.SearchResult.Success -> {
                // distinctBy keeps the first user for each userId, so a page with ids [a, b, a]
                // becomes [a, b].
                val uniqueUsers = result.data.users.distinctBy { it.userId }
                // Any non-empty first page enables paging; only an empty page turns it off.
                val hasMore = uniqueUsers.isNotEmpty()

                viewModel.mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        users = uniqueUsers,
                        hasMore = hasMore,
                        total = result.data.total,
                        errorMessage = null
                    )
                }
                // Emitted only after the state update, so collectors see the new list.
                viewModel._events.tryEmit(Unit)

                AppLogEventBuilder.EventBuilderFactory.create("search").apply {
                    putString("search_keyword", keyword)
                    putNumber("search_result_num", result.data.total)
                    putString("from_page", viewModel.initialQuery ?: "")
                }.reportAsync()
            }
            is SearchUsersUseCase.SearchResult.Failed -> {
                viewModel.mutableUiState.update {
                    it.copy(
                        users = it.users ?: emptyList(),
                        isLoading = false,
                        errorMessage = result.message
                    )
                }
                // A blank failure message falls back to the default error text.
                ToastUtils.shortToast(result.message.ifEmpty { ErrorMessages.defaultMessage() })
            }
        }
    }
}
