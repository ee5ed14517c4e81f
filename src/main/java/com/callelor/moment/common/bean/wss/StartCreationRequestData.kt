/*
 * Payload for starting a creation, which Gson maps under snake_case keys. Only text and topicIds
 * have no default, so every caller must supply both, though topicIds may be null.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ProjectType

/**
 * projectType defaults to ProjectType.PICTURE.value and creationSource defaults to "app". The
 * field quateVik is sent under the art_style key.
 */
data class StartCreationRequestData(
    @SerializedName("text")
    val text: String,
    @SerializedName("base_images")
    val baseImages: List<ReferImage>? = null,
    @SerializedName("refer_images")
    val referImages: List<ReferImage>? = null,
    @SerializedName("art_style")
    val quateVik: QuateVikItem? = null,
    @SerializedName("track_info")
    val trackInfo: TrackInfo? = null,
    @SerializedName("project_type")
    val projectType: Int = ProjectType.PICTURE.value,
    @SerializedName("local_project_id")
    val localProjectId: String?=null,
    @SerializedName("template_id")
    val templateId: String? = null,
    @SerializedName("question_sheet_id")
    val questionSheetId: String? = null,
    @SerializedName("copy_type")
    val copyType: Int? = null,
    @SerializedName("source_project_id")
    val sourceProjectId: String? = null,
    @SerializedName("creation_source")
    val creationSource: String? = "app",
    @SerializedName("topic_ids")
    val topicIds: List<String>?,
)
