package upgrade

import androidx.compose.runtime.Composable
import com.callelor.moment.common.bean.upgrade.UpgradeData

/** The upgrade dialog composed again with the same arguments. */
object UpgradeDialogOps {
    /** The upgrade dialog's default button callbacks, which do nothing. */
    @JvmStatic
    fun onConfirm(): Any = Unit

    @JvmStatic
    fun onCancel(): Any = Unit

    @JvmStatic
    fun onDismiss(): Any = Unit

    @JvmStatic
    @Composable
    fun upgradeDialogContent(data: UpgradeData, onDismissRequest: () -> Unit): Any {
        ForceUpdateDialog(data, onDismissRequest)
        return Unit
    }

    /** Restart of [ForceUpdateDialogPreview]. */
    @JvmStatic
    fun show(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
        val content: @Composable () -> Unit = { ForceUpdateDialogPreview() }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }
}
