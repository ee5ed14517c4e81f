/*
 * Draws a placeholder row with no text: a round 56dp shape on the left and two rounded bars on the
 * right, all filled with the theme background color. The bars are built through a private wrapper
 * that forwards to the shared rounded-background helper, and a second composable composes the row
 * and returns Unit.
 */
@file:JvmName("SearchEmptyItemKt")

package search.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
@Preview(showBackground = true)
fun SearchEmptyItem() {
    // Height wraps to the tallest child, the 56dp shape, and children sit 12dp apart, centred
    // vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 28dp corner radius is half of the 56dp side, so this square draws as a circle.
        Box(
            modifier = Modifier
                .background(AppTheme.colors.background, RoundedCornerShape(28.dp))
                .size(56.dp)
        )
        // weight(1f) hands the column all width left after the 56dp shape and the 12dp gap.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This top bar is 14dp tall and stops 86dp short of the column's end.
            Box(
                modifier = backgroundRounded(
                    radiusDp = 28f,
                    modifier = Modifier
                        .padding(end = 86.dp)
                        .fillMaxWidth()
                        .height(14.dp)
                        .fillMaxWidth(),
                    fillColor = AppTheme.colors.background
                )
            )
            // This bar is 10dp tall and 11dp lower, and it stops 86 + 70 = 156dp short, so it is
            // 70dp shorter than the top bar.
            Box(
                modifier = backgroundRounded(
                    radiusDp = 28f,
                    modifier = Modifier
                        .padding(top = 11.dp, end = 86.dp + 70.dp)
                        .height(10.dp)
                        .fillMaxWidth(),
                    fillColor = AppTheme.colors.background
                )
            )
        }
    }
}

/** SearchEmptyItem's restart: composes it again. */
@Composable
fun searchEmptyItemContent(changed: Int): Any {
    SearchEmptyItem()
    // Returning Unit satisfies the declared Any result type.
    return Unit
}

/** [app.audiocache.UiHelpers.backgroundRounded] under the names this item passes. */
private fun backgroundRounded(radiusDp: Float, modifier: Modifier, fillColor: androidx.compose.ui.graphics.Color): Modifier =
    app.audiocache.UiHelpers.backgroundRounded(radiusDp, modifier, fillColor)
