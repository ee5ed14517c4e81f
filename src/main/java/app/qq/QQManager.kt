/*
 * Keeps one Tencent SDK handle inside a process-wide singleton. initialize builds the handle from
 * the flavor's QQ app id and the file provider authority, and can tie its release to a lifecycle
 * owner through QQLifecycleObserver, which calls releaseQQ on destroy. isQQInstalled and
 * onActivityResult forward to the handle, so initialize must run first. Every method logs and
 * swallows its exceptions.
 */
package app.qq

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.config2.AppBuildConfig
import app.config2.AppFlavorConfig
import com.callelor.moment.common.BaseApplication
import com.tencent.tauth.Tencent

/**
 * QQ SDK管理器
 * 负责QQ互联SDK的初始化和生命周期管理
 */
class QQManager {
    
    companion object {
        private const val TAG = "QQManager"
        
        @JvmStatic
        val instance: QQManager by lazy {
            createInstance()
        }

        @JvmStatic
        fun getAppContext(): Context {
            return BaseApplication.getInstance().applicationContext
        }

        @JvmStatic
        fun createInstance(): QQManager = QQManager()
    }
    
    internal var tencent: Tencent? = null
    /**
     * The application context is read when initialize first creates the SDK, not when the manager
     * is constructed.
     */
    private val appContextLazy = lazy { getAppContext()}

    /**
     * 初始化QQ互联SDK
     */
    fun initialize(lifecycleOwner: androidx.lifecycle.LifecycleOwner?): Tencent? {
        return try {
            // A repeat call returns the existing handle and registers no new observer, so a later
            // call's lifecycleOwner is ignored.
            if (tencent != null) {
                Log.d(TAG, "QQ SDK已经初始化")
                return tencent
            }
            
            val qqAppId = AppFlavorConfig.flavor.qqAppId
            // An empty id returns null without touching the SDK, and tencent stays null, so a
            // later call tries again.
            if (qqAppId.isEmpty()) {
                Log.e(TAG, "QQ AppID未配置")
                return null
            }
            
            Log.d(TAG, "开始初始化QQ互联SDK，AppID: $qqAppId")
            
            tencent = Tencent.createInstance(
                qqAppId,
                appContextLazy.value,
                AppBuildConfig.FILE_PROVIDER_AUTHORITIES
            )

            // Only a non-null handle gets an observer. With a null owner, nothing here releases
            // the handle on destroy.
            tencent?.let { sdk ->
                Log.d(TAG, "QQ互联SDK初始化成功")
                
                // 注册生命周期观察者来管理SDK资源
                lifecycleOwner?.lifecycle?.addObserver(QQLifecycleObserver(this))

                return sdk
            } ?: run {
                Log.e(TAG, "QQ互联SDK初始化失败：Tencent.createInstance返回null")
                null
            }
        } catch (e: Exception) {
            // If adding the observer throws, tencent is already assigned, so this returns null but
            // the next call returns the handle.
            Log.e(TAG, "QQ互联SDK初始化异常: ${e.message}", e)
            null
        }
    }

    /**
     * 检查QQ应用是否安装
     */
    fun isQQInstalled(context: Context): Boolean {
        return try {
            // While no handle exists, before initialize succeeds or after release, this reports
            // false whether or not QQ is present.
            val installed = tencent?.isQQInstalled(context) ?: false
            Log.d(TAG, "QQ安装检查结果: $installed")
            installed
        } catch (e: Exception) {
            Log.e(TAG, "检查QQ安装状态失败: ${e.message}", e)
            false
        }
    }
    
    /**
     * 处理Activity的onActivityResult回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Results that arrive while there is no handle are logged and dropped rather than
            // queued.
            if (tencent != null) {
                Log.d(TAG, "处理QQ SDK Activity回调")
                Log.d(TAG, "  requestCode: $requestCode")
                Log.d(TAG, "  resultCode: $resultCode")
                Log.d(TAG, "  data: ${data?.toUri(0)}")
                
                tencent?.onActivityResult(requestCode, resultCode, data)
                Log.d(TAG, "QQ SDK Activity回调处理完成")
            } else {
                Log.w(TAG, "QQ SDK未初始化，忽略Activity回调")
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理QQ SDK Activity回调失败: ${e.message}", e)
        }
    }

    /**
     * 释放QQ互联SDK资源
     */
    internal fun releaseQQ() {
        try {
            tencent?.releaseResource()
            // Clearing the field lets a later initialize build a new handle. If releaseResource
            // throws, this line is skipped and the old handle stays.
            tencent = null
            Log.d(TAG, "QQ互联SDK资源释放完成")
        } catch (e: Exception) {
            Log.e(TAG, "释放QQ互联SDK资源失败: ${e.message}", e)
        }
    }
}

/** [QQManager.instance] under the name the QQ entry activity reads it by. */
fun QQManager.Companion.getInstance(): QQManager = QQManager.instance
