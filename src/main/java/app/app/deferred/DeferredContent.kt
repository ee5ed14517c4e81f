package app.app.deferred

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.deferred.CustomStyleDetailDialog

/** Default text callback of the deferred content: ignored. */
fun onDeferredText(text: String): Any = Unit

/** Restart of [CustomStyleDetailDialog] with its captured arguments (ComposeThunk type 1). */
fun renderDeferredContent(styleId: String, creatorNickname: String, pageTopic: String, refer: String, pageId: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit, changed: Int, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = { CustomStyleDetailDialog(styleId, creatorNickname, pageTopic, refer, pageId, onDismiss, onConfirm) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
