package action

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** A one-action overlay: a tap anywhere on it runs the action. */
object ActionClickCallback {
    @Composable
    fun Content(onClick: () -> Unit) {
        Box(modifier = Modifier.fillMaxSize().clickable(onClick = onClick))
    }

    /** Restart of [Content] with its captured arguments. */
    @JvmStatic
    fun render(onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
        val content: @Composable () -> Unit = { Content(onClick) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }
}
