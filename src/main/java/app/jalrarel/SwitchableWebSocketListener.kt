/*
 * Serves two request flows through one WebSocketListener, chosen by kind. Kind 0 reports to a
 * ZendaRioCallback and clears the holder's pending request on error. Any other kind forwards to
 * plain lambdas. target and callback are cast only when an event arrives, so a wrong pairing fails
 * at that time.
 */
package app.jalrarel

import com.callelor.moment.common.bean.wss.GenProjectIdResponse
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import app.zendario.ZendaRioCallback
import logging.AppLogger
import logging.Logger2
import errors.ErrorMessages

/**
 * With kind 0, target must be an ZendaRioCallback and callback a GenProjectIdRequestHolder. With
 * any other kind, target is a ((WSResponse) -> Unit)? and callback a ((String) -> Unit)?. A
 * mismatch throws ClassCastException.
 */
internal class SwitchableWebSocketListener(
    private val kind: Int,
    private val target: Any?,
    private val callback: Any?,
) : WebSocketListener {

    override fun onError(throwable: Throwable, requestId: String) {
        // On a kind-0 error the callback hears the failure before holder.request is set to null.
        if (kind == 0) {
            run {
                AppLogger.log("GenProjectIdUseCase", "onError: $throwable")
                Logger2.getLogWTF(throwable)
                val callback = target as ZendaRioCallback
                callback.onFailed(ErrorMessages.defaultMessage())
                val holder = this.callback as GenProjectIdRequestHolder
                holder.request = null
            }
            return
        }
        Logger2.getLogWTF(throwable)
        @Suppress("UNCHECKED_CAST")
        val onFailure = callback as ((String) -> Unit)?
        onFailure?.invoke(ErrorMessages.defaultMessage())
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        // For kind 0, both paths return inside run, so the MessageResponse branch below is never
        // reached.
        if (kind == 0) {
            run {
                AppLogger.log("GenProjectIdUseCase", "onMessage: $response")
                if (response is GenProjectIdResponse) {
                    val callback = target as ZendaRioCallback
                    val projectData = response.data
                    // A GenProjectIdResponse with null data or a null projectId still counts as
                    // success and delivers an empty string.
                    callback.onSuccess(projectData?.projectId ?: "")
                    return true
                }
                return false
            }
        }

        // For other kinds only a MessageResponse is consumed. A null target still returns true,
        // and any other type returns false.
        if (response is MessageResponse) {
            @Suppress("UNCHECKED_CAST")
            val onMessage = target as ((WSResponse<*>) -> Unit)?
            onMessage?.invoke(response)
            return true
        }
        return false
    }

}
