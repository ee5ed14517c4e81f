/*
 * Turns a push message into a draft-completion popup.
 */
package com.callelor.moment.common.bean.push

import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import com.callelor.moment.common.bean.user.ImageInfo

/**
 * A missing payload yields an empty id and null image, text, route and blur flag; the source
 * message is kept as originalData.
 */
fun PushMessage.toDraftCompletionPopUp() = DraftCompletionPopUp(
    id = pushMessageData?.projectId.orEmpty(),
    viewImage = pushMessageData?.imageUrl?.let {
        ImageInfo(url = it)
    },
    text = pushMessageData?.title,
    route = pushMessageData?.route,
    isBlurImage = pushMessageData?.isBlurImage,
).also { it.originalData = this }
