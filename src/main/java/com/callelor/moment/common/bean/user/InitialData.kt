/*
 * Holds the starting inputs of a project as decoded from JSON: text, base images, reference
 * images, an art style, a project type and topic ids.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.wss.ReferImage

/**
 * The JSON key art_style fills quateVik, so the wire name and the property name differ;
 * projectType falls back to 0 when the key is absent.
 */
data class InitialData(

    @SerializedName("text") val text: String? = null,

    @SerializedName("base_images") val baseImages: List<ImageInfo>? = null,

    @SerializedName("refer_images") val referImages: List<ReferImage>? = null,

    @SerializedName("art_style") val quateVik: QuateVikItem? = null,

    @SerializedName("project_type") val projectType: Int = 0,

    @SerializedName("local_project_id") val localProjectId: String? = null,

    @SerializedName("topic_ids") val topicIds: List<String>? = null,
)
