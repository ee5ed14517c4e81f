package usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.common.network.NetworkClient
import com.callelor.moment.common.push.api.PushApi

/** Outcome of one page of GET notifications. */
sealed class GetNotificationsResult {
    data class Success(val items: List<NotificationData>, val hasMore: Boolean) : GetNotificationsResult()
    data class Failure(val message: String) : GetNotificationsResult()
}

/** Pages of the notification center, newest first; pages start at 1. */
class GetNotificationsUseCase {
    private val pushApi = NetworkClient.create(PushApi::class.java)

    /** Network errors are thrown to the caller, which shows its own message. */
    suspend fun execute(page: Int, pageSize: Int = PAGE_SIZE): GetNotificationsResult {
        val response = pushApi.fetchNotifications(page, pageSize)
        val data = response.data
        return if (response.isSuccess && data != null) {
            GetNotificationsResult.Success(data.notifications.orEmpty(), data.hasMore)
        } else {
            GetNotificationsResult.Failure(response.responseMsg())
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
