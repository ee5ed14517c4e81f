package image.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

import com.callelor.moment.common.bean.wss.CropArea
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType

import kotlin.math.max
import kotlin.ranges.coerceAtLeast
import logging.AppLogger

/**
 * 图片裁剪工具类
 *
 * 提供 Bitmap 解码、裁剪矩阵计算、裁剪区域计算等函数。
 */
object ImageCropUtils {
    private const val TAG = "ImageCropUtils"
    /**
     * 计算填充裁剪区域所需的最小缩放比例
     *
     * 缩放比例保证图片完全覆盖（填充）裁剪区域，不会出现空白区。
     * 公式：`max(cropWidth / bitmapWidth, cropHeight / bitmapHeight)`
     *
     * @param bitmap 目标图片
     * @param cropSize 裁剪区域尺寸（宽度与高度）
     * @return 最小缩放比例，保证图片完全覆盖裁剪区域
     */
    fun computeMinScale(bitmap: Bitmap, cropSize: Size): Float {
        // The larger ratio makes both sides reach the crop size. For example, a 1000x500 bitmap
        // and a 300x300 crop give max(0.3, 0.6) = 0.6, which scales the image to 600x300.
        return max(
            cropSize.width / bitmap.width,
            cropSize.height / bitmap.height
        )
    }

    /**
     * 计算裁剪偏移量的上限
     *
     * 取值为图片缩放后尺寸与裁剪区域尺寸之差的一半，
     * 结果使用 [max] 保证不出现负值。
     *
     * @param bitmap 目标图片
     * @param cropSize 裁剪区域尺寸
     * @param zoom 用户缩放系数
     * @param baseScale 基础缩放比例
     * @return 水平与垂直方向的偏移量上限（像素）
     */
    fun computeCropOffset(
        bitmap: Bitmap,
        cropSize: Size,
        zoom: Float,
        baseScale: Float,
    ): Offset {
        val totalScale = baseScale * zoom
        val scaledW = bitmap.width * totalScale
        val scaledH = bitmap.height * totalScale
        // This is half the overhang on each axis. For example, 1000x500 at baseScale 0.6 and zoom
        // 2 becomes 1200x600, so with a 300x300 crop the bounds are (450, 150).
        val minX = max(0f, (scaledW - cropSize.width) / 2f)
        val minY = max(0f, (scaledH - cropSize.height) / 2f)
        return Offset(minX, minY)
    }

    /**
     * 构建裁剪矩阵
     *
     * 生成将原始 Bitmap 变换到裁剪结果所需的完整矩阵，包含：
     * 1. 平移使图片中心移到原点（准备缩放）
     * 2. 应用总缩放（baseScale * zoom）
     * 3. 平移使缩放后的图片中心对齐到裁剪区域中心，再加上用户偏移
     *
     * @param bitmap 目标图片
     * @param cropSize 裁剪区域尺寸
     * @param zoom 用户缩放系数
     * @param baseScale 基础缩放比例
     * @param cropOffset 用户偏移量（像素）
     * @return 可直接用于 [Canvas.drawBitmap] 的 [Matrix]
     */
    fun createCropMatrix(
        bitmap: Bitmap,
        cropSize: Size,
        zoom: Float,
        baseScale: Float,
        cropOffset: Offset,
    ): Matrix {
        val matrix = Matrix()
        // Post-concatenation applies these steps in call order, so the scale acts about the bitmap
        // centre. Scaling before centring would grow the image away from the top-left corner and
        // shift it off the crop area.
        matrix.postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        val totalScale = baseScale * zoom
        matrix.postScale(totalScale, totalScale)
        // With a zero offset the bitmap centre lands on the crop centre. A positive x or y moves
        // the image right or down on screen.
        matrix.postTranslate(
            cropSize.width / 2f + cropOffset.x,
            cropSize.height / 2f + cropOffset.y
        )
        return matrix
    }

    /**
     * 裁剪 Bitmap
     *
     * 根据裁剪形状创建对应的剪切路径（圆形/圆角矩形），
     * 再通过 Canvas 和变换矩阵完成裁剪输出。
     *
     * 剪切路径说明：
     * - [CropShape.Circle]：以最小边为直径的圆形，居中
     * - [CropShape.RoundedRect]：按 [cornerRadius] 绘制的圆角矩形，半径不大于 0 时不设剪切路径
     *
     * @param bitmap 原始图片
     * @param cropSize 裁剪区域尺寸
     * @param zoom 用户缩放系数
     * @param baseScale 基础缩放比例
     * @param cropOffset 用户偏移量
     * @param cropShape 裁剪框形状，决定剪切路径
     * @param cornerRadius 圆角半径（像素），仅在 [CropShape.RoundedRect] 时生效
     * @return 裁剪后的 Bitmap（ARGB_8888 格式）
     */
    fun cropBitmap(
        bitmap: Bitmap,
        cropSize: Size,
        zoom: Float,
        baseScale: Float,
        cropOffset: Offset,
        cropShape: CropShape = CropShape.Circle,
        cornerRadius: Float = 0f,
    ): Bitmap {
        // The sizes are truncated to whole pixels. Bitmap.createBitmap throws for a width or
        // height of 0, so each is kept at least 1.
        val outW = cropSize.width.toInt().coerceAtLeast(1)
        val outH = cropSize.height.toInt().coerceAtLeast(1)
        val cropped = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cropped)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        when (cropShape) {
            CropShape.Circle -> {
                val circle = Path().apply {
                    // The diameter is the shorter side, so a non-square output has transparent
                    // corners. ARGB_8888 keeps that alpha.
                    addCircle(outW / 2f, outH / 2f, minOf(outW, outH) / 2f, Path.Direction.CW)
                }
                canvas.clipPath(circle)
            }

            CropShape.RoundedRect -> {
                if (cornerRadius > 0f) {
                    val roundRect = Path().apply {
                        addRoundRect(
                            RectF(0f, 0f, outW.toFloat(), outH.toFloat()),
                            cornerRadius, cornerRadius,
                            Path.Direction.CW
                        )
                    }
                    canvas.clipPath(roundRect)
                }
            }
        }

        val matrix =
            createCropMatrix(bitmap, cropSize, zoom, baseScale, cropOffset)
        // The clip only affects drawing done after it, so it must be set before the bitmap is
        // drawn.
        canvas.drawBitmap(bitmap, matrix, paint)

        return cropped
    }

    /**
     * 从 [ImageData] 解码出 Bitmap
     *
     * 根据 [ImageData.type] 采取不同的解码策略：
     * - [ImageType.TYPE_ALBUM] / [ImageType.TYPE_CACHE]：从 [ImageData.path] 文件路径使用
     *   [BitmapFactory.decodeFile] 解码
     * - [ImageType.TYPE_BITMAP]：直接取 [ImageData.originalData] 作为已有 Bitmap 引用
     * - 其他类型：记录警告日志并返回 null
     *
     * @param imageData 图片数据
     * @return 解码后的 Bitmap；若解码失败或类型不支持则返回 null
     */
    fun decodeBitmap(imageData: ImageData): Bitmap? {
        AppLogger.debug(TAG, "decodeBitmapFromImageData path=${imageData.path}, type=${imageData.type}")
        return when (imageData.type) {
            ImageType.TYPE_ALBUM, ImageType.TYPE_CACHE -> {
                if (imageData.path.isBlank()) {
                    null
                } else {
                    BitmapFactory.decodeFile(imageData.path).also { bitmap ->
                        if (bitmap == null) {
                            AppLogger.warning(TAG, "BitmapFactory.decodeFile returned null for ${imageData.path}")
                        }
                    }
                }
            }

            ImageType.TYPE_BITMAP -> {
                when (val data = imageData.originalData) {
                    is Bitmap -> {
                        AppLogger.debug(TAG, "Got Bitmap from originalData: ${data.width}x${data.height}")
                        // This is the same Bitmap instance held by originalData, not a copy.
                        data
                    }

                    else -> {
                        AppLogger.warning(TAG, "originalData is not a Bitmap: ${data?.let { it::class.java.name }}")
                        null
                    }
                }
            }

            else -> {
                AppLogger.warning(TAG, "Unsupported image type for crop: ${imageData.type}")
                null
            }
        }
    }

    /**
     * 计算裁剪区域矩形（像素坐标系）
     *
     * 将当前屏幕上的裁剪视图映射回原始 Bitmap 的像素坐标，
     * 返回该裁剪区域在原始图片中的位置和尺寸。
     *
     * 计算逻辑：
     * 1. 根据缩放系数求出裁剪区域在原始图片中对应的像素大小
     * 2. 以原始图片中心为基准，减去用户拖拽偏移和半裁剪尺寸，得到左上角坐标
     * 3. 对坐标做非负截断（不小于 0）
     *
     * @param bitmap 原始图片
     * @param cropSize 屏幕上裁剪区域尺寸
     * @param zoom 用户缩放系数
     * @param baseScale 基础缩放比例
     * @param cropOffset 用户偏移量
     * @return 裁剪区域在原始图片中的像素矩形 [CropArea]
     */
    fun computeCropArea(
        bitmap: Bitmap,
        cropSize: Size,
        zoom: Float,
        baseScale: Float,
        cropOffset: Offset,
    ): CropArea {
        val totalScale = baseScale * zoom
        // Dividing by the total scale turns screen pixels into bitmap pixels. For example, 300 /
        // 1.2 = 250.
        val cropPxW = (cropSize.width / totalScale).toInt()
        val cropPxH = (cropSize.height / totalScale).toInt()

        val centerX = bitmap.width / 2f
        val centerY = bitmap.height / 2f

        // The offset is subtracted because moving the image right brings its left part into view.
        // For example, 120 / 1.2 = 100, so a centre of 500 becomes 400 and left = 400 - 125 = 275.
        val offsetXInBitmap = centerX - cropOffset.x / totalScale
        val offsetYInBitmap = centerY - cropOffset.y / totalScale

        val left = (offsetXInBitmap - cropPxW / 2f).toInt().coerceAtLeast(0)
        val top = (offsetYInBitmap - cropPxH / 2f).toInt().coerceAtLeast(0)

        return CropArea(left, top, cropPxW, cropPxH)
    }
}
