package upgrade

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.moment.tasks.SuspendTaskLambda
import com.callelor.moment.common.bean.upgrade.UpgradeData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the upgrade prompt the main screen shows. upgrade_status 2 asks for an optional update
 * (the deep-link version check uses it too), 3 requires one; any other value, 1 when the server
 * leaves it out, means no update.
 */
object AppUpdateChecker {
    private const val STATUS_OPTIONAL = 2
    private const val STATUS_FORCE = 3

    private val forceUpdate = MutableStateFlow<UpgradeData?>(null)
    private val optionalUpdate = MutableStateFlow<UpgradeData?>(null)

    fun forceUpdateFlow(): StateFlow<UpgradeData?> = forceUpdate.asStateFlow()

    fun optionalUpdateFlow(): StateFlow<UpgradeData?> = optionalUpdate.asStateFlow()

    /**
     * Runs the version check (GET version/upgrade) while the owner's lifecycle lasts.
     */
    fun checkForUpdate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // Every index past 27 runs the task's version check.
            SuspendTaskLambda(28, null).invoke(this)
        }
    }

    fun handleUpgrade(data: UpgradeData) = showUpdate(data)

    fun showUpdate(data: UpgradeData) {
        when (data.upgradeStatus) {
            STATUS_FORCE -> forceUpdate.value = data
            STATUS_OPTIONAL -> optionalUpdate.value = data
        }
    }

    fun clearOptionalUpdate() {
        optionalUpdate.value = null
    }
}
