package app.fenraro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/**
 * Draws this view into a bitmap. A compose view only composes while attached to a window, so the
 * view is put into [activity]'s window for the measure and draw, at the width its layout params
 * give and the height its content wraps to, and taken out again. Null when it measures empty.
 */
fun View.toBitmapWithWindow(activity: Activity): Bitmap? {
    val root = activity.window.decorView as ViewGroup
    root.addView(this)
    try {
        val width = layoutParams?.width?.takeIf { it > 0 } ?: root.width
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        if (measuredWidth <= 0 || measuredHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    } finally {
        root.removeView(this)
    }
}
