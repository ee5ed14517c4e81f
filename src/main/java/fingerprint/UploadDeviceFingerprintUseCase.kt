package fingerprint

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.setting.DeviceFingerprintRequest
import com.callelor.moment.common.upload.UploadApiHolder
import errors.ErrorMessages
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends the security SDK's device token to the server (POST device_fingerprint), which answers
 * whether the device is risky.
 */
class UploadDeviceFingerprintUseCase {

    suspend fun verifyDeviceFingerprint(deviceToken: String, userId: String, deviceId: String): DeviceFingerprintResult {
        return try {
            val response = UploadApiHolder.getInstance()
                .submitDeviceFingerprint(DeviceFingerprintRequest(deviceToken, userId, deviceId))
            if (response.isSuccess()) {
                DeviceFingerprintResult.Success(response.data?.hasRisk)
            } else {
                DeviceFingerprintResult.Failure(response.responseMsg(), response.code)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            DeviceFingerprintResult.Failure(ErrorMessages.networkError(), null)
        }
    }
}
