/*
 * Groups the suspend routines the app runs at start-up and during screen changes: delayed config
 * refreshes, sync calls to the server, a token refresh check, log flushing and nudges to the
 * dialog and popup queues. The class has no fields. Every method reads or writes singleton
 * managers, APIs or event buses, and most catch their own errors so the caller only sees them in
 * logs. Each method stands alone, so callers choose the order and the dispatcher. loadUserSettings
 * is the only one that switches to Dispatchers.IO itself.
 */
package kotlinx.coroutines.flow

import app.analytics2.AppLogHelper
import auth.RefreshTokenResult.RefreshTokenFailure
import app.banner.BannerActions
import app.clipboard.PromoLinkManager
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.cloud.api.ConfigApi
import com.callelor.moment.home.page.settings.api.SettingsApi
import com.callelor.moment.home.tasks.api.StartSyncApi
import app.config.ConfigManager
import draft.completion.DraftCompletionDialogManager
import draft.completion.PopupQueueCollector
import logging.AppLogger
import logging.getLogE
import logging.getLogI
import logging.getLogWTF
import logging.logD
import logging.logE
import app.audiocache.UiHelpers.logError
import app.navigation.backstack.NavigationStackTracker
import app.push.banner.TopBannerDialogManager
import app.flow.QuateVikSource
import app.init.ColdStartInitTask
import app.init.TokenRefreshInitTask
import app.voice2.CancelEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class QuateVikRefreshTask {

    /**
     * Gives true only for values of 1 or more, so 0 and any negative number give false.
     */
    fun isPositive(value: Int): Boolean = value > 0

    /**
     * Waits 500 ms on the caller's dispatcher before fetching. If the coroutine is cancelled
     * during the delay, the fetch never happens.
     */
    suspend fun refreshConfigAfterDelay() {
        delay(500)
        ConfigManager.fetchConfig(null)
    }

    /**
     * Runs the same 500 ms delay and the same fetch as refreshConfigAfterDelay.
     */
    suspend fun refreshConfigAfterDelayRetry() {
        delay(500)
        ConfigManager.fetchConfig(null)
    }

    suspend fun refreshArtStyles() {
        try {
            val response = ConfigApi.getInstance().getQuateVikConfig()
            if (response.isSuccess()) {
                val quateVikList = response.data?.quateVikList
                // A null or empty list skips the save, so the stored list stays as it was.
                if (!(quateVikList == null || quateVikList.isEmpty())) {
                    ConfigManager.saveQuateVikList(quateVikList)
                    getLogI("单独刷新艺术风格配置成功")
                }
            } else {
                getLogE("单独刷新艺术风格配置失败: ${response.responseMsg()}")
            }
        } catch (error: Exception) {
            // Any Exception from the call or the save is logged and not rethrown.
            getLogWTF(error)
        }
    }

    /**
     * Waits 2000 ms before flushing, so log entries written in that window go out with the flush.
     */
    suspend fun flushLogsAfterDelay() {
        delay(2000)
        AppLogger.flush()
    }

    suspend fun processPushQueueAfterDelay() {
        delay(500)
        TopBannerDialogManager.processPushMessageQueue()
    }

    suspend fun showNextDraftCompletionAfterDelay() {
        delay(600)
        // The flag is cleared before tryShowNext runs, so it reads false during that call.
        DraftCompletionDialogManager.isShowing = false
        DraftCompletionDialogManager.tryShowNext()
    }

    suspend fun collectPopupQueue() {
        // Hands each emitted stack value to PopupQueueCollector. The call suspends until the flow
        // ends or the coroutine is cancelled, so it should run in a coroutine that does nothing
        // else.
        NavigationStackTracker.stack.collect(PopupQueueCollector)
    }

    suspend fun processClipboardSafely() {
        try {
            PromoLinkManager.processClipboard()
        } finally {
            PromoLinkManager.isProcessing = false
        }
    }

    /**
     * A failed response and an exception are both only logged, under the same tag, and the method
     * returns normally either way.
     */
    suspend fun coldStartSync() {
        try {
            val apiService = StartSyncApi.getInstance()
            val response = apiService.postColdStartSync()

            if (response.isSuccess()) {
                logE("冷启动同步成功", "ColdStartInitTask")
            } else {
                logE("冷启动同步失败: ${response.msg}", "ColdStartInitTask")
            }
        } catch (e: Exception) {
            logError("冷启动同步异常: ", e.message, "ColdStartInitTask")
        }
    }

    suspend fun hotStartSync() {
        ColdStartInitTask.hotStartSyncUseCase.execute()
        // Runs only after the use case has returned, and is skipped if the use case throws.
        AppLogHelper.initCommonParams()
    }

    suspend fun checkRefreshToken(): Boolean {
        val refreshTokenUseCase = TokenRefreshInitTask.refreshTokenUseCase

        // Returns true only when the use case yields RefreshTokenFailure; any other result gives
        // false.
        return when (val result = refreshTokenUseCase()) {
            is RefreshTokenFailure -> {
                result is RefreshTokenFailure
            }
            else -> false
        }
    }

    suspend fun loadUserSettings() {
        // A failed response or null data leaves both banner flows unchanged. Any exception is
        // logged and printed rather than thrown.
        withContext(Dispatchers.IO) {
            try {
                val settingsApiService = SettingsApi.getInstance()
                val response = settingsApiService.getSettings()

                if (response.isSuccess()) {
                    AppLogger.logI("UserSettingsHelper", "获取用户设置成功: ${response.data}")

                    response.data?.let { settingsData ->
                        val profileBanner = settingsData.profileBanner
                        // A banner is published only if it is non-null and not expired. A null or
                        // expired banner sets the flow to null, so a stale banner is cleared.
                        if (profileBanner != null && !profileBanner.isExpired()) {
                            // The lambda ignores the current value, so update simply replaces it.
                            BannerActions._profileBannerFlow.update { currentValue ->
                                settingsData.profileBanner
                            }

                            logD("缓存 ProfileBanner 数据: ${settingsData.profileBanner}", "UserSettingsHelper")
                        } else {
                            BannerActions._profileBannerFlow.update { currentValue ->
                                null
                            }

                            AppLogger.logI("UserSettingsHelper", "清除 ProfileBanner 缓存（服务器返回null）")
                        }

                        val creationBanner = settingsData.creationBanner
                        if (creationBanner != null && !creationBanner.isExpired()) {
                            BannerActions._selroToBannerFlow.update { currentValue ->
                                settingsData.creationBanner
                            }
                        } else {
                            BannerActions._selroToBannerFlow.update { currentValue ->
                                null
                            }
                        }

                        AppLogger.logI("UserSettingsHelper", "智能推荐开关: ${settingsData.smartRecommend}")

                        AppLogger.logI("UserSettingsHelper", "用户设置处理完成")
                    }
                } else {
                    AppLogger.logW("UserSettingsHelper", "获取用户设置失败: ${response.msg}")
                }
            } catch (e: Exception) {
                AppLogger.logE("UserSettingsHelper", "获取用户设置异常: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    suspend fun emitCancelEvent() {
        // Sends one Unit to the bus. emit may suspend, depending on how that flow buffers.
        CancelEventBus._cancelEvent.emit(Unit)
    }

    // collectQuateVikProfile, which fed the event bus into app.login3.QuateVikCollector and
    // QuateVikCollectorCallback, is gone: nothing called it, neither class exists, and what the
    // callback does with the bus's events is told by nothing.
}
