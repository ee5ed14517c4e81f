/*
 * Gson maps the JSON "refer_images" array into a nullable ReferImage list.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class ReferImageResponseData(
    @SerializedName("refer_images")
    val referImages: List<ReferImage>? = null,
)
