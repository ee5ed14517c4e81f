/*
 * Shows a full-screen image cropper: the bitmap is drawn through a matrix that ImageCropUtils
 * builds from a scale and an offset, and everything outside a centered circle or rounded-rectangle
 * frame is covered with a translucent mask. Pinch and pan gestures on the canvas change that scale
 * and offset within limits, and the new values are reported up to ImageCropContent, which keeps
 * them in its own state. The top bar depends on config.topBarStyle, and the bottom button hands
 * minScale, scale, offset and the corner radius in pixels to the save callback unless a save is
 * already running.
 */
package image.crop

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.TitleBar
import icons.AppIcons
import app.ui.debounceClick
import app.ui.ComposeUtils
import com.callelor.moment.home.HomeDrawableIds
import theme.AppTheme

/** 图片裁剪主内容 */
@Composable
fun ImageCropContent(
    bitmap: Bitmap,
    cropSize: Size,
    config: ImageCropConfig,
    isSaving: Boolean,
    initialScale: Float = 1f,
    initialOffset: Offset = Offset.Zero,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit = ::doNothing,
    onSaveClick: (Float, Float, Offset, Float) -> Unit
) {
    val density = LocalDensity.current
    // The corner radius is converted from dp to pixels here, so the canvas clip and the value
    // passed to the save callback use the same pixel radius.
    val cornerRadiusPx = with(density) { config.cornerRadius.toPx() }

    // These remember calls have no keys, so initialScale and initialOffset are read only on the
    // first composition; later changes to those arguments are ignored.
    var scale          by remember { mutableFloatStateOf(initialScale) }
    var offset         by remember { mutableStateOf(initialOffset) }

    // Keyed on the bitmap's dimensions and the crop size, so either change recomputes the value.
    val minScale = remember(bitmap.width, bitmap.height, cropSize) {
        ImageCropUtils.computeMinScale(bitmap, cropSize)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The canvas is the first child of the Box, so the top bar and the save button are drawn
        // over it.
        CropperCanvas(
            bitmap = bitmap,
            cropSize = cropSize,
            config = config,
            cornerRadiusPx = cornerRadiusPx,
            minScale = minScale,
            scale = scale,
            onScaleChange = { scale = it },
            offset = offset,
            onOffsetChange = { offset = it }
        )

        // The CloseOnly bar wires only onBackClick, so onDeleteClick is used only with the
        // BackAndDelete style.
        when (config.topBarStyle) {
            TopBarStyle.CloseOnly -> {
                TitleBar(
                    actionIcon = AppIcons.closeIcon(),
                    onActionClick = onBackClick,
                    modifier = Modifier
                        .statusBarsPadding()
                        .align(Alignment.TopCenter)
                )
            }
            
            TopBarStyle.BackAndDelete -> {
                BackAndDeleteBar(
                    onBackClick = onBackClick,
                    onDeleteClick = onDeleteClick,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .align(Alignment.TopCenter)
                )
            }
        }

        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // The tap goes through invokeSave, which drops it while isSaving is true; the current
            // scale and offset are read at the moment of the tap.
            Button(
                onClick = { invokeSave(isSaving, onSaveClick, minScale, cornerRadiusPx, scale, offset) },
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryColor,
                    contentColor = Color.Black
                ),
                modifier = ComposeUtils.debugTestTag(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    tag = "story_crop_save_button"
                )
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This empty 16dp slot with 8dp end padding mirrors the spinner slot on the
                    // right, so the label stays centered whether or not the spinner is shown.
                    Box(modifier = Modifier.padding(end = 8.dp).size(16.dp))
                    Text(
                        text = config.saveButtonText,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The slot keeps its size when the spinner is absent, so the label does not
                    // shift when saving starts or stops.
                    Box(
                        modifier = Modifier.padding(start = 8.dp).size(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (isSaving) {
                            CircularProgressIndicator(
                                modifier = Modifier.fillMaxSize(),
                                color = AppTheme.colors.progressColor,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            }
        }
    }
}

/** [ImageCropContent] under the avatar screen's argument names: [onBack] the back click, [onSave] the save click. */
@Composable
fun ImageCropContent(
    bitmap: Bitmap,
    cropSize: Size,
    config: ImageCropConfig,
    isSaving: Boolean,
    onBack: () -> Unit,
    onSave: (Float, Float, Offset, Float) -> Unit
) = ImageCropContent(
    bitmap = bitmap,
    cropSize = cropSize,
    config = config,
    isSaving = isSaving,
    onBackClick = onBack,
    onSaveClick = onSave
)

@Composable
private fun CropperCanvas(
    bitmap: Bitmap,
    cropSize: Size,
    config: ImageCropConfig,
    cornerRadiusPx: Float,
    minScale: Float,
    scale: Float,
    onScaleChange: (Float) -> Unit,
    offset: Offset,
    onOffsetChange: (Offset) -> Unit
) {
    // The gesture handler adds its changes to these local copies, which are seeded from the
    // parameters only once. Each result is then pushed up through onScaleChange and
    // onOffsetChange. Drawing uses the scale and offset parameters, not s and o.
    var s by remember { mutableFloatStateOf(scale) }
    var o by remember { mutableStateOf(offset) }

    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        s = (s * zoomChange).coerceIn(1f, 4f)
        onScaleChange(s)
        // The pan limit is computed from the new scale before the pan is applied, so zooming out
        // also pulls an offset that is now too large back inside the limit.
        val maxOffset = ImageCropUtils.computeCropOffset(bitmap, cropSize, minScale, s)
        o += panChange
        // Each axis is clamped to the symmetric range ±maxOffset. For example, with maxOffset (50,
        // 0), o (40, 10) and a pan of (30, 5), the sum (70, 15) becomes (50, 0).
        val target = Offset(
            o.x.coerceIn(-maxOffset.x, maxOffset.x),
            o.y.coerceIn(-maxOffset.y, maxOffset.y)
        )
        // The clamped value is stored, so the next pan starts from the limit rather than from the
        // overshoot.
        o = target
        onOffsetChange(target)
    }

    Box(modifier = Modifier.fillMaxSize().transformable(transformState)) {
        val maskColor = AppTheme.colors.maskColor
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The crop frame is centered in the canvas, and (l, t) is its top-left corner. For
            // example, a 1080×1920 canvas with an 800×800 crop gives l = 140 and t = 560.
            val center = Offset(size.width / 2f, size.height / 2f)
            val l = center.x - cropSize.width / 2f
            val t = center.y - cropSize.height / 2f

            val freeClip = Path().apply {
                when (config.cropShape) {
                    CropShape.Circle -> {
                        // The circle uses half the shorter side, so an 800×600 crop gets a
                        // centered circle of radius 300.
                        val r = minOf(cropSize.width, cropSize.height) / 2f
                        addOval(Rect(Offset(center.x - r, center.y - r), Offset(center.x + r, center.y + r)))
                    }
                    CropShape.RoundedRect -> {
                        addRoundRect(
                            RoundRect(
                                l, t, l + cropSize.width, t + cropSize.height,
                                CornerRadius(cornerRadiusPx)
                            )
                        )
                    }
                }
            }

            // The matrix is built from the scale and offset parameters received from the parent,
            // so the image moves only after those callbacks have updated the parent's state.
            val matrix = ImageCropUtils.createCropMatrix(bitmap, cropSize, minScale, scale, offset)

            // The bitmap is drawn with an android Matrix on the native canvas. save/restore limits
            // the translate to this draw, so the matrix positions the image relative to the
            // frame's top-left corner while the mask is drawn in plain canvas coordinates.
            drawContext.canvas.nativeCanvas.apply {
                save()
                translate(l, t)
                drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
                restore()
            }

            // ClipOp.Difference paints everywhere except inside the frame path, and
            // config.overlayAlpha replaces the alpha of maskColor.
            clipPath(freeClip, clipOp = ClipOp.Difference) {
                drawRect(maskColor.copy(alpha = config.overlayAlpha))
            }
        }
    }
}

/**
 * Shows a row with two 36dp circular buttons, back on the left and delete on the right, each
 * sending its click through debounceClick to the matching forwarder below.
 */
@Composable
private fun BackAndDeleteBar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = AppTheme.colors.containerColor,
                    shape = CircleShape
                )
                .debounceClick { invokeBack(onBackClick) },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(AppIcons.backIcon()),
                contentDescription = "返回",
                modifier = Modifier.size(17.dp),
                tint = AppTheme.colors.primaryColor
            )
        }

        // The test tag is applied to the sized modifier before the background and click are
        // chained on. The back button has no tag.
        Box(
            modifier = ComposeUtils.debugTestTag(
                modifier = Modifier.size(36.dp),
                tag = "story_crop_delete_button"
            ).background(
                color = AppTheme.colors.containerColor,
                shape = CircleShape
            ).debounceClick { invokeDelete(onDeleteClick) },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(HomeDrawableIds.icon_crop_delete),
                contentDescription = "删除",
                modifier = Modifier.size(17.dp)
            )
        }
    }
}

/**
 * Serves as the default onDeleteClick, so callers using the CloseOnly style need not pass a delete
 * handler.
 */
private fun doNothing() {}
/**
 * JVM callers see this under the name doNothing, and it returns Unit typed as Any.
 */
@JvmName("doNothing")
fun doNothingValue(): Any = Unit
/**
 * These forwarders only call the given lambda, so the click modifiers above reach the callbacks
 * through a named function.
 */
private fun invokeBack(onBackClick: () -> Unit) { onBackClick() }
private fun invokeDelete(onDeleteClick: () -> Unit) { onDeleteClick() }
private fun invokeSave(
    isSaving: Boolean,
    onSaveClick: (Float, Float, Offset, Float) -> Unit,
    minScale: Float,
    cornerRadiusPx: Float,
    scale: Float,
    offset: Offset
) {
    // While a save is in progress, taps are ignored. Note the argument order: cornerRadiusPx is
    // moved last, after minScale, scale and offset.
    if (!isSaving) {
        onSaveClick(minScale, scale, offset, cornerRadiusPx)
    }
}
/** The crop frame moved. */
@kotlin.jvm.JvmExposeBoxed
fun updateOffsetState(state: androidx.compose.runtime.MutableState<Offset>, value: Offset): Any {
    // Writing to the MutableState causes any composition that reads it to recompose. The Unit
    // returned is typed as Any.
    state.value = value
    return Unit
}
