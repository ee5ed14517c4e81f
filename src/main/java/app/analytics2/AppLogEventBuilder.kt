package app.analytics2

import app.audiocache.UiHelpers
import com.bytedance.applog.AppLog
import com.callelor.moment.common.bean.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import ltyb.UserSession
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Instances are made through create, or the constructor that also puts a first param. Fill in the
 * params, then call reportAsync once. The put methods return the builder, so calls can be chained.
 */
class AppLogEventBuilder private constructor(private val eventName: String) {

    /** An event whose clicked element is put under [clickNameScope]. */
    constructor(eventName: String, clickNameScope: String, clickName: String?) : this(eventName) {
        putString(clickNameScope, clickName)
    }

    internal val params = JSONObject()
    /**
     * Always true, so every report adds user fields when possible.
     */
    private val includeUserInfo = true

    companion object {
        private const val TAG = "AppLogEventBuilder"
        private val appLogScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Volatile so a replaced map is seen by the report coroutines running on IO threads.
         */
        @Volatile
        internal var commonParams: Map<String, String> = emptyMap()

        fun create(eventName: String): AppLogEventBuilder {
            return AppLogEventBuilder(eventName)
        }

        /** The same builder as [create]. */
        fun newEvent(eventName: String): AppLogEventBuilder = create(eventName)

        /** An event whose clicked element is put under [clickNameScope]. */
        fun create(eventName: String, clickNameScope: String, clickName: String?): AppLogEventBuilder {
            return AppLogEventBuilder(eventName, clickNameScope, clickName)
        }

        /** The same builder as [create]. */
        fun createEvent(eventName: String): AppLogEventBuilder = create(eventName)

        /** The same builder as [create] with a first param. */
        fun createEvent(eventName: String, clickNameScope: String, clickName: String?): AppLogEventBuilder =
            create(eventName, clickNameScope, clickName)

        /** The same builder as [create]. */
        fun event(eventName: String): AppLogEventBuilder = create(eventName)

    }

    /** The same builder as the companion's create. */
    object EventBuilderFactory {
        fun create(eventName: String): AppLogEventBuilder = AppLogEventBuilder.create(eventName)
    }

    init {
        // Each event gets its own random client_uuid. A caller putting the same key overwrites it,
        // but commonParams never does.
        params.put("client_uuid", UUID.randomUUID().toString())
    }

    /** A value of any type: numbers and booleans keep their type, anything else goes as its text. */
    fun put(key: String, value: Any?): AppLogEventBuilder = when (value) {
        is Number -> putNumber(key, value)
        is Boolean -> putBoolean(key, value)
        else -> putString(key, value?.toString())
    }

    fun putString(key: String, value: String?): AppLogEventBuilder = apply {
        // A null value is skipped and leaves any earlier value for that key unchanged.
        value?.let {
            try {
                params.put(key, value)
            } catch (e: Exception) {
                "添加字符串参数失败: $key = $value, ${e.message}".apply {
                    AppLogger.error(TAG, this)
                }
            }
        }
    }

    /** The same as [putString]. */
    fun addParam(key: String, value: String?): AppLogEventBuilder = putString(key, value)

    /** The same as [putString], under the name the dubbing panel's events use. */
    fun extraField(key: String, value: String?): AppLogEventBuilder = putString(key, value)

    /** The same as [putAll], under the name the dubbing panel's events use. */
    fun extraFields(paramsMap: Map<*, *>): AppLogEventBuilder = putAll(paramsMap)

    /** The same as [putAll], under the name the question creator's enter event uses. */
    fun addParams(paramsMap: Map<*, *>): AppLogEventBuilder = putAll(paramsMap)

    /** The same as [putString]. */
    fun param(key: String, value: String?): AppLogEventBuilder = putString(key, value)

    fun putNumber(key: String, value: Number?): AppLogEventBuilder = apply {
        value?.let {
            try {
                // Numbers are stored as strings, for example 3.5 becomes "3.5".
                params.put(key, value.toString())
            } catch (e: Exception) {
                "添加数字参数失败: $key = $value, ${e.message}".apply {
                    AppLogger.error(TAG, this)
                }
            }
        }
    }

    fun putBoolean(key: String, value: Boolean?): AppLogEventBuilder = apply {
        value?.let {
            try {
                params.put(key, it.toReportString())
            } catch (e: Exception) {
                "添加布尔参数失败: $key = $value, ${e.message}".apply {
                    AppLogger.error(TAG, this)
                }
            }
        }
    }

    fun putAll(paramsMap: Map<*, *>): AppLogEventBuilder = apply {
        try {
            for (entry in paramsMap.entries) {
                // A key that is not a String throws ClassCastException and stops the remaining
                // entries. Entries already added stay in place.
                val key = entry.key as String
                val value = entry.value
                if (value != null) {
                    when (value) {
                        is String -> params.put(key, value)
                        is Number -> params.put(key, value.toString())
                        is Boolean -> params.put(key, value.toReportString())
                        is JSONObject -> params.put(key, value)
                        else -> params.put(key, value.toString())
                    }
                }
            }
        } catch (e: Exception) {
            "批量添加参数失败: ${e.message}".apply {
                AppLogger.error(TAG, this)
            }
        }
    }

    /** The same as [putNumber]. */
    fun putInt(key: String, value: Int?): AppLogEventBuilder = putNumber(key, value)

    fun putInputMethods(value: List<*>) {
        try {
            val jsonArray = JSONArray()
            for (item in value) {
                // Items go into the array as they are, with no string conversion unlike the other
                // put methods.
                jsonArray.put(item)
            }
            params.put("input_method_list", jsonArray)
        } catch (e: Exception) {
            "添加List参数失败: input_method_list, ${e.message}".apply {
                AppLogger.error(TAG, this)
            }
        }
    }

    fun reportAsync() {
        try {
            // params is read later on an IO coroutine, so the builder should not be changed after
            // this call.
            appLogScope.launch {
                buildAndReport()
            }
        } catch (e: Exception) {
            "异步事件上报失败: $eventName, ${e.message}".apply {
                AppLogger.info(TAG, this)
            }
        }
    }

    /** The same as [reportAsync]. */
    fun report() = reportAsync()

    /** The same as [reportAsync]: the dubbing panel's events end with it once their params are in. */
    fun executePayloadCleanup() = reportAsync()

    /** The same as [reportAsync]. */
    fun send() = reportAsync()

    /** Puts the two pairs and reports, as UiHelpers.dispatchPair does. */
    fun dispatchPair(keyA: String, valA: String, keyB: String, valB: String) =
        UiHelpers.dispatchPair(this, keyA, valA, keyB, valB)

    internal fun buildAndReport() {
        try {
            // 添加用户信息
            if (includeUserInfo) {
                // User fields are read when the coroutine runs, not when the event was created,
                // and they overwrite caller values for the same keys.
                addUserInfo()
            }

            // 添加时间戳
            try {
                // The timestamp is the send time in ms and replaces any timestamp the caller set.
                params.put("timestamp", System.currentTimeMillis())
            } catch (e: Exception) {
                "添加时间戳失败: ${e.message}".apply {
                    AppLogger.error(TAG, this)
                }
            }

            // 补充未设置的公共参数字段
            for (entry in commonParams.entries) {
                val key = entry.key
                val value = entry.value
                // Common params only fill keys the event lacks, so values set on the event take
                // priority.
                if (!params.has(key)) {
                    params.put(key, value)
                }
            }

            "上报事件: $eventName, 参数: $params".apply {
                AppLogger.debug(TAG, this)
            }

            // 上报事件
            AppLog.onEventV3(eventName, params)
        } catch (e: Exception) {
            "事件上报失败: $eventName, ${e.message}".apply {
                AppLogger.info(TAG, this)
            }
        }
    }

    private fun addUserInfo() {
        try {
            val userId = UserSession.getUserId()
            val userProfile: UserProfile? = UserSession.getUserProfile()

            // A blank user id is left out, while a null nickname or shortId is sent as an empty
            // string.
            if (userId.isNotBlank()) {
                params.put("user_id", userId)
            }

            userProfile?.let {
                params.put("user_nickname", it.nickname ?: "")
                params.put("user_short_id", it.shortId ?: "")
            }
        } catch (e: Exception) {
            "添加用户信息失败: ${e.message}".apply {
                AppLogger.error(TAG, this)
            }
        }
    }
}
