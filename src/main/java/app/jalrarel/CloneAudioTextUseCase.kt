package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.home.page.zendario.api.DubbingApi
import errors.ErrorMessages
import logging.Logger2

/**
 * The script a user reads aloud to clone a voice (GET dubbing/voice/clone/audio-text).
 */
class CloneAudioTextUseCase {

    sealed class CloneAudioTextResult {
        data class Success(val data: CloneAudioTextData) : CloneAudioTextResult()
        data class Failure(val message: String) : CloneAudioTextResult()
    }

    suspend fun execute(): CloneAudioTextResult {
        return try {
            val response = DubbingApi.getService().fetchCloneAudioText()
            val data = response.data
            if (response.isSuccess() && data != null) CloneAudioTextResult.Success(data)
            else CloneAudioTextResult.Failure(response.responseMsg())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            CloneAudioTextResult.Failure(ErrorMessages.defaultMessage())
        }
    }
}
