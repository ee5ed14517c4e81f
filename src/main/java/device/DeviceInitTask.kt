package device

import app.init.InitTaskFactory
import app.startup.AppInitTask
import com.callelor.moment.common.utils.helper.ConfigHelper

/**
 * Starts the device security SDK ([AliYunDeviceWrapper]) once the privacy agreement is given,
 * from an earlier launch or from this one.
 */
object DeviceInitTask : AppInitTask {

    @Suppress("UNCHECKED_CAST")
    private val deviceHelper: AliYunDeviceWrapper by lazy(InitTaskFactory(10) as () -> AliYunDeviceWrapper)

    override fun initialize() {
        if (ConfigHelper.isPrivacyAgreement()) {
            deviceHelper.init()
        }
    }

    override fun onPrivacyAgreed() {
        deviceHelper.init()
    }
}
