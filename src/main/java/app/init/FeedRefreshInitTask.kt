/*
 * Asks the library view model from MainViewModels to load its initial data when an activity is
 * created after the privacy agreement is accepted, and again when the agreement state changes.
 * Every path reads the view model only when MainViewModels reports it initialized; otherwise the
 * load is skipped without error. Foreground and background events only write logs.
 */
package app.init

import android.app.Activity
import android.os.Bundle
import app.main.MainViewModels
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.startup.AppInitTask
import logging.AppLogger

/**
 * FeedRefreshInitTask
 *
 * 生命周期初始化任务，用于监听应用状态变化并触发创意娃娃卡刷新。
 *
 * 该类实现 [AppInitTask] 接口，在应用生命周期的不同阶段执行相应操作：
 * - Activity 创建时，若已同意隐私协议则加载创意娃娃卡
 * - 用户隐私协议同意后重新加载创意娃娃卡
 * - 应用进入前台、退到后台时记录日志
 */
object FeedRefreshInitTask : AppInitTask {

    private const val TAG = "FeedRefreshInitTask"

    override fun initialize() {
        // nothing
    }

    override fun onAppForeground(isFirstStart: Boolean) {
        AppLogger.logD(TAG, "onAppForeground: isFirstStart=$isFirstStart")

        // 首次启动时跳过刷新
        if (isFirstStart) {
            AppLogger.logD(TAG, "onAppForeground: 首次启动，跳过自动刷新")
            return
        }

        // On a later foreground the view model is looked up only so a warning is logged when it is
        // missing; no load is started here.
        val homeViewModel = if (MainViewModels.isInitialized()) {
            MainViewModels.getLibraryViewModel()
        } else {
            null
        }

        if (homeViewModel == null) {
            AppLogger.logW(TAG, "onAppForeground: HomeViewModel 未设置")
        }
    }

    override fun onAppBackground() {

        AppLogger.logD(TAG, "onAppBackground: 应用进入后台")
    }

    /**
     * Runs for every created activity, so loadInitialData can be called more than once per
     * process.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        AppLogger.logD(TAG, "onActivityCreated")

        // 隐私协议确认后加载数据
        if (ConfigHelper.isPrivacyAgreement) {
            val homeViewModel = if (MainViewModels.isInitialized()) {
                MainViewModels.getLibraryViewModel()
            } else {
                null
            }
            homeViewModel?.loadInitialData()
        }
    }

    override fun onStateChanged(oldState: Boolean, newState: Boolean) {
        // nothing
    }

    /**
     * Loads without checking isPrivacyAgreement, unlike onActivityCreated.
     */
    override fun onPrivacyAgreementStateChanged() {
        AppLogger.logD(TAG, "onPrivacyAgreementStateChanged")
        val homeViewModel = if (MainViewModels.isInitialized()) {
            MainViewModels.getLibraryViewModel()
        } else {
            null
        }
        homeViewModel?.loadInitialData()
    }
}
