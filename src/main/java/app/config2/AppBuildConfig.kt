package app.config2

import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.DeviceIdUtil

/** Build-level values that the SDK setups and reports read. */
object AppBuildConfig {
    /** The authority of the app's FileProvider, as the manifest declares it. */
    val FILE_PROVIDER_AUTHORITIES: String
        get() = BaseApplication.appContext.packageName + ".fileprovider"

    val DEVICE_ID: String
        get() = DeviceIdUtil.getDeviceId()
}
