/*
 * Gson maps a message ID, the current image list and TTS dubbing info from JSON; every field is
 * nullable and defaults to null, so absent keys read as null.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import com.callelor.moment.common.bean.user.ImageInfo

data class RoundEditUndoFinishedData(
    @SerializedName("message_id")
    val messageId: String? = null,
    @SerializedName("current_images")
    val currentImages: List<ImageInfo>? = null,
    @SerializedName("tts")
    val tts: DubbingInfo? = null,
)
