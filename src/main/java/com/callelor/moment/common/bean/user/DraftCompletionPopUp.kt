/*
 * Gson-mapped data for a draft-completion pop-up, with every field nullable.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class DraftCompletionPopUp(
    @SerializedName("project_id")
    val projectId: String? = null,
    @SerializedName("cover_image")
    val coverImage: ImageInfo? = null,
    @SerializedName("completed_at")
    val completedAt: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("route")
    val route: String? = null,
    @SerializedName("is_blur_image")
    val isBlurImage: Boolean? = null,
    @SerializedName("is_blur_project")
    val isBlurProject: Boolean? = null
) {
    /**
     * Leaves completedAt and isBlurProject null, and maps id, viewImage and text to projectId,
     * coverImage and title.
     */
    constructor(id: String?, viewImage: ImageInfo?, text: String?, route: String?, isBlurImage: Boolean?) :
        this(projectId = id, coverImage = viewImage, title = text, route = route, isBlurImage = isBlurImage)

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     */
    var originalData: Any? = null
}
