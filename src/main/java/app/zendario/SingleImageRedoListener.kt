package app.zendario

import app.zendario.data.EditMode
import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.SingleImageOperateFinishedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import kotlin.jvm.internal.Ref

/**
 * Wss listener dedicated to a single image redo request.
 *
 * @property position Position of the image being redone.
 * @property resultRef Holds the value returned by the redo ack.
 */
internal class SingleImageRedoListener(
    private val request: ImageActionRequest,
    private val viewModel: ZendaRioViewModel,
    private val position: Int,
    private val resultRef: Ref.ObjectRef<EditMode?>,
) : WebSocketListener {
    override fun onError(throwable: Throwable, requestId: String) {
        // Reports failure with any stored ack result, which is null if no ack arrived yet.
        viewModel.onSingleImageRedoError(position, resultRef.element)
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        // Responses for other requests are left alone, and listening continues.
        if (response.requestId != request.requestId) return false

        // Any non-zero error code reports the redo as failed.
        if (response.errorCode != 0) {
            viewModel.onSingleImageRedoError(position, resultRef.element)
            return true
        }

        if (response is MessageResponse) {
            // Backend ack: keep its result and keep listening.
            resultRef.element = viewModel.onSingleImageRedoAck(position)
            return false
        }

        if (response is SingleImageOperateFinishedResponse) {
            // Redo finished.
            return true
        }
        // Other responses for this request are ignored until an error or the finish response
        // arrives.
        return false
    }
}
