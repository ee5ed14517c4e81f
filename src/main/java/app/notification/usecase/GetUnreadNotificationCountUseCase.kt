package app.notification.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.common.network.NetworkClient
import com.callelor.moment.common.push.api.PushApi
import logging.AppLogger

class GetUnreadNotificationCountUseCase {
    private val pushApi = NetworkClient.create(PushApi::class.java)

    /**
     * The Me tab counts unread notifications plus unread completed drafts. A failed request gives
     * zero counts.
     */
    suspend fun getUnreadCount(): MainRedDotCount {
        try {
            val response = pushApi.getUnreadNotificationCount()
            val data = response.data
            if (!response.isSuccess() || data == null) {
                AppLogger.logE(TAG, "Failed to load unread notification count, code: ${response.code}, msg: ${response.msg}")
                return MainRedDotCount()
            }
            return MainRedDotCount(
                mineRedDotCount = data.count + data.unreadCompletedDraftCount,
                draftUnreadNum = data.unreadCompletedDraftCount,
            )
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logE(TAG, "Failed to load unread notification count: ${e.message}")
            return MainRedDotCount()
        }
    }

    companion object {
        private const val TAG = "GetUnreadNotificationCountUseCase"
    }
}
