package notification

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.push.NotificationReadRequest
import com.callelor.moment.common.network.NetworkClient
import com.callelor.moment.common.push.api.PushApi
import errors.ErrorMessages

/** Outcome of POST notifications/read. */
sealed class MarkAsReadResult {
    data class MarkAsReadFailure(val reason: String) : MarkAsReadResult() {
        val message: String get() = reason
    }
}

object MarkAsReadSuccess : MarkAsReadResult()

/** Marks the given notifications read (POST notifications/read); no ids marks every one. */
class MarkNotificationsAsReadUseCase {
    private val pushApi = NetworkClient.create(PushApi::class.java)

    suspend fun execute(notificationIds: List<String>? = null): MarkAsReadResult {
        return try {
            val response = pushApi.markNotificationsRead(NotificationReadRequest(notificationIds))
            if (response.isSuccess) MarkAsReadSuccess else MarkAsReadResult.MarkAsReadFailure(response.responseMsg())
        } catch (e: Exception) {
            MarkAsReadResult.MarkAsReadFailure(e.message ?: ErrorMessages.networkError())
        }
    }
}
