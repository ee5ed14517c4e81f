package oss.credentials

import app.config.ConfigManager
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.callelor.moment.common.BaseApplication
import logging.AppLogger

/**
 * Holds one OSS client, built on first use against the endpoint of the "oss" config group with STS
 * credentials from [CustomOssCredentialProvider]. [invalidate] drops it after a failed upload so
 * the next one starts fresh.
 */
object OssClientProvider {
    private const val TAG = "OssClientProvider"
    private const val DEFAULT_END_POINT = "https://oss-cn-shanghai.aliyuncs.com"

    @Volatile
    private var client: OSS? = null

    @Synchronized
    fun getClient(): OSS? {
        client?.let { return it }
        return try {
            val endpoint = ConfigManager.getConfigGroup("oss")?.get("endpoint") as String? ?: DEFAULT_END_POINT
            val conf = ClientConfiguration().apply {
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }
            OSSClient(BaseApplication.getInstance(), endpoint, CustomOssCredentialProvider(), conf).also { client = it }
        } catch (e: Exception) {
            AppLogger.error(TAG, "create OSS client failed: ${e.message}")
            null
        }
    }

    @Synchronized
    fun invalidate() {
        client = null
    }
}
