/*
 * Draws a fading indicator of image generation from the shared progress view model: a polling flag
 * fades it in or out over 300 ms, and nothing is drawn once it is fully transparent. While a
 * project id is set, it shows a 28 dp round avatar built from the tab image source and, once
 * progress is above zero, a 34 dp ring around it. The ring has a full track circle plus a progress
 * arc that an endlessly repeating 0→360° animation spins. That animation restarts whenever polling
 * turns on or the polling start time changes.
 */
package app.compose.util

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.deeplink.BitmapLoader
import app.context.ImageRequestFactory
import app.main.MainViewModels
import coil3.compose.AsyncImage
import coil3.size.Size
import theme.AppTheme
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.common.upload.useOSSResize

/**
 * 出图进度环.
 *
 * @param modifier 环绕圆的尺寸修饰
 * @param trackColor 轨道色
 * @param progressColor 进度弧色
 */
@Composable
fun MeStoryIndicator(
    modifier: Modifier,
    trackColor: Color,
    progressColor: Color,
) {
    val density = LocalDensity.current
    // The view model is read once and remembered, so every flow below is collected from the same
    // instance for the life of this composition.
    val progressViewModel = remember { MainViewModels.progressViewModel }

    // 直接用 isPollingActive 驱动显隐
    val isPollingActive by progressViewModel.pollingActiveFlow.collectAsState()
    val storyIndicatorAlphaState = animateFloatAsState(
        targetValue = if (isPollingActive) 1f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "meBarIndicatorAlpha"
    )
    // Once the fade-out reaches 0, the code below leaves composition: its flows stop being
    // collected and the remembered Animatable is discarded, so the spin starts fresh on the next
    // activation.
    if (storyIndicatorAlphaState.value <= 0f) return

    val currentProjectId by progressViewModel.currentGenerationProjectId.collectAsState()
    val generationProgress by progressViewModel.generationProgressFlow.collectAsState()
    val currentTabImage by progressViewModel.generationTabImageFlow.collectAsState()
    val pollingStartTime by progressViewModel.pollingStartTimeFlow.collectAsState()

    // Rotation of the progress arc in degrees. It is read only in the draw phase by
    // drawProgressRing.
    val progressState = remember { Animatable(0f) }
    // 出图进行中时让进度弧持续旋转
    LaunchedEffect(isPollingActive, pollingStartTime) {
        if (isPollingActive) {
            // Each run begins from 0°, not from where the previous run stopped. The infinite
            // animateTo below never returns; it only ends by cancellation.
            progressState.snapTo(0f)
            progressState.animateTo(
                targetValue = 360f,
                animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing)),
            )
        }
    }

    // Alpha is applied as a layer over the whole box, so avatar and ring fade together.
    Box(
        modifier = modifier.fillMaxSize().graphicsLayer { applyAlphaLayer(storyIndicatorAlphaState, this) },
        contentAlignment = Alignment.Center,
    ) {
        // projectId 只用于显隐，实际内容（头像 + 进度环）继续用 tabImage / generationProgress
        if (currentProjectId != null) {
            val gradientStart = AppTheme.colors.gradientStart
            val gradientMiddle = AppTheme.colors.gradientMiddle
            val gradientEnd = AppTheme.colors.gradientEnd

            currentTabImage?.let { tabImageSource ->
                val avatarIntPx = with(density) { 28.dp.toPx().toInt() }
                // The gradient colours are keys, so a local text bitmap is rebuilt when the theme
                // colours change. A source type other than "network" or "local" gives a null
                // model.
                val tabItemLoader = remember(tabImageSource, gradientStart, gradientMiddle, gradientEnd) {
                    val imageModel: Any? = when (tabImageSource.type) {
                        "network" -> {
                            // The value is turned into a download URL and then given resize
                            // parameters of the avatar's pixel size, so only a small image is
                            // fetched.
                            toDownloadUrl(tabImageSource.value).useOSSResize(avatarIntPx, avatarIntPx)
                        }

                        "local" -> {
                            // For a local source, the value is text drawn into a bitmap with the
                            // theme's three gradient colours.
                            val textBitmap = BitmapLoader.createGradientTextBitmap(
                                text = tabImageSource.value,
                                startColor = gradientStart,
                                middleColor = gradientMiddle,
                                endColor = gradientEnd
                            )
                            textBitmap
                        }

                        else -> null
                    }
                    val avatarSize = Size(avatarIntPx, avatarIntPx)
                    ImageRequestFactory.create(imageModel, avatarSize)
                }

                // 中心：28dp 当前 tabItem 图片
                AsyncImage(
                    model = tabItemLoader,
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(progressColor)
                        .background(trackColor),
                    contentScale = ContentScale.Crop,
                )
            }
            // At zero progress only the avatar is shown; the ring appears once any progress is
            // reported.
            if (generationProgress > 0f) {
                // The 34 dp canvas leaves 3 dp on each side of the 28 dp avatar for the 2 dp ring
                // stroke.
                Canvas(modifier = Modifier.size(34.dp)) {
                    drawProgressRing(trackColor, progressState, progressColor, generationProgress, this)
                }
            }
        }
    }
}

/**
 * Draws the ring on the given scope: a full circle in trackColor, then a progress arc rotated by
 * the current animation angle. The canvas state is restored afterwards, so nothing leaks to later
 * drawing.
 */
private fun drawProgressRing(
    trackColor: Color,
    progressState: Animatable<Float, AnimationVector1D>,
    progressColor: Color,
    generationProgress: Float,
    drawScope: DrawScope,
) {
    val strokePx = with(drawScope) { 2.dp.toPx() }
    // The track is a full 360° circle, so the unfilled part of the ring always shows trackColor.
    drawScope.drawArc(
        color = trackColor, startAngle = 0f, sweepAngle = 360f, useCenter = false,
        style = Stroke(width = strokePx, cap = StrokeCap.Round)
    )
    // Reading the Animatable inside the draw block makes each animation frame redraw the ring.
    val rotation = progressState.value
    with(drawScope.drawContext) {
        val currentCanvasSize = size
        canvas.save()
        try {
            // The rotation is about the centre, so the arc spins in place. It starts at -90° (12
            // o'clock) and sweeps progress × 360°; for example, 0.25 gives a 90° arc that turns
            // with the rotation.
            transform.rotate(rotation, drawScope.center)
            drawScope.drawArc(
                color = progressColor, startAngle = -90f, sweepAngle = generationProgress * 360f,
                useCenter = false, style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
        } finally {
            // Restoring in finally keeps the rotation from affecting later drawing even if drawArc
            // throws. The captured size is then written back onto the draw context.
            canvas.restore()
            size = currentCanvasSize
        }
    }
}

private fun applyAlphaLayer(
    storyIndicatorAlphaState: State<Float>,
    outerLayer: GraphicsLayerScope
) {
    // Read inside the layer block, so alpha changes update the layer property on the box.
    outerLayer.alpha = storyIndicatorAlphaState.value
}

/** [BitmapLoader.createGradientTextBitmap] under the colour names this indicator passes. */
private fun BitmapLoader.createGradientTextBitmap(text: String, startColor: Color, middleColor: Color, endColor: Color): android.graphics.Bitmap =
    createGradientTextBitmap(text = text, gradientStart = startColor, gradientMiddle = middleColor, gradientEnd = endColor)
