package app.fenraro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import app.locale.LocaleStrings
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds

/**
 * Draws the header (the creator's name) and the footer (app name, scan hint and the QR code of the
 * story link) of a merged long image, in the story's theme colour.
 */
object MergeCardRenderer {

    fun renderHeader(activity: Activity, widthPx: Int, themeColor: Color, nickname: String): Bitmap? {
        val density = activity.resources.displayMetrics.density
        val height = (56 * density).toInt()
        val bitmap = Bitmap.createBitmap(widthPx, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(themeColor.toArgb())
        val paint = textPaint(themeColor, 16 * density)
        canvas.drawText("@$nickname", 16 * density, height / 2f - (paint.ascent() + paint.descent()) / 2, paint)
        return bitmap
    }

    fun renderFooter(activity: Activity, widthPx: Int, themeColor: Color, qrSizeDp: Int, qrBitmap: Bitmap?): Bitmap? {
        val density = activity.resources.displayMetrics.density
        val padding = 16 * density
        val qrSize = (qrSizeDp * density).toInt()
        val height = (qrSize + 2 * padding).toInt()
        val bitmap = Bitmap.createBitmap(widthPx, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(themeColor.toArgb())
        val title = textPaint(themeColor, 16 * density).apply { isFakeBoldText = true }
        canvas.drawText(ConfigHelper.appName, padding, padding - title.ascent(), title)
        val hint = textPaint(themeColor, 12 * density)
        canvas.drawText(LocaleStrings.getString(HomeStringIds.home_save_scan_qrcode), padding, height - padding - hint.descent(), hint)
        if (qrBitmap != null) {
            val left = (widthPx - padding - qrSize).toInt()
            val top = padding.toInt()
            canvas.drawBitmap(qrBitmap, null, Rect(left, top, left + qrSize, top + qrSize), null)
        }
        return bitmap
    }

    /** Dark text on light theme colours, white text on dark ones. */
    private fun textPaint(background: Color, sizePx: Float) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (background.luminance() > 0.5f) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        textSize = sizePx
    }
}
