/*
 * Sets up log collection and upload at app start and retries pending uploads later. initialize
 * installs the logger callbacks, registers a header supplier that LogUploader calls on every
 * upload, and points Logan storage at a "logan_v1" directory. Each visibility change starts a
 * background pass that re-sends every date LogUploader still has recorded as pending. Activity
 * lifecycle callbacks are passed straight through to the matching UiHelpers validate functions,
 * with the saved-state bundle forwarded only for onActivitySaveInstanceState.
 */
package app.logupload

import android.app.Activity
import android.os.Bundle
import app.analytics2.AppLogCallbacks
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.network.NetworkHeaders
import com.callelor.moment.common.utils.DeviceIdUtil
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.audiocache.UiHelpers.validateActivityCreate as onActivityCreate
import app.audiocache.UiHelpers.validateActivityDestroy as onActivityDestroy
import app.audiocache.UiHelpers.validateActivityPause as onActivityPause
import app.audiocache.UiHelpers.validateActivityResume as onActivityResume
import app.audiocache.UiHelpers.validateActivitySaveState as onActivitySaveState
import app.audiocache.UiHelpers.validateActivityStart as onActivityStart
import app.audiocache.UiHelpers.validateActivityStop as onActivityStop
import logging.AppLogger
import logging.DebugSettings
import app.startup.AppInitTask
import storage.FileStorageHelper
import ltyb.UserSession

class AppLogInitializer : AppInitTask {

    /**
     * Created on first use, so no scope exists until the first visibility change. SupervisorJob
     * keeps one failed recovery job from cancelling the scope for later launches.
     */
    @get:JvmName("scopeValue")
    private val scope: CoroutineScope by lazy {
        getScope()
    }


    override fun initialize() {
        // Setup pluggable callbacks for core library to send logs
        AppLogger.setCallbacks(AppLogCallbacks(0))
        // Setup headers provider for HTTP log uploads
        LogUploader.setUploadCallback(
            {
                // The lambda is stored, not evaluated here. LogUploader calls it again for each
                // upload, so session and device values are read when the upload is built, not at
                // startup.
                buildLogHeaders()
            }
        )

        // Initialize logan wrapper
        LogUploader.init(
            BaseApplication.getInstance(),
            FileStorageHelper.getStoragePath(
                "logan_v1",
                false
            )
        )
    }

    private fun getScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Copies the base upload headers into a mutable map and then adds its own keys, and put
     * replaces any base header with the same name. LogUploader later adds appId and platform on
     * top and drops any Content-Type key.
     */
    private fun buildLogHeaders(): MutableMap<String, String> {
        // Add base log upload headers
        val additionalHeaders = NetworkHeaders.getLogUploadHeaders().toMutableMap()

        // Add debug flag
        additionalHeaders.put("isDebug", DebugSettings.isDebug().toString())

        // Add user ID
        additionalHeaders.put("unionId", UserSession.getUnionId())

        // Add device ID
        val appLogDid = ConfigHelper.getAppLogDid()
        // The stored AppLog device id wins. DeviceIdUtil is consulted only when that id is null.
        if (appLogDid != null) {
            additionalHeaders.put("deviceId", appLogDid)
        } else {
            additionalHeaders.put("deviceId", DeviceIdUtil.getDeviceId())
        }

        // Add build version info
        additionalHeaders.put("buildVersion", ConfigHelper.getJenkinsBuildNum())
        additionalHeaders.put("appVersion", ConfigHelper.getAppVersionName())

        return additionalHeaders
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // The pending set is read inside the coroutine on an IO thread, so the caller is not
        // blocked. isVisible is not checked, so becoming hidden also starts a pass, and two quick
        // changes run two passes.
        scope.launch {
            LogUploader.recoverPendingUploads(LogUploader.getPendingDates())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityCreate(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityDestroy(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityPause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityResume(activity)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        savedInstanceState: Bundle
    ) {
        onActivitySaveState(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        onActivityStart(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onActivityStop(activity)
    }
}
