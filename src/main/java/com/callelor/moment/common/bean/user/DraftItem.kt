/*
 * Holds one draft project as its JSON record describes it, with each property bound to a
 * snake_case key through Gson's SerializedName. The isNeedUnlock extension reads currentImages
 * from it: a null list, or one with no image whose isBlur is true, means there is nothing to
 * unlock.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import com.callelor.moment.common.bean.wss.QueueInfo

/**
 * Seven properties have no default and must be passed when the class is built in Kotlin code, even
 * the nullable initialData and currentImages. Being a data class, equality, hashCode and copy
 * cover all nineteen properties.
 */
data class DraftItem(
    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("initial_data")
    val initialData: InitialData?,
    @SerializedName("current_images")
    val currentImages: List<ImageInfo>?,
    @SerializedName("draft_status")
    val draftStatus: Int,
    @SerializedName("created_at")
    val createdAt: Int,
    @SerializedName("updated_at")
    val updatedAt: Int,
    @SerializedName("read")
    val read: Boolean = false,
    @SerializedName("queue_position")
    val queuePosition: Int,
    @SerializedName("queue_info")
    val queueInfo: QueueInfo? = null,
    @SerializedName("redrawing_count")
    val redrawingCount: Int = 0,
    @SerializedName("template_id")
    val templateId: String? = null,
    @SerializedName("source_project_id")
    val sourceProjectId: String? = null,
    @SerializedName("question_sheet_id")
    val questionSheetId: String? = null,
    @SerializedName("copy_type")
    val copyType: Int? = null,
    @SerializedName("music")
    val music: MusicInfo? = null,
    @SerializedName("visible_type")
    val visibleType: Int = 0,
    @SerializedName("req_id")
    val reqId: String? = null,
    @SerializedName("source_group_id")
    val sourceGroupId: String? = null,
    @SerializedName("dubbing")
    val dubbing: DubbingInfo? = null
)
