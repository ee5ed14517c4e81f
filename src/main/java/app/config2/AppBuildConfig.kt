package app.config2

import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.DeviceIdUtil
import com.callelor.moment.common.utils.helper.ConfigHelper

/** Build-level values that the SDK setups and reports read. */
object AppBuildConfig {
    /** The authority of the app's FileProvider, as the manifest declares it. */
    val FILE_PROVIDER_AUTHORITIES: String
        get() = BaseApplication.appContext.packageName + ".fileprovider"

    val DEVICE_ID: String
        get() = DeviceIdUtil.getDeviceId()

    /** The app's package name. */
    val APPLICATION_ID: String
        get() = BaseApplication.appContext.packageName

    /** The folder under which the app keeps its own files, such as the audio caches: its cache folder. */
    val APPLICATION_PATH: String
        get() = BaseApplication.appContext.cacheDir.path

    /** The installed version's name. */
    val VERSION_NAME: String
        get() = ConfigHelper.getAppVersionName()
}
