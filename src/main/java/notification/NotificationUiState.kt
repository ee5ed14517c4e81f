package notification

import com.callelor.moment.common.bean.push.NotificationData

/**
 * The defaults describe an idle, empty list with paging starting at page 1.
 */
data class NotificationUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val notifications: List<NotificationData> = emptyList(),
    val notificationsLastUpdateTime: Long = 0L,
    val currentPage: Int = 1,
    val errorMessage: String? = null
)

/** The message to toast (the toast effect's name for [NotificationUiState.errorMessage]). */
val NotificationUiState.toastMessage: String? get() = errorMessage

/** [NotificationUiState.copy] under the toast effect's name for [NotificationUiState.errorMessage]. */
fun NotificationUiState.copy(toastMessage: String?): NotificationUiState = copy(errorMessage = toastMessage)
