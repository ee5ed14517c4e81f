package mellazo.typing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A text field's decoration box: the inner field, start-aligned across the width. */
object CommentSelectLambda {
    @JvmStatic
    fun renderCommentSelect(state: MutableState<*>, innerTextField: @Composable () -> Unit, composer: Composer, changed: Int): Any {
        val content: @Composable () -> Unit = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                innerTextField()
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }
}
