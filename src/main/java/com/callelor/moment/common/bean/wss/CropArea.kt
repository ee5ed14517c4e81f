package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Crop area configuration
 */
data class CropArea(
    @SerializedName("x") val x: Int? = null,
    @SerializedName("y") val y: Int? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null
)
