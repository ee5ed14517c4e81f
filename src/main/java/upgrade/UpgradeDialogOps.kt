package upgrade

import androidx.compose.runtime.Composable
import com.callelor.moment.common.bean.upgrade.UpgradeData

/** The upgrade dialog composed again with the same arguments. */
object UpgradeDialogOps {
    @JvmStatic
    @Composable
    fun upgradeDialogContent(data: UpgradeData, onDismissRequest: () -> Unit): Any {
        ForceUpdateDialog(data, onDismissRequest)
        return Unit
    }
}
