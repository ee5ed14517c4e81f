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
}
