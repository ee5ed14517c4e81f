/*
 * Supplies app-wide configuration from one singleton: the app label and version info read from the
 * package manager, build details from DebugSettings, a screenshot decision from remote config, and
 * persisted flags and strings. Label and version values are looked up on first use and kept in
 * volatile fields; because there is no lock, two threads may both query the package manager on
 * first use, each writing the same field. Each BooleanFlag is built lazily from a storage key and
 * a default. The setters here only ever store true, so these flags move one way.
 */
package com.callelor.moment.common.utils.helper

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.callelor.moment.common.BaseApplication

import convert.toSafeLong

import logging.DebugSettings

import prefs.BooleanFlag
import prefs.PendingDatesCache as LongToString

import app.config.ConfigManager

object ConfigHelper {
    /**
     * Resolved on first access, so BaseApplication must have an instance before any member that
     * touches the context runs.
     */
    private val mContext: Context by lazy {
        BaseApplication.getInstance().applicationContext
    }
    @Volatile
    private var cachedAppName: String? = null

    @Volatile
    private var cachedVersionCode: Long? = null

    @Volatile
    private var cachedVersionName: String? = null
    private val feedNotificationRequestedCache: BooleanFlag by lazy {
        BooleanFlag(
            "FEED_NOTIFICATION_PERMISSION_REQUESTED",
            false
        )
    }

    private val isPrivacyAgreementCache: BooleanFlag by lazy {
        BooleanFlag(
            "IS_PRIVACY_DIALOG_AGREED",
            false
        )
    }

    private val homeLoginScreenShownCache: BooleanFlag by lazy {
        BooleanFlag(
            "HOME_LOGIN_SCREEN_SHOWN",
            false
        )
    }

    private val hasNoticeCameraPermission: BooleanFlag by lazy {
        BooleanFlag("HAS_NOTICE_CAMERA_PERMISSION", false)
    }

    private val disableScreenshotProtectionCache: BooleanFlag by lazy {
        BooleanFlag("DISABLE_SCREENSHOT_PROTECTION", true)
    }

    /**
     * The JvmName keeps this getter's JVM name apart from the explicit getAppLogDid(), which would
     * otherwise share its signature. A blank stored value comes back as null.
     */
    @get:JvmName("appLogDidValue")
    val appLogDid: String?
        get() = LongToString("APP_LOG_DID_KEY").get().takeIf { it.isNotBlank() }

    fun getAppLogDid(): String? = appLogDid

    @get:JvmName("appNameValue")
    val appName: String
        get() = getAppName()

    fun getAppName(): String {
        // An empty cached name fails the takeIf, so a failed lookup is retried on the next call
        // rather than stuck.
        return cachedAppName?.takeIf { it.isNotEmpty() } ?: run {
            val appName = try {
                val packageManager = mContext.packageManager
                val packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
                val appInfo = packageInfo.applicationInfo
                // A null applicationInfo, or a label that is not a string resource, gives id 0;
                // getString(0) then throws, and the catch turns it into an empty name.
                val appNameId = appInfo?.labelRes ?: 0
                mContext.resources.getString(appNameId)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            cachedAppName = appName
            appName
        }
    }

    fun getAppVersionCode(): Long {
        // Unlike the name lookups, a cached 0L from a failed lookup is not null, so it is returned
        // from then on.
        return cachedVersionCode ?: run {
            val versionCode = try {
                val packageInfo = mContext.packageManager.getPackageInfo(
                    mContext.packageName,
                    0
                )
                // From API 28 the long version code is read; older devices only expose the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toSafeLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                0L
            }

            cachedVersionCode = versionCode
            versionCode
        }
    }

    /** [getAppVersionName] under the name the version check (SuspendTaskLambda) reads it by. */
    @get:JvmName("appVersionNameValue")
    val appVersionName: String
        get() = getAppVersionName()

    fun getAppVersionName(): String {
        return cachedVersionName?.takeIf { it.isNotEmpty() } ?: run {
            val versionName = try {
                val packageManager = mContext.packageManager
                val packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
                // The fallback "1.0.0" is non-empty, so once cached it is served for the rest of
                // the process.
                packageInfo.versionName ?: "1.0.0"
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "1.0.0"
            }

            cachedVersionName = versionName
            versionName
        }
    }

    @get:JvmName("jenkinsBuildNumValue")
    val jenkinsBuildNum: String
        get() = (DebugSettings.getField("JENKINS_BUILD_NUMBER") as String?) ?: "-1"

    fun getJenkinsBuildNum(): String = jenkinsBuildNum

    @get:JvmName("jenkinsServerConfigValue")
    val jenkinsServerConfig: String
        get() = (DebugSettings.getField("JENKINS_DEFAULT_SERVER_ENV") as String?) ?: "TEST"

    fun getJenkinsServerConfig(): String = jenkinsServerConfig

    val packageName: String
        get() = mContext.packageName

    val isFromJenkins: Boolean
        get() = (DebugSettings.getField("IS_JENKINS") as String?) == "true"

    val pushDeviceToken: String?
        get() = LongToString("PUSH_DEVICE_TOKEN").get().takeIf { it.isNotBlank() }

    fun setPushDeviceToken(deviceToken: String) {
        LongToString("PUSH_DEVICE_TOKEN").set(deviceToken)
    }

    fun hasNoticeCameraPermission(): Boolean {
        return hasNoticeCameraPermission.get()
    }

    fun setHasNoticeCameraPermission(): Boolean {
        return hasNoticeCameraPermission.set(true)
    }

    /**
     * 是否已经触发请求过通知权限
     * */
    fun hasRequestedFeedNotification(): Boolean {
        return feedNotificationRequestedCache.get()
    }

    /**
     * 设置是否已经请求过通知权限
     * */
    fun setRequestedFeedNotification(): Boolean {
        return feedNotificationRequestedCache.set(true)
    }

    /**
     * 是否已经同意了隐私协议
     * */
    fun isPrivacyAgreement(): Boolean {
        return isPrivacyAgreementCache.get()
    }

    /** [isPrivacyAgreement] as a property, as the WebSocket start-up task reads it. */
    val isPrivacyAgreement: Boolean
        /**
         * The JvmName stops this getter from clashing with the isPrivacyAgreement() function,
         * whose JVM name it would otherwise share.
         */
        @JvmName("privacyAgreement") get() = isPrivacyAgreement()

    fun setPrivacyAgree(): Boolean {
        return isPrivacyAgreementCache.set(true)
    }

    fun hasShownHomeLoginScreen(): Boolean {
        return homeLoginScreenShownCache.get()
    }

    fun setHomeLoginScreenShown(): Boolean {
        return homeLoginScreenShownCache.set(true)
    }

    fun isScreenshotEnabled(): Boolean {
        // The local override only works in debug builds; its flag defaults to true, so a debug
        // build allows screenshots until that flag is cleared.
        if (DebugSettings.isDebug() && disableScreenshotProtectionCache.get()) {
            return true
        }
        // A missing or non-Boolean remote value counts as false, so a release build blocks
        // screenshots unless the config says true.
        val isScreenshotEnabled = (ConfigManager.getConfigValue(
            "base",
            "screenshot_enabled"
        ) as? Boolean) ?: false
        return isScreenshotEnabled
    }

    fun updateAppLogDid(applogDid: String) {
        LongToString(
            "APP_LOG_DID_KEY",
        ).set(applogDid)
    }

    /**
     * Unlike the other flags this holder is public and has no get/set wrappers here, so callers
     * use the flag directly.
     */
    val hasRiskForAppLogCache: BooleanFlag by lazy {
        BooleanFlag(
            "ALI_YUN_DEVICE_HAS_RISK_FOR_APPLOG",
            false
        )
    }

    // The flags' lazy holders, as plain calls for Java (ltyb.ConfigSupplier).
    @JvmStatic fun noticeCameraPermissionFlag(): BooleanFlag = hasNoticeCameraPermission

    @JvmStatic fun feedNotificationRequestedFlag(): BooleanFlag = feedNotificationRequestedCache

    @JvmStatic fun homeLoginScreenShownFlag(): BooleanFlag = homeLoginScreenShownCache

    @JvmStatic fun screenshotProtectionFlag(): BooleanFlag = disableScreenshotProtectionCache

    @JvmStatic fun riskForAppLogFlag(): BooleanFlag = hasRiskForAppLogCache

}
