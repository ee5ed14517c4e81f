package app.bridge2

import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import response.respond

class SetTitleHandler(
    private val setTitle: (String) -> Unit
) : ResponseHost {

    override val tag: String = "setTitle"

    override fun handle(message: JsMessage, callback: JsCallback) {
        // A missing title becomes an empty string, which is still passed to setTitle.
        val title = message.params.optString("title", "")
        setTitle(title)
        callback.respond(createSuccessResultFrom())
    }
}
