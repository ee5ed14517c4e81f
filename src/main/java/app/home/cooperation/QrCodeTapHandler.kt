/*
 * Turns a long press into a save of the QR code image. The press logs a save_qr_code click with
 * the page title, then reads the bitmap from the shared state. It hands a copy of that bitmap,
 * with the page title and scope, to MediaStoreSaver.saveQrCodeToGallery, or shows a toast when the
 * state holds no bitmap yet.
 */
package app.home.cooperation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.analytics2.PageTracker
import app.analytics2.trackPageClick
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import ui.toast.ToastUtils

/**
 * Only reads qrBitmapState, so a bitmap set after construction is still picked up at press time; a
 * null analytics skips the click event but not the save.
 */
class QrCodeTapHandler(
    private val analytics: PageTracker?,
    private val pageTitle: String,
    private val context: Context,
    private val scope: CoroutineScope,
    private val qrBitmapState: MutableState<Bitmap?>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Only onLongPress is given, so plain taps do nothing here.
        detectTapGestures(
            onLongPress = {
                analytics?.trackPageClick(
                    elementId = "save_qr_code",
                    mapOf("page_title" to pageTitle)
                )

                // Retrieve the generated Bitmap using the passed state
                val bitmap = qrBitmapState.value

                if (bitmap != null) {
                    // Save a software ARGB_8888 copy of the displayed bitmap
                    val safeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)

                    // Receives the copy, not the bitmap held in the state.
                    MediaStoreSaver.saveQrCodeToGallery(
                        context = context,
                        bitmap = safeBitmap,
                        pageTitle = pageTitle,
                        scope = scope
                    )
                } else {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_settings_image_not_loaded))
                }
            }
        )
    }
}
