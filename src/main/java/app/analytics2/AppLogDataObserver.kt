/*
 * Listens to AppLog's device id and remote configuration callbacks and logs each one, with three
 * of them also writing into app state.
 */
package app.analytics2

import com.bytedance.applog.IDataObserver
import com.callelor.moment.common.utils.helper.ConfigHelper
import logging.AppLogger
import org.json.JSONObject

/**
 * The id callbacks keep ConfigHelper's stored device id in step with the SDK and the A/B callback
 * hands the experiments to InjectTrigger; the other callbacks only log.
 */
class AppLogDataObserver : IDataObserver {

    override fun onIdLoaded(
        did: String,
        iid: String,
        ssid: String
    ) {
        AppLogger.i(
            AppLogHelper.TAG,
            "onIdLoaded: did=$did, iid=$iid, ssid=$ssid"
        )
        // Runs on every id load, so the stored did is overwritten each time.
        ConfigHelper.updateAppLogDid(did)
    }

    override fun onRemoteAbConfigGet(
        isNewUser: Boolean,
        abConfig: JSONObject
    ) {
        // The log labels the isNewUser flag as "changed".
        AppLogger.i(
            AppLogHelper.TAG,
            "onRemoteAbConfigGet: changed=$isNewUser, abConfig=$abConfig"
        )
        // The full abConfig is handed on whatever the value of isNewUser.
        app.config.InjectTrigger.update(abConfig)
    }

    override fun onRemoteIdGet(
        isNewUser: Boolean,
        oldDeviceId: String?,
        newDid: String,
        oldIid: String,
        newIid: String,
        oldSsid: String,
        newSsid: String
    ) {
        AppLogger.i(
            AppLogHelper.TAG,
            "onRemoteIdGet: changed=$isNewUser, oldDid=$oldDeviceId, newDid=$newDid, oldIid=$oldIid, newIid=$newIid, oldSsid=$oldSsid, newSsid=$newSsid"
        )
        // Only newDid is stored. The old ids and the new iid and ssid are only logged.
        ConfigHelper.updateAppLogDid(newDid)
    }

    override fun onAbVidsChange(
        vids: String,
        extVids: String
    ) {
        AppLogger.i(
            AppLogHelper.TAG,
            "onAbVidsChange: vids=$vids, extVids=$extVids"
        )
    }

    override fun onRemoteConfigGet(
        isNewUser: Boolean,
        remoteTestConfig: JSONObject?
    ) {
        // remoteTestConfig may be null, and the safe call logs it as null instead of throwing.
        AppLogger.i(
            AppLogHelper.TAG,
            "onRemoteConfigGet: changed=$isNewUser, config=${remoteTestConfig?.toString()}"
        )
    }
}
