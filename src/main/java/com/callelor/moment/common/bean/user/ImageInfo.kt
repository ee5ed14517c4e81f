/*
 * Holds one image record read from or written to JSON through Gson's SerializedName keys, and can
 * itself be passed around as a Java Serializable object. The record nests further ImageInfo
 * values: one original in sourceImage and a list in pipImages, so a whole tree of images is
 * decoded and serialized together. It also carries optional video fields, and livePhotoUrl is
 * recomputed from videoUrl on every read.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.upload.toDownloadUrl
import java.io.Serializable

/**
 * Every parameter has a default, so absent JSON keys end up as null, zero or false. The nullable
 * Booleans undoAvailable, redoAvailable and isBlur keep a missing key apart from an explicit
 * false.
 */
data class ImageInfo(
    @SerializedName("description") val description: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("theme_color") val themeColor: String? = null,
    @SerializedName("ai_generated") val aiGenerated: Boolean = false,
    @SerializedName("source_image") val sourceImage: ImageInfo? = null,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("photo_source") val photoSource: String? = null,
    @SerializedName("undo_available") val undoAvailable: Boolean? = null,
    @SerializedName("redo_available") val redoAvailable: Boolean? = null,
    @SerializedName("feedback_type") val feedbackType: Int = 0,
    @SerializedName("version") val version: Int = 0,
    @SerializedName("is_blur") val isBlur: Boolean? = null,
    @SerializedName("cost") val cost: Int? = null,
    @SerializedName("pip_images") val pipImages: List<ImageInfo>? = null,
    @SerializedName("stay_duration") val stayDuration: Int = 0,
    @SerializedName("video_url") val videoUrl: String? = null,
    @SerializedName("video_duration") val videoDuration: Long? = null,
    @SerializedName("video_file_size") val videoSize: Long? = null,
    @SerializedName("video_cover_url") val videoCoverUrl: String? = null,
) : Serializable {
    // Download address of the video part of a live photo
    val livePhotoUrl: String? get() = videoUrl.toDownloadUrl()
}
