/*
 * Holds one art style entry that Gson reads from the art_style_list array. Every field defaults to
 * null, so a key missing from the JSON leaves that property null rather than failing. Java
 * serialization of an item also needs the ImageInfo objects in previewImages to be serializable.
 */
package com.callelor.moment.common.bean.zendario

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.ImageInfo
import java.io.Serializable

/**
 * The first three properties keep the JSON key names as written. The later ones use camelCase and
 * rely on SerializedName for mapping.
 */
@StabilityInferred(parameters = 0)
data class QuateVikItem(
    @SerializedName("style_id")
    val style_id: String? = null,
    @SerializedName("style_show_name")
    val style_show_name: String? = null,
    @SerializedName("style_icon")
    val style_icon: String? = null,
    @SerializedName("style_name")
    val styleName: String? = null,
    @SerializedName("style_description")
    val styleDescription: String? = null,
    @SerializedName("style_reference_image_url")
    val styleReferenceImageUrl: String? = null,
    @SerializedName("creator_user_id")
    val creatorUserId: String? = null,
    @SerializedName("creator_nickname")
    val creatorNickname: String? = null,
    @SerializedName("preview_images")
    val previewImages: List<ImageInfo>? = null,
    @SerializedName("source_type")
    val sourceType: Int? = null
) : Serializable
