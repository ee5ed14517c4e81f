/*
 * Handles the "showNav" JS bridge message by always passing true to the injected visibility
 * setter, ignoring the params, then replying with success.
 */
package app.bridge2

import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost

class SetNavVisibleHandler(
    private val setNavVisible: (Boolean) -> Unit
) : ResponseHost {

    override fun getTag(): String = "showNav"

    override fun handle(message: JsMessage, callback: JsCallback) {
        setNavVisible(true)
        callback.respond(createSuccessResultFrom())
    }
}
