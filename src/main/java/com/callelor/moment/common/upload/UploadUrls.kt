package com.callelor.moment.common.upload

import app.config2.AppFlavorConfig
import icons.AppIcons

/**
 * 统一的 OSS 资源加载方法
 * 如果传入的 avatarKey 为空或空字符串，返回默认头像资源
 * 否则使用 AppFlavorConfig.flavor.cdnUrl 拼接完整的 URL
 *
 * @param avatarKey OSS 资源标识，可以为空
 * @param fallbackRes 默认头像资源，默认为 AppIcons.defaultAvatarRes()
 * @return Any 返回完整的资源路径或默认资源
 */
fun getAvatarRes(
    avatarKey: String?,
    fallbackRes: Int = AppIcons.defaultAvatarRes(),
): Any {
    // Null or blank keys yield the Int fallbackRes, otherwise a URL String, hence the Any return
    // type.
    return avatarKey?.takeIf { it.isNotBlank() }?.toDownloadUrl() ?: fallbackRes
}

/** [getAvatarRes] of this key, under the receiver form the nickname dialog's avatar reads it by. */
@JvmName("getAvatarResOf")
fun String?.getAvatarRes(fallbackRes: Int = AppIcons.defaultAvatarRes()): Any = getAvatarRes(this, fallbackRes)

/**
 * 获取默认 CDN URL 的 getter
 */
internal val DEFAULT_CDN_URL: String get() = AppFlavorConfig.flavor.cdnUrl

/**
 * 拼接完整CDN路径
 *
 * @return 完整的CDN路径，如果原始URL为空则返回null
 */
fun String?.toDownloadUrl(): String? {
    if (this.isNullOrBlank()) return null

    // 如果已经是完整的URL（以http://或https://开头），直接返回
    return if (this.startsWith("http://") || this.startsWith("https://")) {
        // Absolute http/https URLs pass through. Keys are appended to cdnUrl as is, with no slash
        // inserted.
        this
    } else {
        // 拼接CDN路径
        DEFAULT_CDN_URL + this
    }
}

/** [toDownloadUrl] called with the URL as its argument. */
@JvmName("toDownloadUrlOf")
fun toDownloadUrl(url: String?): String? = url.toDownloadUrl()

/** The URL helpers under the name the audio cache's download calls them by. */
object UploadUrlHelper {
    /** [toDownloadUrl] under the name the audio cache's download calls it by. */
    fun toDownloadUrl(url: String?): String? = url.toDownloadUrl()
}

/**
 * 使用阿里云OSS图片处理服务进行裁剪（基于像素坐标）
 *
 * @param x 裁剪起始点x坐标（左上角，像素）
 * @param y 裁剪起始点y坐标（左上角，像素）
 * @param width 裁剪宽度（像素）
 * @param height 裁剪高度（像素）
 * @return 裁剪后的图片URL
 */
fun String?.useOSSCrop(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
): String? {
    if (this.isNullOrBlank()) return null

    // 构建OSS图片处理参数
    // 格式: ?x-oss-process=image/crop,x_{x},y_{y},w_{width},h_{height}
    val processParams =
        buildString {
            // Example: x=10, y=20, w=100, h=50 gives
            // "x-oss-process=image/crop,x_10,y_20,w_100,h_50".
            append("x-oss-process=image/crop,")
            append("x_$x,")
            append("y_$y,")
            append("w_$width,")
            append("h_$height")
        }

    // 如果原URL已经包含查询参数，使用&，否则使用?
    return if (this.contains("?")) {
        "$this&$processParams"
    } else {
        "$this?$processParams"
    }
}

/** [String.useOSSResize] with the url as its first argument. */
@JvmName("useOSSResizeUrl")
fun useOSSResize(url: String?, resizeWidth: Int, resizeHeight: Int): String? = url.useOSSResize(resizeWidth, resizeHeight)

/**
 * 使用阿里云OSS图片处理服务进行调整（基于像素坐标）
 *
 * @return 调整后的图片URL
 */
fun String?.useOSSResize(
    resizeWidth: Int,
    resizeHeight: Int,
): String? {
    if (this.isNullOrBlank()) return null

    val processParams =
        "x-oss-process=image/resize,m_mfit,w_${resizeWidth},h_${resizeHeight}"

    // 已有缩放参数时直接替换
    val resizeRegex = Regex("x-oss-process=image/resize,m_mfit,w_\\d+,h_\\d+")
    // Only an existing m_mfit resize is replaced, every match. For example, w_100,h_100 with
    // 200x300 becomes w_200,h_300. Any other process parameter stays and the new one is appended.
    if (resizeRegex.containsMatchIn(this)) {
        return resizeRegex.replace(this, processParams)
    }

    // 如果原URL已经包含查询参数，使用&，否则使用?
    return if (this.contains("?")) {
        "$this&$processParams"
    } else {
        "$this?$processParams"
    }
}
