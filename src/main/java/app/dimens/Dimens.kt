package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared bar and button heights. Screens pad their content by titleBarHeight so it starts below
 * a title bar drawn on top of it.
 */
object Dimens {
    val titleBarHeight: Dp = 44.dp
    val topBarHeight: Dp = 44.dp
    val buttonHeight: Dp = 48.dp
    val bottomButtonHeight: Dp = 48.dp
}
