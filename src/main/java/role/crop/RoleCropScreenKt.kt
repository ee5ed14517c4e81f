/*
 * Shows a role image cropper that loads its bitmap through RoleCropViewModel and renders
 * ImageCropContent with a 3:4 crop frame inside a dark theme. A one-time effect hands the view
 * model the completion callback and host activity before it starts loading, so those are in place
 * before any save can finish. An optional initial crop area from the init parameters is turned
 * into a starting zoom and pan. The delete button opens a confirm dialog, and each show, cancel
 * and delete action reports a "delete_avatar" popup event through the caller's tracker.
 */
@file:JvmName("RoleCropScreenKt")

package role.crop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.zendario.imagestate.DeleteImageConfirmDialog
import app.analytics2.rememberPageTracker
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig

import host.ActivityLocals

import com.callelor.moment.home.page.data.ImageData

import image.crop.ImageCropConfig
import image.crop.ImageCropContent
import image.crop.ImageCropUtils
import image.crop.TopBarStyle

import util.ScreenSize

import logging.AppLogger

import kotlin.math.max

@Composable
fun RoleCropScreen(
    initParam: RoleCropInitParam?,
    onCropComplete: (ImageData) -> Unit,
) {
    // With no init parameters, the page is tracked with an empty source.
    rememberPageTracker("role_crop", initParam?.source ?: "")

    val context = LocalContext.current

    val viewModel: RoleCropViewModel = viewModel()
    val bitmap by viewModel.originalImage.collectAsState()

    val hostActivity = ActivityLocals.currentHostActivity()
    val cropUiState by viewModel.cropState.collectAsState()

    val density = LocalDensity.current
    // 控制删除确认弹窗显示
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs once while the screen stays in composition; the callbacks are
    // assigned before loadBitmap starts.
    LaunchedEffect(Unit) {
        viewModel.onCropComplete = { imageData ->
            onCropComplete(imageData)
        }
        viewModel.hostActivity = hostActivity
        viewModel.loadBitmap(context, initParam)
    }
    // Nothing is drawn until the view model publishes a bitmap.
    bitmap?.let { bmp ->
        val screenWidthDp = with(density) { ScreenSize.screenWidth().toDp() }
        // The frame keeps a 24dp margin on each side and a 3:4 width-to-height ratio; for example,
        // a 360dp screen gives 312dp by 416dp.
        val cropWidthDp = screenWidthDp - 48.dp
        val cropHeightDp = cropWidthDp * 4f / 3f
        val cropSize = with(density) { Size(cropWidthDp.toPx(), cropHeightDp.toPx()) }
        // Keyed only on the bitmap's dimensions, so it is not recomputed when cropSize alone
        // changes.
        val minScale = remember(bmp.width, bmp.height) {
            ImageCropUtils.computeMinScale(bmp, cropSize)
        }
        val initialCropTransform = remember(initParam?.initialCropArea, bmp, cropSize, minScale) {
            val area = initParam?.initialCropArea ?: return@remember null
            val x = area.x
            val y = area.y
            val w = area.width
            val h = area.height
            // A missing coordinate or a non-positive size yields null, which falls back to scale 1
            // and a zero offset below.
            if (x == null || y == null || w == null || h == null) return@remember null
            if (w <= 0 || h <= 0) return@remember null

            // Zoom is chosen so the area fills the frame on its tighter axis, then clamped to
            // 1..4; for example, a 300x400 frame, minScale 0.5 and a 200x200 area give max(3, 4) =
            // 4.
            val targetScale = max(
                cropSize.width / (w.toFloat() * minScale),
                cropSize.height / (h.toFloat() * minScale),
            ).coerceIn(1f, 4f)

            val imageCenterX = bmp.width / 2F
            val imageCenterY = bmp.height / 2F
            val areaCenterX = x.toFloat() + w / 2F
            val areaCenterY = y.toFloat() + h / 2F
            val finalScale = minScale * targetScale
            val maxOffset = ImageCropUtils.computeCropOffset(bmp, cropSize, minScale, targetScale)
            // The pan moves the area's center onto the frame center; for example, bitmap width
            // 1000 and an area with x 100 and width 200 give (500 - 200) * finalScale, then
            // clamped to ±maxOffset.x.
            val offsetX = ((imageCenterX - areaCenterX) * finalScale)
                .coerceIn(-maxOffset.x, maxOffset.x)
            val offsetY = ((imageCenterY - areaCenterY) * finalScale)
                .coerceIn(-maxOffset.y, maxOffset.y)

            targetScale to Offset(offsetX, offsetY)
        }
        val initialScale = initialCropTransform?.first ?: 1f
        val initialOffset = initialCropTransform?.second ?: Offset.Zero
        // Unless the caller asks for the delete button, the top bar shows only a close button.
        val cropConfig = if (initParam?.showDeleteButton == true) {
            ImageCropConfig.Role
        } else {
            ImageCropConfig.Role.copy(topBarStyle = TopBarStyle.CloseOnly)
        }
        val imageSrc = initParam?.avatarImageSource
        // A blank cdnPath becomes null, so avatar_img_id is left out of the tracked events.
        val imgId = initParam?.imageData?.cdnPath?.takeIf { it.isNotBlank() }
        AppThemeScreen(themeConfig = darkThemeConfig()) {
            ImageCropContent(
                bitmap = bmp,
                cropSize = cropSize,
                config = cropConfig,
                isSaving = cropUiState.showSaveLoading,
                initialScale = initialScale,
                initialOffset = initialOffset,
                onBackClick = {
                    viewModel.draft?.invoke()
                },
                onDeleteClick = {
                    // 弹出删除确认框
                    showDeleteDialog.value = true
                },
                onSaveClick = { baseScale, scale, offset, cornerRadius ->
                    viewModel.handleSaveClicked(bmp, cropSize, baseScale, scale, offset, cornerRadius)
                },
            )
            if (showDeleteDialog.value) {
                // Remembered with these keys, so the confirm handler is rebuilt only when one of
                // them changes.
                DeleteImageConfirmDialog(onConfirm = remember(initParam, viewModel, imageSrc, imgId) {
                    ComposeThunk(initParam, viewModel, imageSrc, imgId, showDeleteDialog, 0) as () -> Unit
                }, onDismiss = {
                    initParam?.let { p ->
                        val eventParam = mutableMapOf<String, String?>(
                            "popup_type" to "delete_avatar",
                            "avatar_id" to p.roleName,
                            "click_name" to "cancel",
                        )
                        p.projectId?.let { id -> eventParam["project_id"] = id }
                        imageSrc?.let { src -> eventParam["avatar_image_source"] = src.toString() }
                        imgId?.let { id -> eventParam["avatar_img_id"] = id }
                        p.onTrackEvent?.invoke("popup_click", eventParam)
                    }
                    showDeleteDialog.value = false
                }, onShown = {
                    initParam?.let { p ->
                        val eventParam = mutableMapOf<String, String?>(
                            "popup_type" to "delete_avatar",
                            "avatar_id" to p.roleName,
                        )
                        p.projectId?.let { id -> eventParam["project_id"] = id }
                        imageSrc?.let { src -> eventParam["avatar_image_source"] = src.toString() }
                        imgId?.let { id -> eventParam["avatar_img_id"] = id }
                        p.onTrackEvent?.invoke("popup_show", eventParam)
                    }
                })
            }
        }
    }
}

/**
 * The delete confirm dialog's confirm button (ComposeThunk case 0): the delete click is reported
 * when the page has a tracker, the dialog closes and the page goes back.
 */
fun onCropConfirm(initParam: RoleCropInitParam?, viewModel: RoleCropViewModel, imageSrc: Int?, imgId: String?, showDeleteDialog: MutableState<Boolean>): Any {
    // Reports the delete click, closes the dialog, logs it, and then runs backAction followed by
    // draft when they are set.
    initParam?.let { p ->
        val eventParam = mutableMapOf<String, String?>(
            "popup_type" to "delete_avatar",
            "avatar_id" to p.roleName,
            "click_name" to "delete",
        )
        p.projectId?.let { id -> eventParam["project_id"] = id }
        imageSrc?.let { src -> eventParam["avatar_image_source"] = src.toString() }
        imgId?.let { id -> eventParam["avatar_img_id"] = id }
        p.onTrackEvent?.invoke("popup_click", eventParam)
    }
    showDeleteDialog.value = false
    AppLogger.log("RoleCropViewModel", "用户点击删除")
    viewModel.backAction?.invoke()
    viewModel.draft?.invoke()
    // The function is declared to return Any, so it ends by returning Unit explicitly.
    return Unit
}
