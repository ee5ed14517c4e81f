/*
 * Listens for the WebSocket reply to one image delete request and tells the view model whether
 * that image index was deleted or failed.
 */
package app.zendario

import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener

/**
 * 单图删除监听器。
 *
 * 收到本请求的 MessageResponse（code=0）即视为删除完成，通知 owner 并消费；code != 0 走删除失败。
 */
class DeleteImageListener(
    private val request: ImageActionRequest,
    private val owner: ZendaRioViewModel,
    private val imageIndex: Int
) : WebSocketListener {

    override fun onConnected() {
        super.onConnected()
    }

    override fun onDisconnected() {
        super.onDisconnected()
    }

    /**
     * Any error counts as a delete failure, whatever the throwable type or the requestId passed
     * in.
     */
    override fun onError(throwable: Throwable, requestId: String) {
        owner.onSingleImageDeleteFailed(imageIndex)
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        // Replies to other requests are left unclaimed by returning false.
        if (response.requestId != request.requestId) return false
        if (response.errorCode != 0) {
            owner.onSingleImageDeleteFailed(imageIndex)
            return true
        }
        // A successful reply of any other type is not claimed, so this listener keeps waiting.
        if (response !is MessageResponse) return false
        owner.onSingleImageDeleteAck(imageIndex)
        return true
    }
}
