/*
 * Classifies a WebSocket response as an image-generation state message when its action lies in the
 * image-generation range or equals one of four status actions.
 */
package msg

import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.bean.wss.code.MessageAction

fun WSResponse<*>.isMellaZoGenStateMessage() =
    action.isImageGenerationAction() || action == MessageAction.MSG_ACTION_STATUS_START
            || action == MessageAction.MSG_ACTION_STATUS_COMPLETE || action == MessageAction.MSG_ACTION_RISK_RESULT
            || action == MessageAction.MSG_ACTION_SINGLE_IMAGE_OPERATE_FINISHED

/**
 * Inclusive range: both end codes count.
 */
private fun Int.isImageGenerationAction() = this in MessageAction.MSG_ACTION_IMAGE_GEN_START..MessageAction.MSG_ACTION_IMAGE_GEN_END
