package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import com.callelor.moment.common.bean.dubbing.SwitchVoiceRequest
import com.callelor.moment.home.page.zendario.api.DubbingApi
import errors.ErrorMessages
import logging.Logger2

/**
 * Re-dubs a draft with the chosen voice per character name (POST dubbing/switch_voice_sync).
 */
class SwitchVoiceUseCase {

    sealed class Result {
        data class Success(val info: DubbingInfo) : Result()
        data class Failure(val message: String) : Result()
    }

    suspend operator fun invoke(projectId: String, voiceOverrides: Map<String, String>): Result {
        return try {
            val response = DubbingApi.getService().switchVoiceSync(SwitchVoiceRequest(projectId, voiceOverrides))
            val info = response.data
            if (response.isSuccess() && info != null) Result.Success(info) else Result.Failure(response.responseMsg())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            Result.Failure(ErrorMessages.defaultMessage())
        }
    }
}
