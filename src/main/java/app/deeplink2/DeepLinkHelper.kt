/*
 * Routes each incoming deep link to the first processor that accepts it. It registers its own sync
 * with DeepLinkRegistry when created. Sync first marks a pushed notification as read in the
 * background, then refuses links whose required_version is above the app's version. Next it
 * reports share feedback, and finally tries each processor subscribed to the URI host, in list
 * order. A link stored through updatePendingDeepLinkData is run by checkPendingDeepLink only when
 * the tracked route is neither LaunchKey nor null and no forced login applies. A volatile flag
 * rejects new links while processors are running.
 */
package app.deeplink2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ZendaRioViewModel
import app.deeplink.DeepLinkRegistry
import app.deeplink.model.DeepLinkData
import app.functions2.NavigationTracker
import app.launch.LaunchViewModel
import app.lazy.SwitchSupplier
import app.locale.LocaleStrings
import app.main.MainViewModels
import app.brinedor.BrineDorUseCase
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.common.bean.upgrade.UpgradeData
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import deeplink.CreatorDeepLinkProcessor
import deeplink.SelroToDeepLinkProcessor
import deeplink.EditorDeepLinkProcessor
import deeplink.FeedsDeepLinkProcessor
import deeplink.FriendsDeepLinkProcessor
import deeplink.HybridDeepLinkProcessor
import deeplink.KoinHolder
import deeplink.MemeDeepLinkProcessor
import deeplink.MemeEditorDeepLinkProcessor
import deeplink.NotificationDeepLinkProcessor
import deeplink.ProfileDeepLinkProcessor
import deeplink.QuestionDeepLinkProcessor
import deeplink.StoryDeepLinkProcessor
import deeplink.SyncSource
import deeplink.TopicDeepLinkProcessor
import deeplink.TopicDetailDeepLinkProcessor
import kotlinx.coroutines.launch
import notification.MarkAsReadResult
import notification.MarkAsReadSuccess
import notification.MarkNotificationsAsReadUseCase
import json.JsonUtil
import prefs.PendingDatesCache
import util.VersionComparison
import util.AppVersionUtils as VersionUtil
import logging.AppLogger
import logging.Logger2
import ltyb.UserSession
import navigation.DeepLinkContext
import navigation.LaunchKey
import navigation.getRouteName
import upgrade.AppUpdateChecker
import org.koin.core.Koin
import ui.toast.ToastUtils
import util.bytes.ByteCache as DateFormatHelper
import java.lang.ref.WeakReference
import java.util.Date

// Deep link handling
class DeepLinkHelper : ViewModel(), SyncSource {
    /**
     * 维护一个正在执行状态的变量
     */
    @Volatile
    private var navigationInProgress: Boolean = false

    /**
     * Held weakly so this helper does not keep the editor view model alive; it must refer to a
     * ZendaRioViewModel, since getZendaRioViewModel casts it to that type.
     */
    var zendaRioViewModelRef: WeakReference<*>? = null

    /**
     * Link saved for later; checkPendingDeepLink consumes it and clears it once a usable route is
     * current.
     */
    var pendingDeepLinkData: DeepLinkData? = null

    /**
     * Set by MainViewModel; leaving the AI creator screen (JalvaRio) reads it.
     */
    var onJalvaRioExit: (() -> Unit)? = null

    /**
     * Built on first dispatch; list order decides which processor wins when several subscribe to
     * the same host.
     */
    private val processors: Lazy<List<SyncSource>> = lazy {
        createProcessorList()
    }

    /**
     * Holds the yyyy-MM-dd day on which the upgrade dialog was last shown.
     */
    private val updateDialogDateCache: Lazy<PendingDatesCache> = lazy {
        createUpdateDialogDateCache()
    }
    private val feedbackSender = BrineDorUseCase()

    /**
     * Created only when a push payload with a notification id first arrives.
     */
    private val markNotificationsAsReadUseCase: Lazy<MarkNotificationsAsReadUseCase> = lazy {
        createMarkNotificationsAsReadUseCase()
    }

    private val launchViewModel: Lazy<LaunchViewModel> = lazy {
        createLaunchViewModel()
    }
    var upgradeChecker: SwitchSupplier? = null

    init {
        // Every link delivered through the registry goes through sync, with the route supplied by
        // the caller.
        DeepLinkRegistry.register { deepLinkData, currentRoute ->
            sync(deepLinkData, currentRoute)
        }
        AppLogger.debug(TAG, "DeepLinkHandler registered successfully")
    }

    /**
     * 创建处理器列表
     */
    private fun createProcessorList(): List<SyncSource> {
        // The editor processor gets a function reference rather than a value, so it reads the
        // current weakly held view model at dispatch time.
        return listOf(
            EditorDeepLinkProcessor(::getZendaRioViewModel),
            CreatorDeepLinkProcessor(),
            SelroToDeepLinkProcessor(),
            MemeDeepLinkProcessor(),
            MemeEditorDeepLinkProcessor(),
            QuestionDeepLinkProcessor(),
            ProfileDeepLinkProcessor(),
            FeedsDeepLinkProcessor(),
            StoryDeepLinkProcessor(),
            HybridDeepLinkProcessor(),
            NotificationDeepLinkProcessor(),
            FriendsDeepLinkProcessor(),
            TopicDeepLinkProcessor(),
            TopicDetailDeepLinkProcessor()
        )
    }

    /**
     * 处理 deeplink 跳转链接
     * @param deepLinkData 包含 URI 的 DeepLinkData 对象
     * @param currentRoute 当前路由
     * @return 是否成功处理了跳转
     */
    override suspend fun sync(
        deepLinkData: DeepLinkData,
        currentRoute: DeepLinkContext?
    ): Boolean {
        val uri = deepLinkData.uri
        val curRoute = currentRoute?.getRouteName()
        AppLogger.debug(TAG, "handleDeepLink: uri=$uri, payLoad=${deepLinkData.payLoad}, currentRoute=${curRoute}")

        // The flag is set only while processors run, so a second link arriving during that suspend
        // window is dropped, not queued.
        if (navigationInProgress) {
            AppLogger.warn(TAG, "Navigation already in progress, ignoring deep link: ${deepLinkData.uri}")
            return false
        }

        // A blank payload counts as no payload.
        val pushPayLoad = deepLinkData.payLoad?.takeIf { it.isNotBlank() }
        if (pushPayLoad != null) {
            AppLogger.debug(TAG, "handleOutPushLogic")
            // Runs concurrently, so marking the notification as read never delays or blocks
            // navigation, and any failure is only logged.
            viewModelScope.launch {
                try {
                    val messageData = JsonUtil.jsonToObj(pushPayLoad, PushMessageData::class.java) ?: return@launch
                    // Without a non-blank notification id nothing is marked and the coroutine
                    // simply ends.
                    val deepLink = messageData.notificationId?.takeIf { it.isNotBlank() } ?: return@launch
                    // 首先，标记对应的通知为"已读"
                    val result = markNotificationsAsReadUseCase.value.execute(listOf(deepLink))
                    when (result) {
                        is MarkAsReadSuccess -> {
                            AppLogger.debug(TAG, "markNotificationsAsRead success")
                            // The unread badge count is refreshed only after the mark succeeds.
                            MainViewModels.getProgressViewModel().refreshUnreadNotificationCount()
                        }
                        is MarkAsReadResult.MarkAsReadFailure -> AppLogger.error(TAG, "markNotificationsAsRead failed: ${result.reason}")
                    }
                } catch (e: Throwable) {
                    Logger2.getLogWTF(e)
                }
            }
        }

        val requiredVersion = uri.getQueryParameter(REQUIRED_VERSION)
        // Links without required_version, or with a blank one, skip this gate entirely.
        if (requiredVersion?.isNotBlank() == true) {
            val comparison = VersionUtil.compareWithAppVersion(requiredVersion)
            // ABOVE means the link asks for a newer version than the installed one; the link is
            // then refused whichever branch below runs.
            if (comparison == VersionComparison.ABOVE) {
                AppLogger.warn(
                    TAG,
                    "Deep link requires version $requiredVersion, current version is ${ConfigHelper.getAppVersionName()}. Navigation blocked"
                )
                val today = DateFormatHelper.getDateFormat("yyyy-MM-dd").format(Date())

                // The dialog appears at most once per calendar day; for example, two blocked links
                // on the same day show the dialog for the first and only a toast for the second.
                if (updateDialogDateCache.value.date == today) {
                    ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_update_required))
                    Logger2.getLogE(LocaleStrings.getString(HomeStringIds.home_deeplink_upgrade_today_hint))
                } else {
                    // The day is saved before the dialog is shown, so a dismissed dialog still
                    // counts for today.
                    updateDialogDateCache.value.date = today
                    val updateData = UpgradeData(
                        2,
                        LocaleStrings.getString(HomeStringIds.home_upgrade_title_default),
                        LocaleStrings.getString(HomeStringIds.home_deeplink_unsupported_feature)
                    )
                    AppUpdateChecker.showUpdate(updateData)
                }
                // Returning here, before the host is read, means share feedback is never sent for
                // refused links.
                return false
            }
        }

        val host = uri.host
        val routeName = currentRoute?.getRouteName()
        AppLogger.debug(
            TAG,
            "handleDeepLinkNavigation called with URI: $uri, host: $host, curRoute: $routeName"
        )

        // 提取 tr_param1 和 tr_param2
        val trParam1 = uri.getQueryParameter("tr_param1")
        val trParam2 = uri.getQueryParameter("tr_param2")

        // 检查是否需要发送分享反馈
        if (trParam1 in arrayOf("meme_share", "h5_share") && !trParam2.isNullOrBlank()) {
            AppLogger.debug(TAG, "Detected $trParam1 in deeplink, sending feedback with param: $trParam2")
            // Feedback is sent only for the two share sources with a non-blank tr_param2; the
            // elvis default never applies because the membership check already excludes null.
            feedbackSender.reportBrineDor(
                trParam1 ?: "",
                trParam2,
                "start",
                viewModelScope
            )
        }

        val deepLink = uri.host
        // With no host no processor can match, so the link is refused before the busy flag is set.
        if (deepLink.isNullOrBlank()) {
            AppLogger.warn(TAG, "Deep link host is null or blank: $uri")
            return false
        }

        // 设置导航标志
        navigationInProgress = true
        // The finally block clears the busy flag on every exit, including a processor returning
        // true mid-loop or throwing.
        try {
            // A subscribed processor that returns false does not stop the loop; the next
            // subscribed one is tried.
            processors.value.forEach { processor ->
                if (deepLink in processor.getSubscriptions()) {
                    val handled = processor.sync(deepLinkData, currentRoute)
                    if (handled) {
                        AppLogger.debug(
                            TAG,
                            "Deep link handled by ${processor.javaClass.simpleName}"
                        )
                        return true
                    }
                }
            }
            AppLogger.warn(TAG, "No processor found for deep link host: $deepLink")
            return false
        } catch (e: Throwable) {
            // Any processor exception becomes a false result instead of propagating to the caller.
            AppLogger.error(TAG, "handleDeepLink exception")
            Logger2.getLogWTF(e)
            return false
        } finally {
            // 重置导航标志
            navigationInProgress = false
        }
    }

    /**
     * Subscribes to no host; this helper dispatches to the processors rather than being matched by
     * host itself.
     */
    override fun getSubscriptions(): Set<String> {
        return emptySet()
    }

    override fun getKoin(): Koin = KoinHolder.getKoin(this)

    /**
     * 在当前路由允许导航时处理待处理的深度链接，并清除待处理数据。
     */
    fun checkPendingDeepLink() {
        val currentRoute = NavigationTracker.getCurrentContext()
        val curRoute = currentRoute?.getRouteName()
        AppLogger.debug(TAG, "checkHandleDeepLinkAction: pendDeepLinkData=$pendingDeepLinkData, currentRoute=${curRoute}")
        // Snapshot taken before the route check, so the launched coroutine keeps this value after
        // the field is cleared below.
        val deepLinkData = this@DeepLinkHelper.pendingDeepLinkData
        val currentFlow = NavigationTracker.getCurrentContext()
        // On the launch screen, or with no tracked route, the pending link is left untouched for a
        // later call.
        when (currentFlow) {
            // 启动页或无路由时暂不处理
            is LaunchKey -> {
            }
            null -> {
            }
            else -> {
                // When the user is logged out and the launch config demands forced login, the
                // method returns before clearing, so the link survives until a later check.
                if (!UserSession.isLoggedIn()) {
                    val launchId = launchViewModel.value
                    val value = launchId.config.value
                    if (value.needForceLogin && value.useForceLoginLogic) {
                        Log.d(TAG, "Processing deep link need login")
                        return
                    }
                }
                if (deepLinkData != null) {
                    AppLogger.debug(TAG, "Handling deep link navigation: ${deepLinkData.uri}")
                    // Dispatched asynchronously, using the route read at the top of this method.
                    viewModelScope.launch {
                        sync(deepLinkData, currentRoute)
                    }
                }
                // Cleared even when nothing was pending; passing null does not call back into
                // checkPendingDeepLink, so there is no loop.
                updatePendingDeepLinkData(null)
            }
        }
    }

    fun setOnJalvaRioExitCallback(callback: () -> Unit) {
        onJalvaRioExit = callback
    }

    fun getZendaRioViewModel(): ZendaRioViewModel? {
        // Returns null once the referenced view model has been collected or when no reference was
        // set.
        val zendaRioViewModel = zendaRioViewModelRef?.get() as ZendaRioViewModel?
        AppLogger.debug(TAG, "getZendaRioViewModel: viewModel=${zendaRioViewModel?.stateFlow}")
        return zendaRioViewModel
    }

    fun currentZendaRio(): ZendaRioViewModel? = getZendaRioViewModel()

    /**
     * 更新待处理的深度链接数据。
     * 当有新的深度链接需要处理时调用此方法。
     *
     * @param deepLinkData 新的深度链接数据，如果为 null 则清除待处理数据
     */
    fun updatePendingDeepLinkData(deepLinkData: DeepLinkData?) {
        AppLogger.debug(TAG, "updatePendingDeepLinkData: uri=${deepLinkData?.uri.toString()}")
        pendingDeepLinkData = deepLinkData
        // Storing a link triggers an immediate attempt, so callers need not call
        // checkPendingDeepLink themselves; clearing does not trigger one.
        if (deepLinkData != null) {
            checkPendingDeepLink()
        }
    }

    companion object {
        private const val TAG = "DeepLinkHelper"
        private const val REQUIRED_VERSION = "required_version"
        private const val UPDATE_DIALOG_CACHE_KEY = "deeplink_update_dialog_date"

        /**
         * 创建MarkNotificationsAsReadUseCase
         */
        @JvmStatic
        fun createMarkNotificationsAsReadUseCase(): MarkNotificationsAsReadUseCase {
            return MarkNotificationsAsReadUseCase()
        }

        /**
         * 获取 LaunchViewModel 实例。
         */
        @JvmStatic
        fun createLaunchViewModel(): LaunchViewModel {
            return MainViewModels.getFeedViewModel()
        }

        /**
         * 创建更新对话框日期缓存
         */
        @JvmStatic
        fun createUpdateDialogDateCache(): PendingDatesCache {
            return PendingDatesCache(UPDATE_DIALOG_CACHE_KEY, "")
        }
    }
}
