/*
 * Pushes user, device and environment data into AppLog's custom header and builds the common event
 * params. Session and config state is read at call time, so the values reflect the last call. The
 * object also holds the attribution processor, whose presence lets AppLogCallbacks forward
 * attribution data.
 */
package app.analytics2

import com.bytedance.applog.AppLog
import com.callelor.moment.common.utils.DeviceIdUtil
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.attribution.AttributionDataProcessor
import app.config2.ServerConfig
import app.config2.ServerEnv
import app.date.getHour
import app.date.isToday
import app.date.isWithinRecentMillis
import ltyb.UserSession

object AppLogHelper {
    val TAG = "AppLogHelper"
    fun initCommonParams() {
        val headerInfo = HashMap<String, Any>()

        // 设置user id，用于区别不同用户，可为空，不为空的时候必须为number
        val accountId = UserSession.getUserId()
        // User fields are added only for a non-blank id. A non-numeric id such as "u12" becomes
        // user id -1, while "12" becomes 12.
        if (accountId.isNotBlank()) {
            AppLog.setUserID(accountId.toLongOrNull() ?: -1L)
            // 设置user unique id，区别不同用户，可为空
            AppLog.setUserUniqueID(accountId)
            headerInfo["user_id"] = accountId
            headerInfo["guest_mode"] = if (UserSession.isLoggedIn) 0 else 1
            headerInfo["user_group"] = UserSession.getCurrentUser().userGroup
        }

        // 自定义公参header未涉及到的字段
        if (ConfigHelper.isPrivacyAgreement()) {
            headerInfo["user_device_id"] = DeviceIdUtil.getDeviceId()
        }

        //服务环境
        when (ServerConfig.serverType.getOrDefault(ServerConfig.getCurrentServerType())) {
            ServerEnv.ONLINE -> "star"
            ServerEnv.PPE_1 -> "ppe-star-1"
            ServerEnv.TEST -> "test-star"
            ServerEnv.TEST_1 -> "test-star-1"
            ServerEnv.TEST_2 -> "test-star-2"
            ServerEnv.TEST_3 -> "test-star-3"
            ServerEnv.TEST_4 -> "test-star-4"
            ServerEnv.TEST_5 -> "test-star-5"
            ServerEnv.MOCK -> "mock-proxy"
            else -> throw NoWhenBranchMatchedException()
        }.let { headerInfo["service_environment"] = it }

        AppLog.setHeaderInfo(headerInfo)

        // 通用参数
        val createTime = UserSession.getCurrentUser().createdAt?.toLong()?.times(1000L)
        val commonParams = mapOf(
            "is_ali_risk" to ConfigHelper.hasRiskForAppLogCache.value.toReportString(),
            "is_first_24hour" to isWithinRecentMillis(
                createTime,
                getHour(24)
            ).toReportString(),
            "is_first_day" to isToday(createTime).toReportString()
        )
        // Replaces the previous map rather than merging into it.
        AppLogEventBuilder.commonParams = commonParams
    }

    /**
     * Nothing here clears it once it is set.
     */
    var attributionProcessor: AttributionProcessor? = null
        private set

    fun setAttributionProcessor(processor: AttributionDataProcessor) {
        attributionProcessor = processor
    }
}
