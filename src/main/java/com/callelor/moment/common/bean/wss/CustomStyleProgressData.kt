package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Custom Style Progress Data
 *
 * Data received during custom style generation progress updates.
 *
 * @param stage Current stage of the generation process
 * @param progress Current progress value
 * @param message Optional message describing the current status
 */
@Deprecated("Use new QuateVik*Data types (501-505) instead")
data class CustomStyleProgressData(
    @SerializedName("stage") val stage: String? = null,
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("message") val message: String? = null
)
