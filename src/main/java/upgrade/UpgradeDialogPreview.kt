package upgrade

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.tooling.preview.Preview
import com.callelor.moment.common.bean.upgrade.UpgradeData

@Preview
@Composable
fun ForceUpdateDialogPreview() {
    ForceUpdateDialog(UpgradeData(), onDismissRequest = {})
}

@Preview
@Composable
fun OptionalUpdateDialogPreview() {
    OptionalUpdateDialog(UpgradeData(), onDismissRequest = {}, selected = {})
}

/** Restart of [OptionalUpdateDialogPreview]. */
fun recomposePreview(changed: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = { OptionalUpdateDialogPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
