/*
 * Shows a pill with a label and a circular progress ring while the progress view model reports a
 * generation in progress, and hides it otherwise. Visibility comes from the view model's flow,
 * while the arc's sweep comes from the progress argument. One animated value from 0 to 1 drives
 * the pill's fade, scale and slide together. The ring spins all the time it is shown, and a tap
 * that moves less than 50dp calls onClick.
 */
package app.feed.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeStringIds
import app.audiocache.UiHelpers
import app.main.MainViewModels
import shadow.commonShadow
import theme.AppTheme

/**
 * Once the hide animation reaches 0 the whole branch leaves composition, so the spin animation and
 * drag state are dropped and start again from zero on the next appearance.
 */
@Composable
fun StoryProcessingIndicator(
    modifier: Modifier = Modifier,
    offset: Dp?, // Overrides the default bottom offset when not null
    progress: Float, // 0.0 to 1.0
    text: String? = null,
    indicatorSize: Dp = 24.dp,
    strokeWidth: Dp = 2.5.dp,
    color: Color = AppTheme.colors.accent,
    trackColor: Color = AppTheme.colors.muted,
    startAngle: Float = -45f,
    onClick: (() -> Unit)? = null
) {
    // remember keeps the first view model returned, so the lookup is not repeated on
    // recomposition.
    val progressViewModel = remember { MainViewModels.getProgressViewModel() }
    val isVisible by progressViewModel.generationIndicatorVisible.collectAsState()
    val currentProjectId by progressViewModel.currentGenerationProjectId.collectAsState()

    // Restarts whenever the visibility or the generating project changes
    LaunchedEffect(isVisible, currentProjectId) {
    }

    // Only the visibility flow decides whether the indicator is shown; the progress value does not
    // affect it.
    val hasLoadingItem = isVisible

    // Animation for indicator appearance with smooth easing
    val indicatorAnimation by animateFloatAsState(
        targetValue = if (hasLoadingItem) 1f else 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = EaseOutBack
        ),
        label = "indicatorAnimation"
    )

    // Only render while the indicator is at least partly shown
    if (indicatorAnimation > 0f) {
        // This is the bottom offset used when offset is null.
        val animatedOffset = UiHelpers.addDp(36, 49f)

        val baseVerticalOffset = 12.dp
        // For example, offset = 20.dp gives 20 + 12 = 32.dp.
        val verticalOffset = (offset ?: animatedOffset) + baseVerticalOffset // Always use animatedOffset as fallback
        // Slides from the collapsed offset to the target offset as the indicator appears
        val collapsedOffset = 49.dp
        // This blends from 49.dp at animation 0 to the target at 1. With a target of 32.dp and
        // animation 0.5, (32 - 49) * 0.5 + 49 = 40.5.dp. EaseOutBack overshoots past 1 on the way
        // in, so the pill briefly goes beyond the target.
        val finalVerticalOffset = (verticalOffset - collapsedOffset) * indicatorAnimation + collapsedOffset

        // Alpha and scale both follow the same appearance value, so the pill fades and grows in
        // step.
        val scaleAlpha = indicatorAnimation
        val scaleSize = indicatorAnimation

        // An out-of-range value such as 1.3 is clamped to 1, a full ring, and a negative value
        // draws no arc.
        val normalizedProgress = progress.coerceIn(0f, 1f)
        val density = LocalDensity.current
        // The pixel width is recomputed only when strokeWidth or density changes.
        val strokePx = remember(strokeWidth, density) { with(density) { strokeWidth.toPx() } }

        // Rotation angle of the arcs
        val arcAnimValue = remember { Animatable(0f) }
        // Keyed on Unit, this runs once while the branch stays composed. It repeats 0 to 360
        // degrees every 2000 ms at constant speed.
        LaunchedEffect(Unit) {
            arcAnimValue.animateTo(
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 2000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )
        }

        // Total pointer movement of the current gesture
        var dragDistance by remember { mutableFloatStateOf(0f) }
        // Movement above this is not treated as a click
        val tapSlopPx = with(density) { 50.dp.toPx() }

        // The padding comes before graphicsLayer, so the bottom gap is not scaled. The pill scales
        // and fades inside that gap.
        Row(
            modifier = modifier
                .padding(end = 8.dp, bottom = finalVerticalOffset)
                .graphicsLayer {
                    // Apply scale and alpha from animation
                    alpha = scaleAlpha
                    scaleX = scaleSize
                    scaleY = scaleSize
                }
                .pointerInput(Unit) {
                    // Each gesture starts with a press and ends when no pointer is still down.
                    awaitEachGesture {
                        awaitFirstDown()
                        // The total is reset for each new gesture, so movement from an earlier
                        // touch never blocks a tap.
                        dragDistance = 0f
                        do {
                            val event = awaitPointerEvent()
                            // The movement of every pointer is added, so two fingers moving 30dp
                            // each add up to 60dp and count as a drag.
                            event.changes.forEach { change ->
                                dragDistance += (change.position - change.previousPosition).getDistance()
                            }
                        } while (event.changes.any { it.pressed })
                        // An example with a density of 2: the slop is 100px, so a press that
                        // wanders 80px still counts as a click. When onClick is null, the gesture
                        // is tracked but does nothing.
                        if (dragDistance < tapSlopPx) {
                            onClick?.invoke()
                        }
                    }
                }
                .commonShadow()
                .background(
                    color = AppTheme.colors.surface,
                    shape = CircleShape
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // When text is null, the generating string resource is shown.
            Text(
                text = text ?: stringResource(HomeStringIds.home_ai_generating),
                color = AppTheme.colors.muted,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp
            )
            // This box fixes the ring's size and keeps it apart from the label's height.
            Box(
                modifier = Modifier.size(indicatorSize),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.matchParentSize()){
                    val canvasSize = this.size
                    // The stroke is drawn centred on the arc's path, so taking off one stroke
                    // width keeps it inside the canvas. A 48px canvas with a 5px stroke gives a
                    // 43px circle at (2.5, 2.5).
                    val diameter = (canvasSize.minDimension - strokePx).coerceAtLeast(0f)
                    val topLeft = Offset(
                        x = (canvasSize.width - diameter) / 2f,
                        y = (canvasSize.height - diameter) / 2f
                    )

                    // Reading the Animatable inside the draw lambda redraws on every frame of the
                    // spin without recomposing.
                    val currentAngle = arcAnimValue.value
                    val cx = this.center.x
                    val cy = this.center.y

                    // Rotating about the centre turns both arcs together, so the progress arc's
                    // start point spins while its length stays the same.
                    this.withTransform({
                        rotate(currentAngle, Offset(cx,cy))
                    }){
                        // Draw background track
                        drawArc(
                            color = trackColor,
                            startAngle = startAngle,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = topLeft,
                            size = Size(diameter, diameter),
                            style = Stroke(width = strokePx, cap = StrokeCap.Round)
                        )

                        // Draw progress
                        if (normalizedProgress > 0f) {
                            // The sweep grows clockwise from startAngle; 0.5 gives 180 degrees. At
                            // 0 only the track is drawn.
                            drawArc(
                                color = color,
                                startAngle = startAngle,
                                sweepAngle = 360f * normalizedProgress,
                                useCenter = false,
                                topLeft = topLeft,
                                size = Size(diameter, diameter),
                                style = Stroke(width = strokePx, cap = StrokeCap.Round)
                            )
                        }
                    }
                }

            }
        }
    }
}

/**
 * Passing a null offset uses the fallback offset, and 0.5 draws half a ring. The pill appears only
 * if the view model's visibility flow is true.
 */
@Preview(showBackground = true)
@Composable
fun StoryProcessingIndicatorPreview() {
    StoryProcessingIndicator(
        offset = null,
        progress = 0.5f,
    )
}

/** StoryProcessingIndicatorPreview's restart: composes it again. */
@Composable
fun callStoryProcessingIndicatorPreview(changed: Int): Any {
    // This composes the preview with its fixed arguments.
    StoryProcessingIndicatorPreview()
    // The result is always Unit, typed as Any.
    return Unit
}
