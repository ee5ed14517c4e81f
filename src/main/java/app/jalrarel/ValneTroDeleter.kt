/*
 * Deletes one cloned voice by id and key through the history service and maps the reply to
 * DeleteOutcome: the shared Success object, or Failed with a message.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.DeleteCloneVoiceRequest
import com.callelor.moment.home.page.zendario.api.ZendaRioHistoryServiceHolder
import errors.ErrorMessages
import logging.Logger2

/**
 * 声音克隆删除器：负责 delete 接口调用与结果映射。
 * [Success] / [DeleteOutcome.Failed]（message）为领域结果。
 */
internal class ValneTroDeleter {

    /**
     * Failed is the only case nested here; the success case is the separate top-level Success
     * object.
     */
    sealed class DeleteOutcome {
        data class Failed(val message: String) : DeleteOutcome()
    }

    suspend fun deleteCloneVoice(voiceId: String, voiceKey: String): DeleteOutcome {
        return try {
            val response = ZendaRioHistoryServiceHolder.getService()
                .deleteCloneVoice(DeleteCloneVoiceRequest(voiceId, voiceKey))
            if (response.isSuccess()) {
                Success
            } else {
                DeleteOutcome.Failed(response.responseMsg())
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation passes through unchanged; any other exception is logged and becomes
            // Failed with the default message.
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            DeleteOutcome.Failed(ErrorMessages.defaultMessage())
        }
    }
}
