package com.callelor.moment.home.page.data

import android.graphics.Bitmap
import com.callelor.moment.common.bean.wss.ReferImage

/** Where an [ImageData]'s pixels come from, and so how it is uploaded. */
enum class ImageType {
    /** A file picked from the album or taken by the camera: [ImageData.path] is the file. */
    TYPE_ALBUM,
    /** Bytes kept by CacheWriter under [ImageData.path]. */
    TYPE_CACHE,
    /** An in-memory bitmap in [ImageData.bitmapData]. */
    TYPE_BITMAP,
    /** An image already on the server: [ImageData.path] is its download url. */
    TYPE_NETWORK,
}

/**
 * One image the user brings into a creation (base or reference photo, role avatar). [cdnPath] is
 * empty until the image is uploaded; an image with a cdnPath is never uploaded again.
 */
data class ImageData(
    val type: ImageType = ImageType.TYPE_ALBUM,
    val path: String = "",
    val cdnPath: String = "",
    val themeColor: String = "",
    val originUrl: String? = null,
    val photoSource: String? = null,
    val source: Int? = null,
    val bitmapData: Bitmap? = null,
    val exifData: Map<String, String>? = null,
    val renderInfo: ImageRenderInfo? = null,
) {
    /**
     * A server image under the names the creator's cover update gives it: [networkUrl] is its
     * download url ([path]), [networkTheme] its theme color, [valueTheme] the url as the server gave it ([originUrl]).
     */
    constructor(type: ImageType, networkUrl: String, networkTheme: String? = null, valueTheme: String?) :
        this(type = type, path = networkUrl, themeColor = networkTheme ?: "", originUrl = valueTheme)

    /**
     * An album photo under the names the album loader gives it: [resUri] is its [path], [label] its
     * [photoSource] and [extra] its [exifData]; [localThumbRes] names no field and is not kept.
     */
    constructor(
        type: ImageType,
        resUri: String,
        @Suppress("UNUSED_PARAMETER") localThumbRes: String,
        imageRenderInfo: ImageRenderInfo?,
        label: String?,
        extra: Map<String, String>?,
    ) : this(type = type, path = resUri, photoSource = label, exifData = extra, renderInfo = imageRenderInfo)

    /** The in-memory bitmap of a [ImageType.TYPE_BITMAP] image: [bitmapData]. */
    val originalData: Bitmap? get() = bitmapData

    /** [bitmapData] under the name the role crop's upload log reads it by. */
    val data: Bitmap? get() = bitmapData

    /** The image as sent in form parse and start creation requests. */
    fun toReferImage(): ReferImage = ReferImage(url = cdnPath, themeColor = themeColor, photoSource = photoSource)
}
