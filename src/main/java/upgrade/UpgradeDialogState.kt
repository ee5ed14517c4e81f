package upgrade

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.callelor.moment.common.bean.upgrade.UpgradeData

/** Initial states of an upgrade prompt: the update shown (none yet) and whether it shows. */
object UpgradeDialogState {
    @JvmStatic
    fun createState(): MutableState<UpgradeData?> = mutableStateOf(null)

    @JvmStatic
    fun createDefaultState(): MutableState<Boolean> = mutableStateOf(false)
}
