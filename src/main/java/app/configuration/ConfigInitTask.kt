package app.configuration

import app.config.ConfigManager
import app.startup.AppInitTask
import com.callelor.moment.common.utils.helper.ConfigHelper

/**
 * Fetches the common config (GET users/configs/common) at start once the privacy agreement is
 * given, from an earlier launch or from this one.
 */
object ConfigInitTask : AppInitTask {

    override fun initialize() {
        if (ConfigHelper.isPrivacyAgreement()) {
            ConfigManager.fetchConfig(null)
        }
    }

    override fun onPrivacyAgreed() {
        ConfigManager.fetchConfig(null)
    }
}
