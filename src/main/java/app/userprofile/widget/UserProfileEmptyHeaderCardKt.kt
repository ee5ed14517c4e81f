/*
 * Draws a fixed skeleton header: a 96dp circle beside three rounded bars, with a wide 48dp bar
 * below, all in the theme's placeholder colour. It takes no parameters and holds no state, so it
 * looks the same on every composition and can be previewed directly.
 */
@file:JvmName("UserProfileEmptyHeaderCardKt")

package app.userprofile.widget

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Preview
@Composable
fun UserProfileEmptyHeaderCard() {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Children are centred vertically, so the bar stack (3×18dp + 2×16dp = 86dp) sits 5dp
        // below the top of the 96dp circle.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // CircleShape on a square size gives a full circle, and on the bars below it gives
            // pill-shaped ends.
            Box(
                Modifier
                    .size(96.dp)
                    .background(AppTheme.colors.placeholder, CircleShape)
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before background, so the fill stops 126dp short of the column's
                // end and the bar is shortened rather than padded. The third bar uses 86dp and
                // ends up 40dp longer.
                Box(
                    Modifier
                        .padding(end = 126.dp)
                        .height(18.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.placeholder, CircleShape)
                )
                Box(
                    Modifier
                        .padding(end = 126.dp)
                        .height(18.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.placeholder, CircleShape)
                )

                Box(
                    Modifier
                        .padding(end = 86.dp)
                        .height(18.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.placeholder, CircleShape)
                )
            }

        }

        // The 4dp top padding plus the row's 20dp bottom padding leaves a 24dp gap above this bar.
        Box(
            Modifier
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(AppTheme.colors.placeholder, CircleShape)
        )
    }
}

/** UserProfileEmptyHeaderCard's restart: composes it again. */
@Composable
fun emptyHeaderCardContent(changed: Int): Any {
    // The changed flags are ignored, so the card is always composed again, and Unit is returned as
    // Any.
    UserProfileEmptyHeaderCard()
    return Unit
}
