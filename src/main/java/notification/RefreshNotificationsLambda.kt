/*
 * Reloads notifications from page 1 as a suspend lambda, setting isRefreshing first. On success
 * the list is replaced, not merged, the page resets to 1 and error fields are cleared; a failure
 * keeps the current list and sets errorMessage, and cancellation resets the flag and rethrows.
 */
package notification

import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import usecase.GetNotificationsResult

internal class RefreshNotificationsLambda(private val viewModel: NotificationViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._uiState.update { it.copy(isRefreshing = true) }

        try {
            delay(50)

            // Always page 1, whatever currentPage was, so a refresh also drops pages loaded by
            // load-more.
            val result = viewModel.getNotificationsUseCase.execute(page = 1)

            when (result) {
                is GetNotificationsResult.Success -> {
                    AppLogger.i("NotificationViewModel", "refreshData success: ${result.items.size} items")
                    // Replaces the whole list and clears isError and errorMessage, so a successful
                    // refresh removes an error left by an earlier failure.
                    viewModel._uiState.update {
                        it.copy(
                            isError = false,
                            isRefreshing = false,
                            hasMore = result.hasMore,
                            notifications = result.items,
                            notificationsLastUpdateTime = System.currentTimeMillis(),
                            currentPage = 1,
                            errorMessage = ""
                        )
                    }
                }
                is GetNotificationsResult.Failure -> {
                    AppLogger.e("NotificationViewModel", "refreshData failed: ${result.message}")
                    // The current list, page and hasMore are kept, so existing items stay visible
                    // next to the error.
                    viewModel._uiState.update { it.copy(
                        isRefreshing = false,
                        errorMessage = result.message
                    ) }
                }
            }

        } catch (e: CancellationException) {
            // Must precede the Exception catch, since CancellationException is an Exception;
            // resetting isRefreshing stops the indicator from staying on after cancellation.
            viewModel._uiState.update { it.copy(isRefreshing = false) }
            throw e
        } catch (e: Exception) {
            AppLogger.e("NotificationViewModel", "refreshData exception: ${e.message}")
            // A generic message is shown instead of the exception text, which only goes to the
            // log.
            viewModel._uiState.update { it.copy(
                isRefreshing = false,
                errorMessage = ErrorMessages.unknownError()
            ) }
        }
    }
}
