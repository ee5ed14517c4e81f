/*
 * Handles the "refreshToken" JS bridge message by refreshing the token on the application
 * coroutine scope. It sends one reply: success after the refresh, or an error carrying the
 * exception message.
 */
package app.bridge2

import app.response.JsCallback
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.response.JsMessage
import app.response.ResponseHost

class RefreshTokenHandler : ResponseHost {

    override fun getTag(): String = "refreshToken"

    override fun handle(message: JsMessage, callback: JsCallback) {
        // The refresh runs on the IO dispatcher, so handle returns at once and the callback fires
        // later from a background thread.
        BaseApplication.getScope().launch(Dispatchers.IO) {
            try {
                TokenRefreshHelper.refresh()
                // This line is reached only after refresh returns normally; if refresh throws,
                // this handler does not reset the flag.
                TokenRefreshHelper.isRefreshing.value = false
                callback.respond(createSuccessResultFrom())
            } catch (e: Exception) {
                callback.respond(createError(e.message ?: "Token refresh failed"))
            }
        }
    }
}
