package app.home.cooperation

import search.widget.StateSetterLambda
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.PageTracker
import app.compose.widget.TitleBar
import app.locale.LocaleStrings
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import coil3.toBitmap
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import icons.AppIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme
import ui.toast.ToastUtils

/**
 * The QR-code pages (business cooperation, join us) and saving their code to the gallery.
 */
object MediaStoreSaver {
    /** The title bar's back arrow: a back press on the activity. */
    @JvmStatic
    fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

    /** The QR code image loaded: its bitmap is kept for saving. */
    @JvmStatic
    fun onImageStateChanged(bitmapState: MutableState<Bitmap?>, state: coil3.compose.AsyncImagePainter.State.Success): Any {
        bitmapState.value = state.result.image.toBitmap()
        return Unit
    }


    /**
     * Title bar, subtitle, the QR code from [qrUrl] (long press saves it), [hint] and, when given,
     * the phone line.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun QrCodeDisplayScreen(title: String, subtitle: String, qrUrl: String?, hint: String, phoneText: String? = null, pageTracker: PageTracker?) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val activity = LocalActivity.current as? ComponentActivity
        val qrBitmap = remember { mutableStateOf<Bitmap?>(null) }
        Column(
            modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).statusBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TitleBar(title = title, navIcon = AppIcons.back, onNavClick = DraftTaskInvoker(activity, 12) as () -> Unit)
            Spacer(Modifier.height(24.dp))
            Text(text = subtitle, color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W500, textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 32.dp))
            Spacer(Modifier.height(24.dp))
            AsyncImage(
                model = qrUrl,
                contentDescription = title,
                onSuccess = StateSetterLambda(qrBitmap, 1) as (coil3.compose.AsyncImagePainter.State.Success) -> Unit,
                modifier = Modifier
                    .size(220.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppTheme.colors.surface)
                    .debugTestTag("cooperation_qr_code")
                    .pointerInput(qrUrl, QrCodeTapHandler(pageTracker, title, context, scope, qrBitmap)),
            )
            Spacer(Modifier.height(16.dp))
            Text(text = hint, color = AppTheme.colors.textSecondary, fontSize = 14.sp)
            if (phoneText != null) {
                Spacer(Modifier.height(12.dp))
                Text(text = phoneText, color = AppTheme.colors.textPrimary, fontSize = 15.sp)
            }
        }
    }

    /** Writes [bitmap] as a PNG into Pictures and toasts the outcome. */
    fun saveQrCodeToGallery(context: Context, bitmap: Bitmap, pageTitle: String, scope: CoroutineScope) {
        scope.launch {
            val saved = withContext(Dispatchers.IO) {
                try {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, "${pageTitle}_${System.currentTimeMillis()}.png")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    val resolver = context.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@withContext false
                    resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
                } catch (e: Exception) {
                    false
                }
            }
            ToastUtils.shortToast(LocaleStrings.getString(if (saved) HomeStringIds.home_save_success else HomeStringIds.home_save_failed))
        }
    }
}
