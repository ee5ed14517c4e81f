/*
 * Filters WebSocket responses for one of two flows, chosen by the constructor: a form-parse flow
 * when built with a FormParseUseCase, and an undo round action flow otherwise. onMessage and
 * onError both branch on whether formParseUseCase is set. The acked flag links the calls. In the
 * form flow it is fixed at construction and decides which response type triggers onSuccess. In the
 * undo flow a MessageResponse sets it, and a later timeout error is then only logged instead of
 * being treated as an undo failure.
 */
package app.zendario

import app.jalrarel.FormParseUseCase
import logging.AppLogger
import logging.logI
import logging.logWTF
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.ReferImageResponse
import com.callelor.moment.common.bean.wss.RoundActionRequest
import com.callelor.moment.common.bean.wss.RoundEditUndoFinishedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import com.callelor.moment.common.wss.inner.exception.WebSocketTimeoutException
import errors.ErrorMessages

/**
 * WebSocket listener used for two response flows:
 * - an undo round action request of [ZendaRioViewModel]
 * - the refer image / message responses awaited by [FormParseUseCase]
 */
class ResponseListener : WebSocketListener {

    /**
     * Only one group is filled: the first three by the undo constructor, or formParseUseCase by
     * the form constructor. The undo branches rely on this with !!.
     */
    private val requestData: RoundActionRequest?
    private val zendaRioViewModel: ZendaRioViewModel?
    private val processedReferId: String?
    private val formParseUseCase: FormParseUseCase?

    private var acked = false

    /**
     * Set only by the form-parse constructor and left null in the undo flow.
     */
    private var onSuccess: ((WSResponse<*>) -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null

    constructor(
        requestData: RoundActionRequest,
        zendaRioViewModel: ZendaRioViewModel,
        processedReferId: String
    ) {
        this.requestData = requestData
        this.zendaRioViewModel = zendaRioViewModel
        this.processedReferId = processedReferId
        this.formParseUseCase = null
    }

    constructor(
        formParseUseCase: FormParseUseCase,
        acked: Boolean,
        onSuccess: ((WSResponse<*>) -> Unit)?,
        onFailure: ((String) -> Unit)?
    ) {
        this.requestData = null
        this.zendaRioViewModel = null
        this.processedReferId = null
        this.formParseUseCase = formParseUseCase
        this.acked = acked
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        val formParseUseCase = formParseUseCase
        if (formParseUseCase != null) {
            // A response whose requestId is not the use case's current one returns false without
            // calling onSuccess, so a reply to an earlier request cannot complete the active one.
            if (response.requestId != formParseUseCase.currentRequestId.get()) {
                logI(
                    "Ignored stale response: ${response.requestId}, active: ${formParseUseCase.currentRequestId.get()}",
                    "FormParseUseCase"
                )
                return false
            }
            // With acked true, a ReferImageResponse calls onSuccess and returns true, while a
            // MessageResponse returns false. With acked false the roles swap, and any other type
            // returns false.
            return when (response) {
                is ReferImageResponse -> {
                    if (acked) onSuccess?.invoke(response)
                    acked
                }
                is MessageResponse -> {
                    if (!acked) onSuccess?.invoke(response)
                    !acked
                }
                else -> false
            }
        }
        // Undo round action: only responses to this request are handled
        return if (response.requestId != requestData!!.requestId) {
            false
        } else {
            // A matching response with a non-zero errorCode reports the undo failure and returns
            // true, whatever its type.
            if (response.errorCode != 0) {
                zendaRioViewModel!!.handleUndoFailure()
                true
            } else {
                // A MessageResponse marks the ack and notifies the view model but returns false. A
                // RoundEditUndoFinishedResponse returns true with no further call.
                when (response) {
                    is MessageResponse -> { acked = true; zendaRioViewModel!!.onProjectUndoAck(processedReferId!!); false }
                    is RoundEditUndoFinishedResponse -> true
                    else -> false
                }
            }
        }
    }

    override fun onError(throwable: Throwable, requestId: String) {
        val formParseUseCase = formParseUseCase
        if (formParseUseCase != null) {
            // Errors for any other request ID are dropped. A matching one is logged and reported
            // through onFailure with the default error message.
            if (requestId == formParseUseCase.currentRequestId.get()) {
                throwable.logWTF
                onFailure?.invoke(ErrorMessages.defaultError())
            }
        } else {
            // Only a timeout after the ack message is logged. Any other error, or a timeout before
            // the ack, is handled as an undo failure.
            if (throwable is WebSocketTimeoutException && acked) {
                AppLogger.d("ZendaRioViewModel", "undoRound: ${throwable.message}")
            } else {
                zendaRioViewModel!!.handleUndoFailure()
            }
        }
    }
}
