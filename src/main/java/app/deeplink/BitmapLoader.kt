package app.deeplink

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.io.ByteArrayOutputStream
import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap

object BitmapLoader {
    /** The drawable resource [resId] decoded as a bitmap. */
    fun decodeResource(context: Context, resId: Int): Bitmap =
        android.graphics.BitmapFactory.decodeResource(context.resources, resId)


    /** Loads each of [urls] as a software bitmap, paired with its url; urls that fail to load are left out. */
    suspend fun loadBitmaps(context: Context, urls: List<String>): List<Pair<Bitmap, String>> = urls.mapNotNull { url ->
        SingletonImageLoader.get(context).execute(ImageRequest.Builder(context).data(url).allowHardware(false).build()).image?.toBitmap()?.let { it to url }
    }

    /** PNG bytes of [bitmap], or null when it cannot be encoded. */
    @JvmStatic
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray? {
        val stream = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) stream.toByteArray() else null
    }

    /**
     * A square cover for a draft without a picture: [text] in white, centred over a diagonal
     * gradient from [gradientStart] through [gradientMiddle] to [gradientEnd].
     */
    @JvmStatic
    fun createGradientTextBitmap(text: String, gradientStart: Color, gradientMiddle: Color, gradientEnd: Color): Bitmap {
        val size = 480
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = LinearGradient(
            0f, 0f, size.toFloat(), size.toFloat(),
            intArrayOf(gradientStart.toArgb(), gradientMiddle.toArgb(), gradientEnd.toArgb()), null, Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), paint)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.WHITE
            textSize = 40f
        }
        val padding = 40
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, size - padding * 2)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setMaxLines(6)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        canvas.save()
        canvas.translate(padding.toFloat(), (size - layout.height) / 2f)
        layout.draw(canvas)
        canvas.restore()
        return bitmap
    }
}
