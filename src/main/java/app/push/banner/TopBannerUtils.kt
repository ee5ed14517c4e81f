/*
 * Gives a banner's project id only when its push data is a generate result or is labelled
 * "single_image_redraw_finish"; other messages, null data or non-PushMessage give null.
 */
package app.push.banner

import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.isGenerateResult

fun getCreateSuccessProjectId(message: TopBannerDialogState?): String? {
    val mes = message?.originalData
    return if (mes is PushMessage) {
        val data = mes.pushMessageData
        if (data == null) {
            null
        } else if (data.isGenerateResult() || data.label == "single_image_redraw_finish") {
            data.projectId
        } else {
            null
        }
    } else {
        null
    }
}
