/*
 * Turns a page's "navigate" request into an in-app jump. Gson maps the params onto JumpInfo, which
 * is wrapped in an OperateEvent tagged with the H5 source and the current page title and handed to
 * OperationJumpHandler on the main dispatcher. The page is answered right away, so success means
 * the jump was queued, not that it completed.
 */
package app.bridge2

import app.jump.OperationJumpHandler
import logging.AppLogger
import app.response.CallbackUtil
import app.response.JsCallback
import app.response.JsMessage
import app.response.ResponseHost
import app.response.ResponseUtils
import com.google.gson.Gson
import com.callelor.moment.common.bean.topic.JumpInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class NavigateHandler(
    pageName: String,
    private val getH5Title: () -> String
) : ResponseHost {

    override fun getTag(): String = "navigate"

    /**
     * Created on first use and then reused by every later navigate call on this handler.
     */
    private val gson: Gson by lazy { Gson() }

    private val processOperateJumpUseCase: OperationJumpHandler by lazy {
        OperationJumpHandler()
    }

    companion object {
        private const val TAG = "NavigateJSHandler"
        private const val KEY_H5_TITLE = "h5_title"
        private const val SOURCE_H5_CUSTOM = "h5_custom"

        @JvmStatic fun createJumpUseCase(): OperationJumpHandler = OperationJumpHandler()

        @JvmStatic fun createGson(): Gson = Gson()
    }

    override fun createError(message: String?): JSONObject {
        return ResponseUtils.createErrorResult(message)
    }

    override fun handle(message: JsMessage, callback: JsCallback) {
        val params = message.params

        // The whole params object is re-serialized and parsed as JumpInfo, so its field names have
        // to match JumpInfo's Gson mapping.
        val jumpInfo = gson.fromJson(params.toString(), JumpInfo::class.java)
        // The title is read here, on the calling thread and before the coroutine starts, so the
        // event carries the title as it was at request time.
        val h5Title = getH5Title()

        AppLogger.d(TAG, "navigate: jumpInfo=$jumpInfo, h5Title=$h5Title")

        CoroutineScope(Dispatchers.Main).launch {
            // eventTraceInfo is a JSON string, such as {"h5_title":"Offers"}, not a nested object.
            val event = OperateEvent(
                source = SOURCE_H5_CUSTOM,
                jumpInfo = jumpInfo,
                eventTraceInfo = JSONObject().put(KEY_H5_TITLE, h5Title).toString()
            )
            processOperateJumpUseCase(event)
        }

        // Sent without waiting for the launched coroutine, so a failing jump is never reported
        // back to the page.
        CallbackUtil.respond(callback, createSuccess())
    }

    override fun createSuccess(result: JSONObject?): JSONObject {
        return ResponseUtils.createSuccessResult(result)
    }
}
