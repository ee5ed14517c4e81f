package com.callelor.moment.common.upload

import util.ScreenSize

/**
 * 图片上传配置，用于控制上传图片的缩放与压缩质量
 *
 * @param enableImageScale 是否启用图片缩放优化，默认true
 * @param scaleWidth 图片缩放后的最大宽度，默认为屏幕宽度的2倍
 * @param scaleHeight 图片缩放后的最大高度，默认为屏幕高度的2倍
 * @param imageQuality 图片压缩质量 (1-100)，默认85
 */
data class ImageUploadConfig(
    val enableImageScale: Boolean = true,
    val scaleWidth: Int = ScreenSize.screenWidth() * 2,
    val scaleHeight: Int = ScreenSize.screenHeight() * 2,
    val imageQuality: Int = 85,
    /**
     * 自定义处理器，在上传前对图片数据进行处理
     */
    val imageProcessor: ((ByteArray) -> ByteArray)? = null,
) {
    /** [imageProcessor] under the name the upload body (fileUploadLambda) reads it by. */
    @JvmName("imageProcessorValue")
    fun getImageProcessor(): ((ByteArray) -> ByteArray)? = imageProcessor

    /** [scaleWidth] under the name the upload body (fileUploadLambda) reads it by. */
    @JvmName("scaleWidthValue")
    fun getScaleWidth(): Int = scaleWidth

    /** [scaleHeight] under the name the upload body (fileUploadLambda) reads it by. */
    @JvmName("scaleHeightValue")
    fun getScaleHeight(): Int = scaleHeight

    /**
     * These presets read ScreenSize once, when the companion object is first initialized, so a
     * later screen size change does not reach DEFAULT or HIGH_QUALITY. A fresh ImageUploadConfig()
     * reads the screen size again each time it is built.
     */
    companion object {
        /** 默认配置 */
        @JvmField
        val DEFAULT = ImageUploadConfig()

        // 原图配置 - 不进行图片缩放
        @JvmField
        val ORIGINAL = ImageUploadConfig(
            enableImageScale = false,
        )

        // 高质量配置 - 屏幕尺寸的3倍
        private val HIGH_QUALITY = ImageUploadConfig(
            scaleWidth = ScreenSize.screenWidth() * 3,
            scaleHeight = ScreenSize.screenHeight() * 3,
            imageQuality = 95,
        )

        // 缩略图配置 - 分辨率 400x400
        private val THUMBNAIL = ImageUploadConfig(
            scaleWidth = 400,
            scaleHeight = 400,
            imageQuality = 70,
        )

        // 头像配置 - 分辨率 800x800
        private val AVATAR = ImageUploadConfig(
            scaleWidth = 800,
            scaleHeight = 800,
            imageQuality = 90,
        )
    }
}
