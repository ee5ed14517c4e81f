package com.callelor.moment.common.bean.push

import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import com.callelor.moment.common.bean.user.ImageInfo

/**
 * A missing projectId becomes an empty id; the source message is kept as originalData.
 */
fun PushMessage.toDraftCompletionPopUp() = DraftCompletionPopUp(
    projectId = pushMessageData?.projectId.orEmpty(),
    coverImage = pushMessageData?.imageUrl?.let {
        ImageInfo(url = it)
    },
    title = pushMessageData?.title,
    route = pushMessageData?.route,
    isBlurImage = pushMessageData?.isBlurImage,
).also { it.originalData = this }
