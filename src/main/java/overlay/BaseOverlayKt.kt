package overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.activity.compose.BackHandler
import app.ui.debounceClick
import theme.AppTheme
import kotlinx.coroutines.delay

/**
 * Overlay with a scrim and enter/exit animations.
 *
 * Features:
 * - Scrim with customizable alpha.
 * - Click-to-dismiss support.
 * - Animated show/hide transitions via [OverlayTransition].
 * - Content alignment inside the scrim (defaults to center).
 *
 * The overlay animates in once it enters the composition. Dismissing it first runs the
 * exit animation and then calls [onDismissAction].
 *
 * @param visible Whether a system back press dismisses the overlay.
 * @param dismissOnClick Whether tapping the scrim dismisses the overlay.
 * @param dismissOnBack Whether a system back press dismisses the overlay while [visible] allows it
 *   (without it the press is taken and ignored).
 * @param passThrough Whether taps on the scrim reach the items below when [dismissOnClick] is false.
 * @param scrimAlpha Opacity for the background scrim.
 * @param transition Which transition style to use.
 * @param alignment Alignment of the content inside the scrim.
 * @param isDismissBlocked Returns true while dismissing is not allowed.
 * @param onDismissAction Called once the overlay has been dismissed.
 * @param content Composable slot for the overlay contents.
 */
@Composable
fun BaseOverlay(
    visible: Boolean = true,
    dismissOnClick: Boolean = true,
    dismissOnBack: Boolean = true,
    passThrough: Boolean = false,
    scrimAlpha: Float = 0.45f,
    transition: OverlayTransition = OverlayTransition.FADE,
    alignment: Alignment = Alignment.Center,

    isDismissBlocked: () -> Boolean = { false },
    onDismissAction: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remember the actual visibility for animations
    val showImpl = rememberSaveable { mutableStateOf(false) }

    // Once set, it stays true for this composition. Every later dismiss request is ignored.
    val shouldDismiss = remember { mutableStateOf(false) }

    // Show the overlay once it enters the composition
    LaunchedEffect(Unit) {
        // Flipping from false to true after the first composition is what makes AnimatedVisibility
        // play the enter transition. showImpl is saveable, so after state restoration it is
        // already true and the content appears without re-entering.
        showImpl.value = true
    }

    // Start the exit animation and mark the overlay for dismissal unless blocked
    val handleDismiss = remember(isDismissBlocked, showImpl) {
        {
            // isDismissBlocked is read at call time, not when remembered. The shouldDismiss check
            // turns a second back press or scrim tap into a no-op.
            if (!isDismissBlocked() && !shouldDismiss.value) {
                shouldDismiss.value = true
                showImpl.value = false
            }
        }
    }

    // Keyed on both values, so it reruns whenever either changes. It calls onDismissAction only
    // while a dismissal is pending and the content is hidden.
    LaunchedEffect(shouldDismiss.value, showImpl.value) {
        if (shouldDismiss.value && !showImpl.value) {
            if (transition != OverlayTransition.NONE) delay(ANIMATION_DURATION.toLong())
            onDismissAction()
        }
    }

    // When visible is false, the handler is still installed but ignores the press.
    val handleBack = remember(visible, handleDismiss) {
        {
            if (visible) {
                handleDismiss()
            }
        }
    }
    // Intercept system back for overlays
    BackHandler(onBack = handleBack)
    // Without dismissOnBack, this later handler takes the press before the one above and drops it.
    BackHandler(enabled = !dismissOnBack) {}

    // If dismissing of the overlay is supposed to be enabled...
    val dismissOnClickModifier = if (dismissOnClick) {
        // Scrim taps go through the same guard as back presses.
        Modifier.debounceClick(onClick = {
            handleDismiss
                .invoke()
        })
        // If dismissing of the overlay is not supposed to be enabled & selecting items should be blocked...
    } else if (!passThrough)
    // Consume clicks to prevent selecting items behind the dialog
        Modifier.debounceClick(onClick = {})
    // If dismissing of the overlay is not supposed to be enabled & selecting items should not be blocked...
    else
    // Don't consume clicks => allow selecting items below the dialog
        Modifier

    // Fullscreen container with scrim + click to dismiss
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.scrim.copy(alpha = if (showImpl.value) scrimAlpha else 0f))
            .then(dismissOnClickModifier)
    ) {
        val enterTransition = when (transition) {
            // A zero-length tween still gives AnimatedVisibility a transition, but the change is
            // instant.
            OverlayTransition.NONE -> fadeIn(tween(0))

            OverlayTransition.FADE -> fadeIn(
                tween(ANIMATION_DURATION)
            )

            // The lambda returns the full height, so the content starts one own height below its
            // place and slides up into it.
            OverlayTransition.SLIDE_UP,
            OverlayTransition.SLIDE_UP_FADE_OUT -> slideInVertically(tween(ANIMATION_DURATION)) { it }
        }
        val exitTransition = when (transition) {
            OverlayTransition.NONE -> fadeOut(tween(0))

            OverlayTransition.FADE -> fadeOut(
                tween(ANIMATION_DURATION)
            )

            OverlayTransition.SLIDE_UP -> slideOutVertically(tween(ANIMATION_DURATION)) { it }

            // This style enters by sliding but leaves by fading in place.
            OverlayTransition.SLIDE_UP_FADE_OUT -> fadeOut(tween(ANIMATION_DURATION))
        }

        // Animated appearance for overlay contents
        AnimatedVisibility(
            visible = showImpl.value,
            modifier = Modifier
                .align(alignment),
            enter = enterTransition,
            exit = exitTransition,
        ) {
            Box(
                /*
                 * Clicks on the content are consumed here instead of being bubbled up
                 * to the parent, which is the scrim box.
                 *
                 * This prevents the scrim from capturing clicks
                 * on the overlay content & dismissing the dialog.
                 */
                modifier = Modifier
                    .debounceClick(onClick = {})
                    .wrapContentHeight()
                    .wrapContentWidth(),
                contentAlignment = alignment,
                content = content
            )
        }
    }
}

// 0 = no animations
private const val ANIMATION_DURATION = 200
