package app.bridge2

import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import response.respond

class RechargeHandler(
    private val showRecharge: () -> Unit
) : ResponseHost {

    override val tag: String = "recharge"

    /**
     * Success is sent once showRecharge returns, not when any recharge completes.
     */
    override fun handle(message: JsMessage, callback: JsCallback) {
        showRecharge()
        callback.respond(createSuccessResultFrom())
    }
}
