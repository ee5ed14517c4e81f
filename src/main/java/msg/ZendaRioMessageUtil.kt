package msg

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * True for actions 207 through 209 inclusive, and for 216, 301, 302 or 401.
 */
fun WSResponse<*>.isMellaZoGenStateMessage() =
    action.isImageGenerationAction() || action == 301
            || action == 302 || action == 401
            || action == 216

private fun Int.isImageGenerationAction() = this in 207..209
