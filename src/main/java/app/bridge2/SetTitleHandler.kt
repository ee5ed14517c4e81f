/*
 * Handles the "setTitle" JS bridge message. It passes the "title" param to the injected setter,
 * using an empty string when the param is absent, then replies with success.
 */
package app.bridge2

import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost

class SetTitleHandler(
    private val setTitle: (String) -> Unit
) : ResponseHost {

    override fun getTag(): String = "setTitle"

    override fun handle(message: JsMessage, callback: JsCallback) {
        val title = message.params.optString("title", "")
        setTitle(title)
        callback.respond(createSuccessResultFrom())
    }
}
