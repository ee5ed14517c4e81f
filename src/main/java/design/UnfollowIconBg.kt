package design

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The pill background of a not-yet-followed action button. */
@Composable
fun Modifier.unfollowIconBg(): Modifier = this.background(AppTheme.colors.accent, RoundedCornerShape(percent = 50))
