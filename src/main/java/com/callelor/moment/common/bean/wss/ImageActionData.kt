package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Payload of a single-image operation: the prompt of a redraw or drop, the image URL of an undo or
 * redo.
 */
data class ImageActionData(
    @SerializedName("content") val content: String?,
)
