/*
 * Follows one image redraw request across its two server replies and sends each outcome for one
 * image index to the view model. The acknowledgement sets ackReceived and stores the value
 * returned by onSingleImageRedrawAck in the shared elementRef. Every failure path passes that
 * stored value back to the view model. Errors raised before the acknowledgement go to
 * onSingleImageRedrawStartFailed. A non-zero code in either reply goes to
 * onSingleImageRedrawFailed.
 */
package app.zendario

import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.SingleImageOperateFinishedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import com.callelor.moment.common.wss.inner.exception.WebSocketTimeoutException
import com.callelor.moment.home.HomeStringIds
import app.audiocache.UiHelpers
import app.locale.LocaleStrings
import kotlin.jvm.internal.Ref
import logging.AppLogger
import app.zendario.data.EditMode

/**
 * 单图重绘监听器。
 *
 * 服务端两阶段响应：
 *   阶段 1 → [MessageResponse] code=0   语义："已收到并开始重绘"
 *           记录已 ack，保存 onSingleImageRedrawAck 返回的 before；不消费 listener
 *   阶段 2 → [SingleImageOperateFinishedResponse]   语义："重绘完成"
 *           消费 listener
 *   任意阶段 code != 0 → onSingleImageRedrawFailed
 *
 * 失败文案均取 home_ai_redraw_failed。
 */
class RedrawImageListener(
    private val request: ImageActionRequest,
    private val owner: ZendaRioViewModel,
    private val imageIndex: Int,
    private val elementRef: Ref.ObjectRef<EditMode?>
) : WebSocketListener {

    /**
     * Set only by the first reply. It decides whether a timeout in onError is ignored.
     */
    private var ackReceived = false

    override fun onConnected() {
        super.onConnected()
    }

    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onError(throwable: Throwable, requestId: String) {
        // ack 之后的超时只记日志，不走失败回退
        if (ackReceived && throwable is WebSocketTimeoutException) {
            // The owner is not notified here, so the image stays in its redrawing state until the
            // finished reply or a failing reply arrives.
            UiHelpers.logPrefixed("requestRegenerateImage: ", throwable.message, AppLogger, "ZendaRioViewModel")
            return
        }
        val failedMsg = LocaleStrings.getString(HomeStringIds.home_ai_redraw_failed)
        // Errors before the acknowledgement, and every error that is not a timeout, are reported
        // as a start failure with whatever elementRef currently holds.
        owner.onSingleImageRedrawStartFailed(imageIndex, failedMsg, elementRef.element)
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        if (response.requestId != request.requestId) return false
        if (response.errorCode != 0) {
            // 两阶段统一错误模型：任意阶段 code != 0 均为业务失败。
            owner.onSingleImageRedrawFailed(
                targetIndex = imageIndex,
                showErrorText = LocaleStrings.getString(HomeStringIds.home_ai_redraw_failed),
                before = elementRef.element,
                transparentAction = response.action
            )
            // The reply's action is passed through as transparentAction. Claiming the reply ends
            // this listener's handling.
            return true
        }
        when (response) {
            is MessageResponse -> {
                // 阶段 1（"已收到"）→ 通知 owner，保存返回的 before。
                // 不消费 listener，等待阶段 2
                ackReceived = true
                elementRef.element = owner.onSingleImageRedrawAck(imageIndex)
                return false
            }

            is SingleImageOperateFinishedResponse -> {
                // 阶段 2（"重绘完成"）→ 消费 listener
                return true
            }

            else -> {
                // Other reply types for this request are ignored, and the listener stays
                // registered.
                return false
            }
        }
    }
}
