/*
 * Draws a full-screen overlay whose lower part is a gradient panel with an all-caught-up message
 * and a pill-shaped button. A tap on the button calls onNavigateToHome, and a tap anywhere else
 * calls onDismiss. Neither tap shows a press indication. The overlay never hides itself, so the
 * caller must react to onDismiss.
 */
package app.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.audiocache.UiHelpers
import theme.AppTheme

import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * overlayColor sets the gradient's bottom color, and copy(alpha = 0.9f) replaces whatever alpha it
 * carried.
 */
@Composable
fun FriendsGuideOverlay(
    overlayColor: Color,
    onDismiss: () -> Unit,
    onNavigateToHome: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each source is remembered so it stays the same object across recompositions; paired with
    // indication = null, taps leave no ripple.
    val closeInteraction = remember { MutableInteractionSource() }
    val goHomeInteraction = remember { MutableInteractionSource() }

    // The outer box keeps clear of the bottom 49dp strip, so that strip is neither covered nor
    // made clickable here; taps no child consumes reach onDismiss.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 49.dp)
            .clickable(
                interactionSource = closeInteraction,
                indication = null,
                onClick = onDismiss,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Of the panel's 294dp height, the 142dp top and 44dp bottom padding leave 294 - 142 - 44
        // = 108dp for the message and button; the gradient runs from the theme background down to
        // overlayColor.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(294.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            AppTheme.colors.background,
                            overlayColor.copy(alpha = 0.9f),
                        ),
                    ),
                )
                .padding(top = 142.dp, bottom = 44.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(HomeStringIds.home_friends_all_caught_up),
                    color = AppTheme.colors.primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
                UiHelpers.spacerHeight(24f, Modifier)
                // The button's own clickable consumes its tap, so pressing it navigates home
                // without reaching the outer dismiss handler; padding comes last, so the rounded
                // fill and tap area include the inset.
                Row(
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.primary,
                            shape = RoundedCornerShape(28.dp),
                        )
                        .clickable(
                            interactionSource = goHomeInteraction,
                            indication = null,
                            onClick = onNavigateToHome,
                        )
                        .padding(horizontal = 24.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The icon has no description; the label beside it names the action.
                    Icon(
                        painter = painterResource(HomeDrawableIds.icon_black_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    UiHelpers.spacerWidth(8f, Modifier)
                    Text(
                        text = stringResource(HomeStringIds.home_friends_go_home_more),
                        color = AppTheme.colors.secondary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                    )
                }
            }
        }
    }

}
