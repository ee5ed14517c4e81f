/*
 * Starts the security device SDK and, once it reports success, waits two seconds on an IO
 * coroutine. It then fetches a device token and passes it to a fingerprint verification use case.
 * The converter task's exposure starts only when verification succeeds with hasRisk exactly false.
 * Every outcome is reported as a risk_info_update event with a status code. Any nonzero status
 * also sets the shared risk flag in ConfigHelper and rebuilds the AppLogHelper common params. The
 * whole chain begins with init().
 */
package device

import app.analytics2.AppLogEventBuilder
import app.analytics2.AppLogHelper
import app.config2.AppFlavorConfig
import app.config2.getFlavor
import app.converter.AppConverterInitTask
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.utils.DeviceIdUtil
import com.callelor.moment.common.utils.helper.ConfigHelper
import fingerprint.DeviceFingerprintResult
import fingerprint.UploadDeviceFingerprintUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import net.security.device.api.SecurityDevice
import net.security.device.api.SecurityToken

class AliYunDeviceWrapper {
    /**
     * Built through the companion factory on the first .value call, which happens only after a
     * token has been obtained.
     */
    val uploadDeviceFingerprintUseCase: Lazy<UploadDeviceFingerprintUseCase> = lazy { newUploadFingerprintUseCase() }

    /**
     * Only read when verification returns hasRisk false, so on every other outcome the converter
     * task is never constructed.
     */
    val appConverterInitTask: Lazy<AppConverterInitTask> = lazy { newAppConverterInitTask() }

    fun init() {
        Logger2.logI("initWithOptions", TAG)
        val config = mutableMapOf<String, String>()
        // The options map is passed empty. The SDK reports its init result code to
        // onSecuritySdkInit, which drives the rest of the chain.
        SecurityDevice.getInstance().initWithOptions(BaseApplication.getInstance(), AppFlavorConfig.getFlavor().appKey, config, ::onSecuritySdkInit)
    }

    private fun onSecuritySdkInit(code: Int) {
        Logger2.logE("SecurityInitListener code: $code", TAG)
        // The raw init code is reported before the branch, so failed inits are recorded as well as
        // successful ones.
        AppLogEventBuilder.create("aliyun_device_token_init").apply {
            putString("init_code", code.toString())
            reportAsync()
        }
        when (code) {
            // 10000: SDK initialized successfully
            10000 -> {
                // A new scope is created for each callback and is not stored, so nothing here can
                // cancel the delayed work.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    try {
                        Logger2.logI("等待2秒后获取设备token，确保数据采集完成", TAG)
                        // 等待2秒后再获取设备token，让阿里云sdk有足够的时间采集设备信息
                        delay(2000)

                        // 获取设备Token并上传
                        val deviceToken = fetchDeviceToken()
                        // Null covers both a token code other than 10000 and a null token under
                        // that code. Both report -2 and stop.
                        if (deviceToken == null) {
                            Logger2.logE("设备token为空，巨量引擎SDK不会初始化", TAG)
                            trackRiskInfoUpdate(-2)
                            return@launch
                        }

                        // A missing AppLog did is sent as an empty user id rather than skipping
                        // verification.
                        val appLogDid = ConfigHelper.getAppLogDid() ?: ""
                        val device = DeviceIdUtil.getDeviceId()
                        val useCaseResult = uploadDeviceFingerprintUseCase.value.verifyDeviceFingerprint(
                            deviceToken = deviceToken,
                            userId = appLogDid,
                            deviceId = device
                        )

                        when (useCaseResult) {
                            is DeviceFingerprintResult.Success -> {
                                // Comparing with false sends a null hasRisk to the risk branch.
                                // For example, hasRisk=null reports 1, just as true does.
                                if (useCaseResult.hasRisk == false) {
                                    Logger2.logI("设备指纹验证成功且无风险(has_risk=false)，开始初始化巨量引擎SDK", TAG)
                                    trackRiskInfoUpdate(0)
                                    // This is the only path that reports 0, and exposure is
                                    // started on the main dispatcher.
                                    withContext(Dispatchers.Main) { appConverterInitTask.value.startConverterExposure() }
                                } else {
                                    Logger2.logE("设备指纹验证成功，但has_risk=${useCaseResult.hasRisk?.toString() ?: "null"}，巨量引擎SDK不会初始化", TAG)
                                    trackRiskInfoUpdate(1)
                                }
                            }
                            is DeviceFingerprintResult.Failure -> {
                                Logger2.logE("设备指纹验证失败: ${useCaseResult.message}, 错误码=${useCaseResult.code}. " +
                                             "巨量引擎SDK不会初始化", TAG)
                                trackRiskInfoUpdate(-1)
                            }
                        }
                    } catch (t: Throwable) {
                        Logger2.logE("上传设备指纹验证过程发生异常，巨量引擎SDK不会初始化", TAG)
                        Logger2.getLogWTF(t)
                        trackRiskInfoUpdate(-2)
                    }
                }
            }
            else -> {
                Logger2.logE("阿里云SDK初始化失败，错误码: $code，巨量引擎SDK不会初始化", TAG)
                trackRiskInfoUpdate(-2)
            }
        }
    }

    companion object {
        private const val TAG = "AliYunDeviceWrapper"

        @JvmStatic
        fun newUploadFingerprintUseCase(): UploadDeviceFingerprintUseCase {
            return UploadDeviceFingerprintUseCase()
        }

        @JvmStatic
        fun newAppConverterInitTask(): AppConverterInitTask {
            return AppConverterInitTask(BaseApplication.getInstance())
        }

        /**
         * Reads the SDK token synchronously, logs it and tracks its code and blankness, then keeps
         * the token only when the code is 10000. A blank token under that code is still returned.
         */
        fun fetchDeviceToken(): String? {
            return SecurityDevice.getInstance().deviceToken
                .also { result ->
                    trackDeviceTokenResult(result)
                    Logger2.logE("getSecureDeviceToken: ${result.code},${result.token.isNullOrBlank()}", TAG)
                }
                .run {
                    if (10000 == code) {
                        token
                    } else {
                        null
                    }
                }
        }

        private fun trackDeviceTokenResult(result: SecurityToken) {
            AppLogEventBuilder.create("aliyun_device_token").apply {
                putString("token_code", result.code.toString())
                putBoolean("token_empty", result.token.isNullOrBlank())
                reportAsync()
            }
        }

        /**
         * Statuses used here are 0 (no risk), 1 (risk true or unknown), -1 (verification failure)
         * and -2 (no token, exception or SDK init failure). Any nonzero value sets the risk flag
         * to true, and nothing in this class clears it.
         */
        fun trackRiskInfoUpdate(updatedStatus: Int) {
            AppLogEventBuilder.create("risk_info_update").apply {
                putString("risk_result", updatedStatus.toString())
                reportAsync()
            }

            if (updatedStatus != 0) {
                ConfigHelper.hasRiskForAppLogCache.set(true)
                AppLogHelper.initCommonParams()
            }
        }
    }
}
