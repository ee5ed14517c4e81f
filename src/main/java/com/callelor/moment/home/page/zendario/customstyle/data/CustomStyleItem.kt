package com.callelor.moment.home.page.zendario.customstyle.data

import com.callelor.moment.home.page.data.ImageData

/**
 * One reference image of a custom style: a local id, the picked image, and its uploaded path
 * once upload scene 9 has returned one.
 */
data class CustomStyleItem(
    val id: String,
    val data: ImageData,
    val uploadedUrl: String? = null,
) {
    /** The style this item stands for: its id and uploaded path. */
    val style: app.collectors.MmtParams get() = app.collectors.MmtParams(id, uploadedUrl)

    /** The picked image, under the name the reference picker reads it by. */
    val file: ImageData get() = data

    /** The picked image, under the names the reference thumbnails read it by. */
    val imageUrl: ImageData get() = data
    val url: ImageData get() = data

    /** The uploaded path, under the name the reference upload reads and sets it by. */
    val text: String? get() = uploadedUrl

    fun copy(text: String?): CustomStyleItem = copy(uploadedUrl = text)
}
