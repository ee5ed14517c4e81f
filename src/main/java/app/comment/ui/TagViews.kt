package app.comment.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The commenter's name tag as its callers recompose it. */
object TagViews {
    // The tag composed again with the same arguments (colours as their packed values; [changed] is the caller's change mask).
    @JvmStatic
    @Composable
    fun recomposeTag(modifier: Modifier, backgroundColor: Long, textColor: Long, text: String, changed: Int, default: Int): Any {
        Tag(modifier, Color(backgroundColor.toULong()), Color(textColor.toULong()), text)
        return Unit
    }
}
