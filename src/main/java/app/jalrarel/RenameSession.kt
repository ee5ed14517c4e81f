package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.RenameCloneVoiceRequest
import com.callelor.moment.home.page.zendario.api.DubbingApi
import errors.ErrorMessages
import logging.Logger2

/**
 * Renames a cloned voice: POST dubbing/voice/clone/rename.
 */
class RenameSession {

    sealed class RepositoryResult {
        data class RenameFailure(val message: String) : RepositoryResult()
    }

    suspend fun renameVoice(voiceId: String, newName: String): RepositoryResult {
        return try {
            val response = DubbingApi.getService().renameCloneVoice(RenameCloneVoiceRequest(voiceId, newName))
            if (response.isSuccess()) RenameSuccess else RepositoryResult.RenameFailure(response.responseMsg())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            RepositoryResult.RenameFailure(ErrorMessages.defaultMessage())
        }
    }
}

/** Success outcome of renameVoice. */
data object RenameSuccess : RenameSession.RepositoryResult()
