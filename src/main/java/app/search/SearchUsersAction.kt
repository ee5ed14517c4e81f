/*
 * Loads the next page of results for the current keyword and appends it to the list in the view
 * model's UI state. It marks paging as in progress, requests 20 users after the user id given as
 * fromPage, and on success merges the page into the existing users. On failure it only clears the
 * paging flag and shows a toast, leaving users and hasMore as they were so paging can be tried
 * again.
 */
package app.search

import kotlinx.coroutines.flow.update
import errors.ErrorMessages
import ui.toast.ToastUtils
import search.SearchUsersUseCase
import kotlinx.coroutines.CoroutineScope

internal class SearchUsersAction(
    private val viewModel: SearchViewModel,
    private val keyword: String,
    private val fromPage: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(isLoadingMore = true) }
        
        // fromPage is passed as lastUserId, so the backend continues after that user.
        when (val result = viewModel.searchUsersUseCase.invoke(
            SearchUsersUseCase.Request(
                words = keyword,
                pageSize = 20,
                lastUserId = fromPage
            )
        )) {
            is SearchUsersUseCase.SearchResult.Success -> {
                val newUsers = result.data.users
                
                viewModel._uiState.update { state ->
                    // A page for a query that has since changed or been cleared is dropped; the
                    // new search has already cleared the loading flag.
                    if (state.query != keyword) return@update state
                    val existingUsers = state.users ?: emptyList()
                    
                    // Existing users come first and duplicates across pages are dropped, e.g. [a,
                    // b] + [b, c] gives [a, b, c].
                    val combinedUsers = (existingUsers + newUsers).distinctBy { it.userId }
                    
                    // Checked on the raw page rather than the merged list, so a page made only of
                    // already-shown users still keeps hasMore true.
                    val hasMore = newUsers.isNotEmpty()
                    
                    state.copy(
                        isLoadingMore = false,
                        users = combinedUsers,
                        total = result.data.total,
                        hasMore = hasMore
                    )
                }
            }
            is SearchUsersUseCase.SearchResult.Failed -> {
                viewModel._uiState.update { it.copy(isLoadingMore = false) }
                ToastUtils.shortToast(result.message.ifEmpty { ErrorMessages.defaultMessage() })
            }
        }
    }
}
