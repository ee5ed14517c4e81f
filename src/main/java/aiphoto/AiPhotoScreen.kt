package aiphoto

import androidx.activity.compose.BackHandler
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.capture.PhotoCaptureController
import app.creator.param.SelroToInitParam
import app.ui.debounceClick
import app.ui.debugTestTag
import camera.CaptureCallback
import camera.CapturedImage
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageRenderInfo
import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts
import logging.Logger2
import ui.toast.ToastUtils

/**
 * The camera page of the creation entry: a live preview with a shutter. The processed shot is
 * kept in the cache and handed to [onImage]; back returns to the album page through [onBack].
 */
@Composable
fun AiPhotoScreen(
    initParam: SelroToInitParam,
    onImage: (ImageData) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val controller = remember(lifecycleOwner) {
        PhotoCaptureController(lifecycleOwner).also { PhotoCaptureController.attachContext(it, context) }
    }
    var busy by remember { mutableStateOf(false) }
    BackHandler { onBack() }

    val callback = remember(controller) {
        object : CaptureCallback {
            override fun onCacheAvailable(cacheName: String?, data: ByteArray, image: CapturedImage) {
                busy = false
                val ratio = if (image.height > 0) image.width.toFloat() / image.height else 1f
                onImage(
                    ImageData(
                        type = ImageType.TYPE_CACHE,
                        path = cacheName?.let { java.io.File(context.cacheDir, it).path }.orEmpty(),
                        photoSource = AlbumTypeConsts.TYPE_CAMERA.value,
                        exifData = image.exif,
                        renderInfo = ImageRenderInfo(ratio, image.colors, image.colors.firstOrNull()),
                    ),
                )
            }

            override fun onSuccess(uri: String?) {}

            override fun onError(message: String) {
                busy = false
                ToastUtils.shortToast(message)
            }

            override fun onAsyncError(e: Exception) {
                busy = false
                ToastUtils.shortToast(e.message)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                PreviewView(ctx).also { view ->
                    val bind = {
                        val future = ProcessCameraProvider.getInstance(ctx)
                        future.addListener({
                            try {
                                PhotoCaptureController.bindPreview(controller, future.get(), view)
                            } catch (e: Exception) {
                                Logger2.logE("bind camera failed: ${e.message}", "AiPhotoScreen")
                            }
                        }, ContextCompat.getMainExecutor(ctx))
                    }
                    if (PermissionProxy.hasPermissions(PermissionType.CAMERA)) bind() else PermissionUtil.requestCamera(onGranted = { bind() })
                }
            },
        )
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_arrow_left),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White),
            modifier = Modifier
                .statusBarsPadding()
                .padding(16.dp)
                .size(28.dp)
                .align(Alignment.TopStart)
                .debugTestTag("ai_photo_back")
                .debounceClick(onClick = onBack),
        )
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                // Above the main navigation bar (49dp), which the Create tab keeps on this page.
                .padding(bottom = 81.dp)
                .size(72.dp)
                .border(4.dp, Color.White, CircleShape)
                .padding(6.dp)
                .clip(CircleShape)
                .background(Color.White)
                .debugTestTag("ai_photo_shutter")
                .debounceClick {
                    if (!busy) {
                        busy = true
                        controller.takePhoto(0, callback)
                    }
                },
        )
    }
}
