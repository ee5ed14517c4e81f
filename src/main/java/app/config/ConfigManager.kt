/*
 * Holds the app's common config: reads come from a ConfigCache stored under COMMON_CONFIG_KEY, and
 * network fetches go through UserSession.fetchCommonConfig on a shared IO coroutine scope. Fetches
 * are coalesced. Every caller's callback is queued in pendingCallbacks under its lock, only the
 * caller that finds no request running launches one, and when it finishes all queued callbacks get
 * the same result and the busy flag is cleared. On foreground and on login, the art style options
 * are fetched and written into the cached config when they differ, and then every registered
 * ConfigUpdateListener is notified. Activity lifecycle callbacks are passed on to UiHelpers.
 */
package app.config

import android.app.Activity
import android.os.Bundle
import app.audiocache.UiHelpers
import app.cache.ConfigCache
import json.GsonHelper
import logging.Logger2
import errors.ErrorMessages
import app.response.DataStatusResponse
import app.response.mainFailed
import app.response.mainSuccess
import app.startup.AppInitTask
import com.google.gson.internal.LinkedTreeMap
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.message
import com.callelor.moment.common.bean.config.CommonConfigData
import ltyb.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

object ConfigManager : AppInitTask, ConfigUpdateListener {

    /**
     * Storage key for the cached common config; the fetch path and the art style write both use
     * this cache entry.
     */
    private const val COMMON_CONFIG_KEY = "COMMON_CONFIG_KEY"
    private const val COMMON_FETCH_CONFIG_DELAY = 500L

    /**
     * Created on first use; every read in this object and the write in saveQuateVikList go through
     * this one instance.
     */
    internal val commonConfigCache: ConfigCache<CommonConfigData> by lazy {
        ConfigCache(COMMON_CONFIG_KEY, CommonConfigData::class.java)
    }

    /**
     * Renames the generated Java getter so it does not clash with the explicit getScope()
     * function, which would otherwise produce a second getScope method.
     */
    @get:JvmName("scopeValue")
    private val scope: CoroutineScope by lazy {
        // SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
        // fetches can still launch; IO suits the network and storage work run here.
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    // region 请求
    @Volatile
    var isRequestSuccess =false // 配置是否已调用成功

    /**
     * Read and written inside synchronized(pendingCallbacks). It is set true only by the call that
     * launches a request and set false in the same block that drains the queue.
     */
    @Volatile
    private var isRequesting = false // 标记请求是否正在进行中（用于防抖）

    /**
     * Also serves as the lock for the busy flag. Callers that arrive while a request is running
     * are added here and answered when that request ends.
     */
    private val pendingCallbacks = mutableListOf<DataStatusResponse<CommonConfigData>>() // 存储所有待处理的回调

    /**
     * Hands out the shared scope; jobs launched by other code share its SupervisorJob and IO
     * dispatcher.
     */
    fun getScope(): CoroutineScope{
        return scope
    }

    /**
     * 通知所有回调并重置请求为下一次繁忙状态
     */
    private suspend fun notifyAllCallbacksAndReset(
        isSuccess: Boolean,
        configData: CommonConfigData?,
        message: String?
    ) {
        // Declared outside the lock so it can be filled inside the block and used after the lock
        // is released.
        val callbacksToExecute: List<DataStatusResponse<CommonConfigData>>?

        // 同步块：锁定并取出所有待处理的回调，清空列表，重置繁忙标志
        synchronized(pendingCallbacks) {
            // Copied and then cleared, so callbacks run outside the lock and a callback queued
            // later is not run twice.
            callbacksToExecute = pendingCallbacks.toList()
            pendingCallbacks.clear()
            // Reset in the same block as the clear. If it were reset later, a caller could queue a
            // callback, see the flag still true and return, leaving that callback with no request
            // to answer it.
            isRequesting = false // 关键：将繁忙标志重置为 false
        }

        if (callbacksToExecute == null) return

        // 遍历所有回调并执行
        callbacksToExecute.forEach { callback ->
            if (isSuccess && configData != null) {
                // Success needs both the flag and non-null data; anything else is reported as a
                // failure.
                callback.mainSuccess(configData)
            } else {
                // A null server message is replaced with ErrorMessages.defaultMessage(), so
                // onFailed always gets a string.
                callback.mainFailed(message ?: ErrorMessages.defaultMessage())
            }
        }
    }

    /** Fetches the config and hands it to [onResult]; a failed fetch does not call it. */
    fun fetchConfig(onResult: (CommonConfigData) -> Unit) {
        // Adapts the lambda to the callback interface so it joins the same coalesced request as
        // other callers.
        fetchConfig(object : DataStatusResponse<CommonConfigData> {
            override fun onSuccess(data: CommonConfigData) = onResult(data)
            override fun onFailed(message: String) {}
        })
    }

    /**
     * 触发网络请求 (带防抖机制)。
     */
    fun fetchConfig(callback: DataStatusResponse<CommonConfigData>? = null) {
        // Fast path once a fetch has succeeded: answer from the cache with no request. If the
        // cache is empty, the callback is never called.
        if (isRequestSuccess) {
            val data = getCommonConfigData()
            if(data != null){
                // Launched on the scope so the callback runs asynchronously and not on the
                // caller's stack.
                scope.launch {
                    callback?.mainSuccess(data)
                }
            }
            return
        }

        // --- 同步块：判断是否可以执行请求（不使用suspend）---
        synchronized(pendingCallbacks) {
            // 1. 总是添加回调
            if (callback != null) {
                // Queued before the busy check, so it is answered whether this call starts the
                // request or joins one. A null callback queues nothing but can still start a
                // request.
                pendingCallbacks.add(callback)
            }

            // 2. 检查繁忙标志
            if (isRequesting) {
                // 已有请求在进行中，回调已添加，直接返回。
                return
            }

            // 3. 否则，标记为繁忙，准备执行请求
            isRequesting = true
        }

        // --- 执行请求 ---
        scope.launch {
            // 拉取通用配置
            val response = UserSession.fetchCommonConfig()
            // Both conditions are needed; a successful response with null data counts as a
            // failure.
            if (response.isSuccess && response.data != null) {
                ConfigManager.notifyAllCallbacksAndReset(true, response.data, null)
            } else {
                ConfigManager.notifyAllCallbacksAndReset(false, null, response.message)
            }
        }
    }
    // endregion

    fun getCommonConfigData(): CommonConfigData? {
        // Loads from the cache on every call, so readers see the latest stored value.
        return commonConfigCache.load()
    }

    /** [getCommonConfigData] under the name the comment author view (CommentAuthorView) reads it by. */
    fun configMap(): CommonConfigData? = getCommonConfigData()

    /**
     * 通用配置获取方法
     */
    @JvmStatic
    fun getConfigValue(groupKey: String, subKey: String): Any? {
        // Looks up the group, then the key inside it. For example, getConfigValue("ui", "pip")
        // returns the "pip" entry of the "ui" group, and it returns null when the group is missing
        // or is not a LinkedTreeMap.
        return getConfigGroup(groupKey)?.let { group ->
            try {
                group[subKey]
            } catch (e: ClassCastException) {
                // 类型不匹配时返回 null
                null
            }
        }
    }

    /** The same lookup as [getConfigValue], under the name the launch view model calls. */
    fun getConfig(groupKey: String, subKey: String): Any? = getConfigValue(groupKey, subKey)

    /** The same lookup as [getConfigValue], under the name the account settings' music upload entry calls. */
    fun get(groupKey: String, subKey: String): Any? = getConfigValue(groupKey, subKey)

    /**
     * 获取特定分组 Map 的通用方法。
     */
    fun getConfigGroup(groupKey: String): LinkedTreeMap<String, Any?>? {
        // The safe cast gives null when the group is missing or stored as another type; the
        // generic arguments are not checked, so values come back as Any?.
        return getCommonConfigData()?.get(groupKey) as? LinkedTreeMap<String, Any?>
    }

    // 手动拉取配置
    fun refreshConfig() {
        // Clearing the flag skips the cache fast path, so fetchConfig goes to the network; with no
        // callback, only callers already queued see the result.
        isRequestSuccess = false
        fetchConfig(null)
    }

    // 监听
    private val onConfigUpdateListenerList : CopyOnWriteArrayList<ConfigUpdateListener> by lazy { CopyOnWriteArrayList<ConfigUpdateListener>() }

    /**
     * Guards against duplicates. The copy-on-write list lets notifyConfigUpdated iterate over a
     * snapshot while listeners are added or removed.
     */
    fun addListener(listener: ConfigUpdateListener){
        if(!onConfigUpdateListenerList.contains(listener)){
            onConfigUpdateListenerList.add(listener)
        }
    }

    fun removeListener(listener: ConfigUpdateListener){
        onConfigUpdateListenerList.remove(listener)
    }

    /**
     * ConfigManager also implements ConfigUpdateListener, and calling this fans the event out to
     * every registered listener.
     */
    override fun notifyConfigUpdated() {
        // 执行所有回调，单个监听器异常不影响其他监听器
        onConfigUpdateListenerList.forEach { listener ->
            try {
                listener.notifyConfigUpdated()
            } catch (e: Throwable) {
                Logger2.getLogWTF(e)
            }
        }
    }

    /**
     * 保存美术风格列表到通用配置（不删除其他配置字段）
     */
    fun saveQuateVikList(styleList: List<Any?>) {
        // Other cached fields are kept. With nothing cached, the stored config holds only
        // art_style_list.
        // Loaded and written under the lock the fetched config is stored under, so a config fetched
        // in between is not overwritten by a copy that holds only the style list.
        synchronized(ConfigManager) {
            // Starts from an empty config when nothing is cached.
            val current = commonConfigCache.load() ?: CommonConfigData()
            current["art_style_list"] = styleList
            val cache = commonConfigCache
            // Serialized with GsonHelper and written straight to the cache's storage under the
            // cache's own key.
            cache.storage.putString(cache.key, GsonHelper.toJson(current))
        }
        // Called after the lock is released, so listeners run without holding ConfigManager's
        // monitor.
        notifyConfigUpdated()
    }

    override fun onAppPrepared(
        isPreTokenRefreshSync: Boolean,
        isSplash: Boolean
    ) {
        // 不做任何操作
    }

    // 页面可见
    override fun onAppForeground() {
        // Saves only when no config is cached or QuateVikDiffUtil reports the style lists as
        // different; a failed response or null data leaves the cache untouched.
        scope.launch {
            val response = UserSession.fetchQuateVikOptions()
            if (response.isSuccess) {
                val currentConfig = getCommonConfigData()
                val newOptions = response.data
                if (newOptions != null) {
                    if (currentConfig == null || !QuateVikDiffUtil.isListsEqual(currentConfig.getArtStyles(), newOptions.styleList)) {
                        saveQuateVikList(newOptions.styleList)
                    }
                }
            }
        }
    }

    override fun onAppExit() {
        // 不做任何操作
    }

    override fun initialize() {
    }

    /**
     * Each Activity lifecycle callback below passes the activity (and the state bundle, where
     * there is one) to a UiHelpers validate call.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        UiHelpers.validateActivityStart(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        UiHelpers.validateActivityStop(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        UiHelpers.validateActivityPause(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        UiHelpers.validateActivityCreate(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        UiHelpers.validateActivityDestroy(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        UiHelpers.validateActivitySaveState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        UiHelpers.validateActivityResume(activity)
    }

    /**
     * Only a login triggers the art style refresh, using the same compare-then-save steps as
     * onAppForeground; a logout does nothing.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) {
            scope.launch {
                val response = UserSession.fetchQuateVikOptions()
                if (response.isSuccess) {
                    val currentConfig = getCommonConfigData()
                    val newOptions = response.data
                    if (newOptions != null) {
                        if (currentConfig == null || !QuateVikDiffUtil.isListsEqual(currentConfig.getArtStyles(), newOptions.styleList)) {
                            saveQuateVikList(newOptions.styleList)
                        }
                    }
                }
            }
        }
    }
}
