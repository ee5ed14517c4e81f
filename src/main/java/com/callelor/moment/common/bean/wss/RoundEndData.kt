/*
 * Holds a round-end message's feedback type and undo flag, read from feedback_type and
 * undo_available.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class RoundEndData(
    @SerializedName("feedback_type")
    val feedbackType: Int? = null,
    @SerializedName("undo_available")
    val roundUndoAvailable: Boolean = false,
)
