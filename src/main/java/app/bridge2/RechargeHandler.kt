/*
 * Handles the "recharge" JS bridge message: it runs the injected recharge action, ignores the
 * message params, and always replies with a success result.
 */
package app.bridge2

import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost

class RechargeHandler(
    private val showRecharge: () -> Unit
) : ResponseHost {

    override fun getTag(): String = "recharge"

    override fun handle(message: JsMessage, callback: JsCallback) {
        showRecharge()
        callback.respond(createSuccessResultFrom())
    }
}
