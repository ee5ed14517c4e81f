/*
 * Decides whether and how to draw a round audio icon from two feature switches in
 * MediaFeatureConfig and two availability flags from the caller. The feature check is remembered
 * once per composition entry, while the icon choice is recomputed whenever either flag changes. A
 * debounced click only calls back, and two internal helpers compose the icon again with the same
 * arguments and return Unit.
 */
package zendario.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.media.MediaFeatureConfig
import app.ui.debounceClick
import app.ui.debugTestTag
import theme.AppTheme
import zendario.widget.AudioToggle as AudioStateIcons

/**
 * Music/dubbing icon. Shows nothing when neither feature is enabled; otherwise shows
 * [AudioStateIcons.Enable] when an enabled feature has audio available, else [AudioStateIcons.Disable].
 */
@Composable
fun AudioStateIcon(
    hasBgmIfd: Boolean,
    hasDub: Boolean,
    onIconClicked: () -> Unit,
) {
    // Remembered without keys, so if either switch changes while the icon stays composed, the
    // change is not seen until it leaves and re-enters composition.
    val isFeatureEnabled = remember {
        MediaFeatureConfig.isMusicFeatureEnabled() || MediaFeatureConfig.isDubbingFeatureEnabled()
    }
    // With both features off, nothing is drawn and no click target exists.
    if (!isFeatureEnabled) return

    // Audio counts only for an enabled feature. For example, with music on and dubbing off,
    // hasBgmIfd false and hasDub true yield Disable.
    val iconState = remember(hasBgmIfd, hasDub) {
        if ((MediaFeatureConfig.isMusicFeatureEnabled() && hasBgmIfd) ||
            (MediaFeatureConfig.isDubbingFeatureEnabled() && hasDub)
        ) {
            AudioStateIcons.Enable
        } else {
            AudioStateIcons.Disable
        }
    }

    Image(
        painter = painterResource(iconState.iconRes),
        contentDescription = null,
        modifier = Modifier.debugTestTag("story_music_button")
            .debounceClick {
                onIconClicked()
            }
            .size(36.dp)
            .background(color = AppTheme.colors.background, shape = RoundedCornerShape(18.dp)),
        alignment = Alignment.TopStart
    )
}

// The icon composed again with the same arguments ([changed] is the caller's change mask).
@Composable
internal fun restartAudioStateIcon(hasBgmIfd: Boolean, hasDub: Boolean, onIconClicked: () -> Unit, changed: Int): Any {
    AudioStateIcon(hasBgmIfd, hasDub, onIconClicked)
    return Unit
}

@Composable
internal fun recomposeAudioStateIcon(hasBgmIfd: Boolean, hasDub: Boolean, onIconClicked: () -> Unit, changed: Int): Any {
    // Composes the icon exactly as restartAudioStateIcon does and likewise returns Unit.
    AudioStateIcon(hasBgmIfd, hasDub, onIconClicked)
    return Unit
}
