/*
 * Builds a decorated bitmap with FenraRoUtil.createDecoratedImage and, when EXIF bytes are
 * supplied, re-encodes it as JPEG at quality 100, merges the EXIF through ExifHelper.writeExif and
 * decodes the result back into a bitmap paired with those bytes. A failure in the EXIF step falls
 * back to the decorated bitmap with null bytes, while a failed decoration yields null.
 */
package fenraro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import app.context.ExifHelper
import logging.AppLogger

private const val TAG = "FenraRoUtil"

/**
 * 创建带EXIF的格式化图片
 * 
 * 在创建装饰图片的基础上，自动写入EXIF信息
 * 
 * @param source 源图片Bitmap
 * @param rotation 旋转角度
 * @param cornerRadius 圆角大小
 * @param withDecoration 是否添加装饰
 * @param context 应用上下文
 * @param injectedDecorParams 注入的装饰参数
 * @param decorationOptions 装饰选项
 * @param exifData 要写入的EXIF数据，null表示不写入
 * @return 装饰图片和对应的字节数据的包装类实例，失败时返回null
 */
fun createDecoratedImageWithExif(
    source: Bitmap,
    rotation: Int,
    cornerRadius: Long,
    withDecoration: Boolean,
    context: Context,
    injectedDecorParams: String,
    decorationOptions: DecorationOptions,
    exifData: ByteArray?
): DecoratedImage? {
    return try {
        // 创建装饰图片
        val decoratedBitmap = FenraRoUtil.createDecoratedImage(
            source, rotation, cornerRadius, withDecoration, context, injectedDecorParams, decorationOptions
        )
        
        // A null exifData skips the JPEG round trip entirely; a null decoration result gives null
        // rather than an empty wrapper.
        if (decoratedBitmap == null || exifData == null) {
            // 如果不需要写入EXIF或装饰失败，直接返回装饰图片
            return decoratedBitmap?.let { DecoratedImage(it, null) }
        }

        try {
            // 将图片转换为字节数组
            val imageBytes = ByteArrayOutputStream().use { byteStream ->
                decoratedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream)
                byteStream.toByteArray()
            }

            // 写入EXIF信息
            val imageWithExif = ExifHelper.writeExif(imageBytes, exifData)
            AppLogger.debug(TAG, "装饰图片EXIF写入完成: ${imageWithExif.size}字节")
            
            // 从带EXIF的字节数据重新创建Bitmap
            val finalBitmap = BitmapFactory.decodeByteArray(imageWithExif, 0, imageWithExif.size)
            
            // 清理临时数据
            decoratedBitmap.recycle()
            
            AppLogger.debug(TAG, "装饰图片EXIF信息写入完成")
            // The returned bitmap is decoded from the EXIF-bearing bytes, and the decorated bitmap
            // it replaces has been recycled above, so callers must use only this wrapper's bitmap.
            DecoratedImage(finalBitmap, imageWithExif)
        } catch (e: Exception) {
            AppLogger.error(TAG, "写入装饰图片EXIF失败: ${e.message}")
            // 返回不带EXIF的装饰图片
            DecoratedImage(decoratedBitmap, null)
        }
    } catch (e: Exception) {
        // Reached when decoration itself throws, since EXIF errors are caught by the inner block.
        AppLogger.error(TAG, "创建带EXIF的装饰图片失败: ${e.message}")
        null
    }
}
