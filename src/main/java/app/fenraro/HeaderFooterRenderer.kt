/*
 * Renders a header strip and a footer strip as bitmaps of the given pixel width by composing
 * SaveHeader and SaveFooter into off-screen ComposeViews and rasterizing each with
 * toBitmapWithWindow. Both views are built and captured inside one switch to the main dispatcher.
 * The results are written to local vars there and returned as a (header, footer) pair once that
 * block finishes. Only the footer receives the caption and the first image.
 */
package app.fenraro

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.deeplink.px2dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saveui.SaveFooter
import saveui.SaveHeader

// 渲染头部和底部
internal suspend fun renderHeaderAndFooter(
    activity: Activity,
    widthPx: Int,
    timestamp: Long,
    footerHeightDp: Int,
    footerCaption: String,
    firstImage: Bitmap?
): Pair<Bitmap?, Bitmap?> {
            // 注意：Header/Footer需要在主线程渲染
            var headerBitmap: android.graphics.Bitmap? = null
            var footerBitmap: android.graphics.Bitmap? = null

            withContext(Dispatchers.Main) {
                val headerView = ComposeView(activity)
                // Width is fixed to widthPx while height wraps content, so each bitmap's height
                // comes from what the composable lays out.
                headerView.layoutParams = ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                headerView.setContent {
                    // The pixel width is converted to dp so the composable lays out at the same
                    // pixel width as the view.
                    SaveHeader(widthPx.px2dp.dp, timestamp)
                }
                headerBitmap = headerView.toBitmapWithWindow(activity)

                val footerView = ComposeView(activity)
                footerView.layoutParams = ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                footerView.setContent {
                    SaveFooter(
                        widthPx.px2dp.dp,
                        footerHeightDp.dp,
                        timestamp,
                        footerCaption,
                        bitmap = firstImage
                    )
                }
                footerBitmap = footerView.toBitmapWithWindow(activity)
            }

            return Pair(headerBitmap, footerBitmap)
}
