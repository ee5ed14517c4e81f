package avatar

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The thin round outline every avatar image gets, in the theme's border colour. */
@Composable
fun Modifier.avatarBorder(color: Color = AppTheme.colors.border): Modifier = this.border(0.5.dp, color, CircleShape)
