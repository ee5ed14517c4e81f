package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Fixed sizes of the creation screens' bars, inputs and buttons. */
object AddStoryDimens {
    val buttonHeight: Dp = 48.dp
    val titleBarHeight: Dp = 44.dp
    val topBarHeight: Dp = titleBarHeight
    val inputHeight: Dp = 56.dp
    val bottomButtonHeight: Dp = 48.dp
    val topSpacing: Dp = 12.dp
    val height: Dp = 56.dp

    fun buttonHeight(): Dp = buttonHeight
    fun titleBarHeight(): Dp = titleBarHeight
    fun topBarHeight(): Dp = topBarHeight
    fun inputHeight(): Dp = inputHeight
    fun inputBarHeight(): Dp = inputHeight
    fun bottomButtonHeight(): Dp = bottomButtonHeight
    fun bottomBarHeight(): Dp = 64.dp
    fun recordHeight(): Dp = 160.dp
    fun voiceInputHeight(): Dp = 160.dp
    fun asrHeight(): Dp = 160.dp
    fun asrButtonHeight(): Dp = buttonHeight
    fun unlockButtonHeight(): Dp = 44.dp
    fun saveButtonHeight(): Dp = 44.dp
    fun innerButtonHeight(): Dp = 36.dp
    fun buttonSize(): Dp = 40.dp
    fun topPadding(): Dp = topSpacing
    fun height(): Dp = height

    /** Horizontal offset, in dp, of a card sliding in. */
    fun getSlideAnimOffset(): Int = 24
}
