package colorutil

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours that do not follow the light or dark theme, for backgrounds built outside
 * composition (top-level brushes, dialog windows) and for the chat and question pages.
 */
object Palette {

    val background = Color(0xFFF5F6F8)

    val greyNew05_00 = Color(0x000D0D0D)
    val greyNew05_8 = Color(0x140D0D0D)
    val greyNew05_24 = Color(0x3D0D0D0D)
    val greyNew10 = Color(0xFF1A1A1A)

    val ChatBgGradient1 = Color(0xFFE9E3FF)
    val ChatBgGradient2 = Color(0xFFF0EBFF)
    val ChatBgGradient3 = Color(0xFFF5F2FF)
    val ChatBgGradient4 = Color(0xFFF9F7FF)
    val ChatBgGradient5 = Color(0xFFFBFAFF)
    val ChatBgGradient6 = Color(0xFFFDFDFF)
    val ChatBgGradient7 = Color(0xFFFFFFFF)
    val InputBarBackground = Color(0xFFFFFFFF)

    fun defaultBackground() = Color(0xFFFFFFFF)

    fun selectedColor() = Color(0xFF7C5CFF)

    fun unselectedColor() = Color(0xFFD9D9D9)

    fun gradientTop() = Color(0xFFEDE9FF)

    fun gradientUpper() = Color(0xFFF6F3FF)

    fun gradientLower() = Color(0xFFFFFFFF)

    fun panelBackground() = Color(0xFFF7F7F9)

    fun bubbleColor() = Color(0xFF7C5CFF)

    fun textColor() = Color(0xFFFFFFFF)

    fun shadowColor() = Color(0x1F000000)

    fun inputBarBackground() = InputBarBackground

    fun cursorColor() = Color(0xFF7C5CFF)

    fun windowBackground() = Color(0x00000000)
}
