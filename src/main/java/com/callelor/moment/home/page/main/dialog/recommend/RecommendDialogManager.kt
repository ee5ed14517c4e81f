/*
 * Turns a login, or an explicit trigger, into a fetch of recommended users and, when any remain
 * after the current user is filtered out, a dialog state shown through AppBootstrapper. Touching
 * the object registers its dialog handler and the object itself as an init task. A login raises
 * pendingFromLogin; tryProcessPendingLogin consumes that flag when no other login fetch is
 * running, and isProcessingLogin stays true until the fetch finishes. While the top route is
 * login, the pending flag is kept, to be picked up later by initialize or checkPendingLogin.
 */
package com.callelor.moment.home.page.main.dialog.recommend

import ltyb.UserSession
import android.text.TextUtils
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import app.publish.policy.AppBootstrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.locale.LocaleStrings
import logging.AppLogger
import app.navigation.backstack.NavigationStackTracker
import app.startup.AppInitTask
import app.startup.ListenerRegistry

/**
 * 推荐好友对话框触发注册中心
 *
 * 监听登录事件，调用 getRecommendUsers 接口，
 * 若接口成功且推荐列表非空，拉起推荐好友对话框。
 */
object RecommendDialogManager : AppInitTask {

    /**
     * Main-thread scope with a SupervisorJob, so one failed launch does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val api: RecommendApi by lazy { RecommendApi.getApi() }

    /** 是否正在处理登录流程 */
    @Volatile
    var isProcessingLogin = false

    /** 是否有等待处理的登录事件 */
    @Volatile
    private var pendingFromLogin = false

    init {
        AppBootstrapper.registerDialogHandler(RecommendDialogHandler())

        ListenerRegistry.register(this)
    }

    /**
     * 用户登录后调用；若当前页面不是登录页则立即处理
     */
    fun onUserLogin() {
        AppLogger.log("RecommendFriendsDialog", "onUserLogin")
        pendingFromLogin = true
        // An empty route stack gives null, which counts as not being on the login page, so the
        // event is processed at once.
        if (NavigationStackTracker.getRoutes().lastOrNull() != "login") {
            tryProcessPendingLogin()
        }
    }

    /** [tryProcessPendingLogin] under the name the main screen's route effect (VariantSuspendLambda) calls it by. */
    fun checkPendingLogin() = tryProcessPendingLogin()

    fun tryProcessPendingLogin() {
        AppLogger.log(
            "RecommendFriendsDialog",
            "tryProcessPendingLogin, pendingFromLogin=$pendingFromLogin, isProcessingLogin=$isProcessingLogin"
        )
        // The flags flip before launching, so a call made while the fetch runs starts no second
        // fetch and leaves any newly raised pending flag for a later call.
        if (pendingFromLogin && !isProcessingLogin) {
            isProcessingLogin = true
            pendingFromLogin = false
            scope.launch {
                fetchAndEnqueue()
                isProcessingLogin = false
            }
        }
    }

    // ==================== AppInitTask 接口实现 ====================

    override fun initialize() {
        AppLogger.log("RecommendFriendsDialog", "initialize")
        // 初始化时检查是否需要处理登录事件
        tryProcessPendingLogin()
    }

    override fun onStatusChanged(first: Boolean, second: Boolean) {
    }

    override fun onEnter() {
    }

    override fun onExit() {
    }

    override fun onRecommendTriggered(forceRefresh: Boolean) {
        // Unlike the login path, this one ignores pendingFromLogin and isProcessingLogin.
        if (!UserSession.isLoggedIn()) {
            return
        }

        scope.launch {
            // 非强制刷新时先延迟 500ms 再拉取
            if (!forceRefresh) delay(500)

            fetchAndEnqueue()
        }
    }

    private suspend fun fetchAndEnqueue() {
        // The work runs in a child launch that is joined, so callers such as the login path resume
        // only after the dialog is shown or skipped.
        scope.launch {
            val result = runCatching { api.getRecommendUsers() }
            if (result.isSuccess) {
                val resp = result.getOrThrow()
                val data = resp.data

                // Null data or users yield an empty list, and the current user's own entry is
                // dropped before avatars are taken.
                val recommendUsers = data?.users
                    ?.filter { !TextUtils.equals(it.userId, UserSession.currentUserId()) }
                    ?.map { it.avatarUrl }
                    .orEmpty()

                if (recommendUsers.isEmpty()) {
                    AppLogger.log("RecommendFriendsDialog", "No recommend users, skip dialog")
                    return@launch
                }

                val timestamp = System.currentTimeMillis()
                // Ids derive from the clock; for example, time 123 gives recommend_friends_123,
                // which is the id the handler's cancelByTag matches.
                val dialogId = "recommend_friends_$timestamp"
                val dialog = RecommendDialogState(
                    id = dialogId,
                    avatars = recommendUsers,
                    title = data?.title ?: LocaleStrings.getString(HomeStringIds.home_welcome_title, ConfigHelper.getAppName()),
                    desc = data?.description ?: LocaleStrings.getString(HomeStringIds.home_recommend_friends_desc),
                    tag = data?.tag ?: "",
                    followAction = { _ -> },
                    privacyAction = { AppBootstrapper.dismiss(dialogId) },
                    dismissAction = { AppBootstrapper.dismiss(dialogId) },
                    users = data?.users.orEmpty().filter { !TextUtils.equals(it.userId, UserSession.userId) },
                )

                AppBootstrapper.showDialog(dialog)
            }
            // runCatching turns a thrown request into a logged message instead of a crash.
            result.exceptionOrNull()?.let { err ->
                AppLogger.log("RecommendFriendsDialog", "fetch recommend users failed: ${err.message}")
            }
        }.join()
    }

}
