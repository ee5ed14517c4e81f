package design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shared sizes of the full-screen sheets. */
object AppDimens {
    /** Height of the bottom action button the sheets keep clear of. */
    val BottomButtonHeight: Dp = 56.dp
}
