/*
 * Follows one image undo request across its two server replies and reports the outcome for one
 * image index to the view model. The first reply stores the value returned by onSingleImageUndoAck
 * in the shared elementRef. Every failure path hands elementRef.element back through
 * onSingleImageUndoFailed. Unlike redraw, no flag is kept, so an error at any point, including a
 * timeout after the acknowledgement, counts as failure.
 */
package app.zendario

import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.SingleImageOperateFinishedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import kotlin.jvm.internal.Ref
import app.zendario.data.EditMode

/**
 * 单图撤销监听器。
 *
 * 服务端两阶段响应：
 *   阶段 1 → [MessageResponse] code=0
 *           保存 onSingleImageUndoAck 返回的 before；不消费 listener
 *   阶段 2 → [SingleImageOperateFinishedResponse]
 *           消费 listener
 *   出错或 code != 0 → onSingleImageUndoFailed
 */
class UndoImageListener(
    private val request: ImageActionRequest,
    private val owner: ZendaRioViewModel,
    private val imageIndex: Int,
    private val elementRef: Ref.ObjectRef<EditMode?>
) : WebSocketListener {

    override fun onConnected() {
        super.onConnected()
    }

    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onError(throwable: Throwable, requestId: String) {
        // Reports failure with whatever elementRef holds at that moment: the acknowledgement's
        // stored value if it arrived, or the starting value if it did not.
        owner.onSingleImageUndoFailed(imageIndex, elementRef.element)
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        // Replies to other requests are left unclaimed by returning false.
        if (response.requestId != request.requestId) return false
        if (response.errorCode != 0) {
            owner.onSingleImageUndoFailed(imageIndex, elementRef.element)
            // The failing reply is claimed, so this listener handles no later replies.
            return true
        }
        when (response) {
            is MessageResponse -> {
                // 阶段 1（"已收到"）→ 通知 owner，保存返回的 before。
                // 不消费 listener，等待阶段 2
                elementRef.element = owner.onSingleImageUndoAck(imageIndex)
                return false
            }

            is SingleImageOperateFinishedResponse -> {
                // 阶段 2（"撤销完成"）→ 消费 listener
                return true
            }

            else -> {
                // Other reply types for this request are ignored, and the listener keeps waiting
                // for the finished reply.
                return false
            }
        }
    }
}
