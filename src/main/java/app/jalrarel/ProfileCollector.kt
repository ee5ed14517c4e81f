package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.DubbingToggleRequest
import com.callelor.moment.home.page.zendario.api.DubbingApi
import errors.ErrorMessages
import logging.Logger2

/**
 * Turns a draft's dubbing on or off (POST dubbing/toggle).
 */
class ProfileCollector {

    sealed class ActionClickCallback {
        data object Success : ActionClickCallback()
        data class Error(val message: String) : ActionClickCallback()
    }

    suspend operator fun invoke(projectId: String, enabled: Boolean): ActionClickCallback {
        return try {
            val response = DubbingApi.getService().toggleDubbing(DubbingToggleRequest(projectId, enabled))
            if (response.isSuccess()) ActionClickCallback.Success else ActionClickCallback.Error(response.responseMsg())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            ActionClickCallback.Error(ErrorMessages.defaultMessage())
        }
    }
}
