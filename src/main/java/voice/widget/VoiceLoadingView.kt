/*
 * Draws one placeholder row for the voice list: two pill-shaped bars side by side and a thin
 * full-width divider. Every box is anchored to the bottom edge, either directly or through the
 * icon bar. The row wraps its content height, so the tallest bar, at 15.dp, sets the row's height.
 */
package voice.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import theme.AppTheme

@Composable
@Preview(showBackground = true)
fun VoiceLoadingView() {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Each reference both places its own box and serves as an anchor for the other boxes.
        val (voiceIcon, voiceTags, voiceFeedback) = createRefs()
        Box(
            modifier = Modifier
                .constrainAs(voiceIcon) {
                    // These are the same calls as the first and third steps of ConstrainAsLambda:
                    // a 16.dp margin on start and 0.dp on bottom.
                    start.linkTo(parent.start, 16.dp)
                    bottom.linkTo(parent.bottom)
                    // The end of voiceIcon and the start of voiceTags point at each other, which
                    // lays the two bars out as a pair.
                    end.linkTo(voiceTags.start)
                }
                .width(112.dp)
                .height(15.dp)
                .background(AppTheme.colors.container, CircleShape)
        )
        Box(
            modifier = Modifier
                .constrainAs(voiceTags) {
                    start.linkTo(voiceIcon.end)
                    // This takes bottom from voiceIcon rather than the parent, so both placeholder
                    // bars line up on the same anchor.
                    bottom.linkTo(voiceIcon.bottom)
                }
                .width(72.dp)
                .height(12.dp)
                .background(AppTheme.colors.container, CircleShape)
        )
        Box(
            modifier = Modifier
                .constrainAs(voiceFeedback) {
                    // The divider is pinned to the bottom-end corner, and fillMaxWidth stretches
                    // it across the row, leaving a 0.5.dp line under the bars.
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppTheme.colors.container)
        )
    }
}
