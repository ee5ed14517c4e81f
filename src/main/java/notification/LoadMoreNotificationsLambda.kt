/*
 * Loads the next page of notifications as a suspend lambda: it sets isLoadingMore, requests page
 * currentPage + 1, appends only items whose ids are not already listed, and advances the page.
 * Failures and exceptions clear the flag and set an error message, while cancellation clears the
 * flag and rethrows.
 */
package notification

import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import usecase.GetNotificationsResult

internal class LoadMoreNotificationsLambda(private val viewModel: NotificationViewModel,
                                           private val uiState: NotificationUiState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 先保存旧列表（用于去重），再更新为加载中
        val oldNotifications = uiState.notifications
        viewModel._uiState.update { it.copy(isLoadingMore = true) }

        try {
            delay(50)

            // The page comes from the uiState snapshot passed in at construction, not the live
            // state; with currentPage 2 this requests page 3.
            val nextPage = uiState.currentPage + 1
            val result = viewModel.getNotificationsUseCase.execute(page = nextPage)

            when (result) {
                is GetNotificationsResult.Success -> {
                    AppLogger.i("NotificationViewModel", "loadMoreData success: ${result.items.size} items")
                    // Items with a null notificationId always pass this filter, so they are
                    // appended even if an equal item is already shown.
                    val existingIds = oldNotifications.mapNotNull { n -> n.notificationId }.toSet()
                    val newItems = result.items.filter { n ->
                        n.notificationId == null || !existingIds.contains(n.notificationId)
                    }
                    // Dedupes again against the live state inside update, because the list may
                    // have changed since the snapshot; if id 7 arrived meanwhile, an incoming id 7
                    // is dropped here.
                    viewModel._uiState.update { state ->
                        state.copy(
                            isLoadingMore = false,
                            hasMore = result.hasMore,
                            notifications = state.notifications + newItems.filter { n ->
                                n.notificationId == null || state.notifications.none { o -> o.notificationId == n.notificationId }
                            },
                            notificationsLastUpdateTime = System.currentTimeMillis(),
                            currentPage = nextPage
                        )
                    }
                }
                is GetNotificationsResult.Failure -> {
                    AppLogger.e("NotificationViewModel", "loadMoreData failed: ${result.message}")
                    // currentPage and hasMore are left unchanged, so the next call asks for the
                    // same page again.
                    viewModel._uiState.update { it.copy(
                        isLoadingMore = false,
                        errorMessage = result.message
                    ) }
                }
            }

        } catch (e: CancellationException) {
            // This catch sits before the Exception catch because CancellationException is an
            // Exception; the flag is reset so the UI does not stay in loading, and the rethrow
            // lets cancellation propagate.
            viewModel._uiState.update { it.copy(isLoadingMore = false) }
            throw e
        } catch (e: Exception) {
            AppLogger.e("NotificationViewModel", "loadMoreData exception: ${e.message}")
            // The page is not advanced here either, and the exception text is logged but replaced
            // by a generic message for the UI.
            viewModel._uiState.update { it.copy(
                isLoadingMore = false,
                errorMessage = ErrorMessages.unknownError()
            ) }
        }
    }
}
