/*
 * Submits a push client id to the backend through PushApi, sent under the device id from
 * AppBuildConfig. The operator invoke only delegates, so the class can be called as a function.
 */
package push2

import app.config2.AppBuildConfig
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.push.PushClientIdRequest
import com.callelor.moment.common.network.NetworkClient
import com.callelor.moment.common.push.api.PushApi
import logging.AppLogger
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

class SubmitPushClientIdUseCase {
    /**
     * The API proxy is created once for each use case instance and reused across submissions.
     */
    private val pushApi = NetworkClient.create(PushApi::class.java)

    /**
     * Registers clientId under the build's DEVICE_ID. A non-success response or any other Exception is
     * only logged, while cancellation is rethrown. Otherwise the call returns normally, and nothing
     * here retries a failed submission.
     */
    suspend fun submitPushClientId(clientId: String) {
        try {
            val deviceId = AppBuildConfig.DEVICE_ID
            AppLogger.logI(TAG, "Submitting push client id: $clientId, deviceId: $deviceId")

            val request = PushClientIdRequest(clientId = clientId)
            val response   = pushApi.registerPushClient(
                deviceId = deviceId,
                request  = request
            )

            // A non-success response returns early without throwing, so callers cannot tell it
            // apart from success.
            if (!response.isSuccess()) {
                AppLogger.logE(TAG, "Failed to submit push client id, code : ${response.code}, msg: ${response.msg}")
                return
            }
            AppLogger.logI(TAG, "Successfully submitted push client id")

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logE(TAG, "Error submitting push client id: ${e.message}")
            Logger2.getLogWTF(e)
        }
    }

    suspend operator fun invoke(clientId: String) = submitPushClientId(clientId)

    companion object {
        private const val TAG = "SubmitPushClientIdUseCase"
    }
}
