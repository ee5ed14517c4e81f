package previews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.tooling.preview.Preview
import app.picker.ShareDialog

/** The share screen with its default arguments and no share items. */
@Preview
@Composable
fun ScreenPreview() {
    ShareDialog(initialShareData = emptyList(), onDismiss = {})
}

/** Restart of [ScreenPreview]. */
fun recomposePreview(changed: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = { ScreenPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
