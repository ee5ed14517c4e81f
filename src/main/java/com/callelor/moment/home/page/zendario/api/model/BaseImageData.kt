/*
 * Gson model for an image's url, width, height and theme color. Every field is nullable, so a key
 * missing from the JSON leaves that field null.
 */
package com.callelor.moment.home.page.zendario.api.model

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class BaseImageData(
    @field:SerializedName("url")
    val url: String?,

    @field:SerializedName("width")
    val width: Int?,

    @field:SerializedName("height")
    val height: Int?,

    @field:SerializedName("theme_color")
    val themeColor: String? = null
)
