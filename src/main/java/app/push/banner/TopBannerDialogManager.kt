/*
 * Queues push messages for redraw and generation results and shows them one at a time as top
 * banners through the global dialog system. processPushMessage drops a message if the app is in
 * the background or its project is being edited, and queues the rest. processPushMessageQueue
 * takes one message: non-special generation results go to the draft completion dialogs, and the
 * others become a TopBannerDialogState passed to enqueueDialog. The isProcessingPushMessages flag
 * keeps one message in flight; scheduleNextMessage clears it after a skip, a rejected enqueue or a
 * banner dismissal, then waits 500 ms before the next message. dismissDialogs applies one
 * predicate to queued messages, the banner on screen and AppBootstrapper.
 */
package app.push.banner

import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.isGenerateResult
import com.callelor.moment.common.bean.push.toDraftCompletionPopUp
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import draft.completion.DraftCompletionDialogManager
import app.config.ConfigManager
import app.functions2.NavigationTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.startup.ListenerRegistry
import app.locale.LocaleStrings
import logging.AppLogger
import app.main.MainViewModels
import navigation.ZendaRioKey
import app.publish.policy.AppBootstrapper
import push.PushStatsReporter

/**
 * 顶部横幅弹窗管理器
 * 
 * 统一管理顶部横幅的显示逻辑，包括：
 * - 注册全局弹窗处理器（TopBannerDialogHandler）
 * - PushMessage 自动触发：调用 processPushMessage 自动将推送消息加入队列处理
 * - 外部主动调用：调用 enqueueDialog
 */
object TopBannerDialogManager {
    /**
     * Set by the first enqueueDialog or dismissDialogs call, so the handler is registered with
     * AppBootstrapper at most once. processPushMessage registers it only when a message gets as
     * far as enqueueDialog.
     */
    private var isRegistered = false
    /**
     * True from the moment a message is polled until scheduleNextMessage runs; this is what makes
     * the queue serial. It is a plain field with no locking, and the delayed drain runs on
     * Dispatchers.Main.
     */
    private var isProcessingPushMessages = false
    
    /**
     * Its currentDialog is how dismissDialogs finds the banner now on screen.
     */
    private val handler = TopBannerDialogHandler()
    /**
     * Holds messages that passed the filters in processPushMessage, in arrival order except where
     * one is put back at the tail.
     */
    private val pushMessageQueue = java.util.concurrent.ConcurrentLinkedQueue<PushMessage>()
    
    /**
     * 默认自动隐藏时间（毫秒）
     */
    private const val DEFAULT_AUTO_HIDE_DELAY = 6000L
    
    /**
     * 协程作用域
     */
    private val coroutineScope by lazy {
        // SupervisorJob keeps one failed launch from cancelling later ones. Dispatchers.Main makes
        // the delayed queue step run on the main thread.
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /** A new scope of the kind [coroutineScope] holds, for the provider that builds one. */
    @JvmStatic
    fun createCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * 注册到全局弹窗管理系统
     */
    private fun registerToGlobalManager() {
        if (!isRegistered) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
        }
    }
    
    /** [processPushMessage] under the name the main view model's generation push queues its banner by. */
    fun enqueuePushMessage(message: PushMessage) = processPushMessage(message)

    /**
     * 处理 PushMessage
     * 外部只需调用此方法，内部会自动加入队列串行处理
     * 
     * 只处理 label == "single_image_redraw_finish" 或生成结果的推送消息
     */
    fun processPushMessage(message: PushMessage) {
        val pushData = message.pushMessageData
        
        // Only redraw-finished or generation-result pushes qualify. Any other message returns here
        // without being queued.
        val isTargetMessage = pushData?.label == "single_image_redraw_finish"
        if (!(isTargetMessage || isGenerateResult(pushData))) {
            return
        }
        
        // A message that arrives in the background is dropped, not kept for later.
        if (ListenerRegistry.isAppInBackground()) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] App in background, skip top banner for message: ${message.messageId}")
            return
        }

        val projectId = pushData?.projectId
        if (!projectId.isNullOrBlank()) {
            // The message is dropped when its projectId equals the project open in the current
            // ZendaRio view model. A missing view model, a failing read or a blank current id all
            // count as not editing. Example: current "p1" and target "p1" give same=true and
            // return; current "" gives false, and the message is queued.
            val currentZendaRioViewModel = MainViewModels.getSettingsViewModel().currentZendaRio()
            val isEditingProject = if (currentZendaRioViewModel != null) {
                try {
                    currentZendaRioViewModel.projectIdState.value
                } catch (error: Exception) {
                    AppLogger.log("TopBannerDialogHandler", "Failed to get current projectId: ${error.message}")
                    null
                }?.let { current ->
                    if (current.isBlank()) {
                        false
                    } else {
                        val same = current == projectId
                        AppLogger.log(
                            "TopBannerDialogHandler",
                            "isEditingProject: current=$current, target=$projectId, same=$same"
                        )
                        same
                    }
                } ?: false
            } else false
            
            if (isEditingProject) {
                AppLogger.log("TopBannerDialogHandler", "[PushMsg] Skip top banner because project is being edited: $projectId")
                return
            }
        }

        pushMessageQueue.offer(message)
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] Message enqueued: ${message.messageId}, queue size: ${pushMessageQueue.size}")
        
        // A message that arrives while the current screen is an ZendaRioKey only waits in the
        // queue. Nothing drains it until processPendingMessages is called.
        if (!isProcessingPushMessages && NavigationTracker.currentKey() !is ZendaRioKey) {
            processPushMessageQueue()
        }
    }
    
    /**
     * 显示顶部横幅（统一入口）
     * 
     * @param pushMessage 推送消息
     * @param messageId 消息ID
     * @param imageUrl 图片URL
     * @param content 通知内容
     * @param autoHideDelay 自动隐藏延时（毫秒）
     * @param onDismiss 关闭回调
     * @return true 表示显示成功加入队列，false 表示加入队列失败
     */
    fun enqueueDialog(
        pushMessage: Any?,
        messageId: String,
        imageUrl: String?,
        content: String,
        autoHideDelay: Long,
        onDismiss: (String) -> Unit = { }
    ): Boolean {
        // Registers the handler lazily before the first dialog reaches AppBootstrapper.
        if (!isRegistered) {
            registerToGlobalManager()
        }
        
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogManager.show called for messageId: $messageId, title: $content")
        
        // The caller's onDismiss is wrapped so each dismissal is logged first. The default
        // callback does nothing.
        val dialogState = TopBannerDialogState.create(
            pushMessage = pushMessage,
            messageId = messageId,
            imageUrl = imageUrl,
            content = content,
            autoHideDelay = autoHideDelay,
            onDismiss = { dismissType ->
                AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogManager.onDismiss called for messageId: $messageId, dismissType: $dismissType")
                onDismiss(dismissType)
            }
        )
        
        // The Boolean comes straight from AppBootstrapper.enqueueDialog; processPushMessageQueue
        // treats false as a skip.
        val result = AppBootstrapper.enqueueDialog(dialogState)
        
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] GlobalDialogManager.enqueue result: $result for messageId: $messageId")
        
        return result
    }

    /**
     * 关闭满足条件的横幅：包括队列中待处理的消息、当前显示的横幅以及全局弹窗队列中的横幅
     */
    fun removeDialogs(predicate: (TopBannerDialogState) -> Boolean) = dismissDialogs(predicate)

    /** [dismissDialogs] under the name the creator's project push listener calls. */
    fun dismissIf(predicate: (TopBannerDialogState) -> Boolean) = dismissDialogs(predicate)

    fun dismissDialogs(predicate: (TopBannerDialogState) -> Boolean) {
        if (!isRegistered) {
            registerToGlobalManager()
        }

        var removed = false
        if (pushMessageQueue.isNotEmpty()) {
            // Every queued message is polled and either dropped or collected. The kept ones are
            // then offered back in their original order.
            val tempQueue = ArrayList<PushMessage>(pushMessageQueue.size)
            while (true) {
                val pushMessage = pushMessageQueue.poll() ?: break
                val pushData = pushMessage.pushMessageData
                // A temporary state, with no image and the default delay, is built only so the
                // predicate can inspect it. A message without data yields null and is always kept.
                // Its id falls back to notificationId, then to a hash-based pending id, while the
                // shown path falls back to a timestamp instead.
                val dialog =
                    pushData?.let {
                        val messageId = pushMessage.messageId
                            ?: pushData.notificationId
                            ?: "pending_${pushMessage.hashCode()}"
                        val title = pushData.title ?: ""
                        TopBannerDialogState.create(
                            pushMessage = pushMessage,
                            messageId = messageId,
                            imageUrl = null,
                            content = title,
                            autoHideDelay = DEFAULT_AUTO_HIDE_DELAY,
                        )
                    }

                if (dialog != null && predicate(dialog)) {
                    removed = true
                } else {
                    tempQueue.add(pushMessage)
                }
            }
            tempQueue.forEach { pushMessageQueue.offer(it) }
        }

        if (removed) {
            AppLogger.log(
                "TopBannerDialogHandler",
                "[PushMsg] Removed pending push messages via predicate, remaining queue size: ${pushMessageQueue.size}",
            )
        }

        // The banner on screen is closed with dismiss type "auto", which runs its onDismiss chain.
        val current = handler.currentDialog
        if (current != null) {
            val currentMessageId = current.messageId
            if (predicate(current)) {
                AppLogger.log(
                    "TopBannerDialogHandler",
                    "[PushMsg] Dismissing current dialog via predicate: $currentMessageId",
                )
                handler.dismissDialog(currentMessageId, "auto")
            }
        }

        // The same predicate, limited to TopBannerDialogState entries, is handed to
        // AppBootstrapper.postAction.
        AppBootstrapper.postAction { dialog -> dialog is TopBannerDialogState && predicate(dialog) }
    }

    /**
     * 清空待处理的 PushMessage 队列
     */
    fun clearPushMessageQueue() {
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] clearPushMessageQueue called. Clearing ${pushMessageQueue.size} messages")
        pushMessageQueue.clear()
        // Resetting the flag lets the next processPushMessage start draining at once.
        isProcessingPushMessages = false
    }
    
    /**
     * 处理待处理的 PushMessage 队列
     */
    fun processPendingMessages() {
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] processPendingMessages called")
        // Restarts draining of messages left waiting, and does nothing while a message is in
        // flight.
        if (!isProcessingPushMessages) {
            processPushMessageQueue()
        }
    }
    
    /**
     * 处理 PushMessage 队列
     */
    internal fun processPushMessageQueue() {
        if (isProcessingPushMessages || pushMessageQueue.isEmpty()) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] processPushMessageQueue skipped, processing=$isProcessingPushMessages, queueSize=${pushMessageQueue.size}")
            return
        }
        
        isProcessingPushMessages = true
        // The queue can still be empty here if another caller polled after the isEmpty check, so
        // the flag is reset before returning.
        val pushMessage = pushMessageQueue.poll() ?: run {
            isProcessingPushMessages = false
            return
        }

        AppLogger.log("TopBannerDialogHandler", "[PushMsg] Processing message: ${pushMessage.messageId}, remaining queue size: ${pushMessageQueue.size}")

        // Checked again at show time because the screen may have changed since queuing. The
        // message goes back to the tail behind any others, and draining stops with no retry
        // scheduled.
        if (NavigationTracker.currentKey() is ZendaRioKey) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] In JalvaRio, re-queue message: ${pushMessage.messageId}")
            pushMessageQueue.offer(pushMessage)
            isProcessingPushMessages = false
            return
        }
        
        val pushData = pushMessage.pushMessageData
        if (pushData == null) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] No push data, skip message: ${pushMessage.messageId}")
            scheduleNextMessage()
            return
        }

        // Non-special generation results are shown as draft completion dialogs instead of a
        // banner. No banner close will follow, so the next message is scheduled at once.
        if (isGenerateResult(pushData) && !pushData.isSpecial) {
            val popUp = pushMessage.toDraftCompletionPopUp()
            AppLogger.log(
                "TopBannerDialogHandler",
                "[PushMsg] Routing to DraftCompletionDialog for projectId: ${popUp.projectId}",
            )
            DraftCompletionDialogManager.enqueueSequential(listOf(popUp))
            scheduleNextMessage()
            return
        }
        
        val content = LocaleStrings.getString(
            HomeStringIds.home_banner_push_content,
            pushData.title ?: "",
            pushData.body ?: ""
        )
        val imageUrl = pushData.imageUrl.toDownloadUrl()
        // With neither id present, a millisecond timestamp becomes the id.
        val messageId = pushMessage.messageId ?: pushData.notificationId ?: System.currentTimeMillis().toString()
        // The config value is in seconds and is scaled to milliseconds: 4.5 gives 4500 ms, and a
        // missing value gives 6.0 × 1000 = 6000 ms. A non-null value that is not a Number makes
        // the cast throw.
        val autoHideDelay = ((ConfigManager.getConfigValue("project_config", "completion_push_display_duration") as Number?)?.toDouble() ?: 6.0) * 1000L
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] Showing top banner for message: $messageId, content: $content")
        
        // Passing onTopBannerDismissed as the callback is what continues the chain once this
        // banner closes.
        val result = enqueueDialog(
            pushMessage = pushMessage,
            messageId = messageId,
            imageUrl = imageUrl,
            content = content,
            autoHideDelay = autoHideDelay.toLong(),
            onDismiss = { dismissType -> onTopBannerDismissed(messageId, pushMessage, dismissType) }
        )

        AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogManager.show result: $result for message: $messageId")
        // On a rejected enqueue, the chain moves on here instead of waiting for a dismissal.
        if (!result) {
            scheduleNextMessage()
        }
    }

    /**
     * A queued push banner closed: frees the global dialog slot and moves on to the next message.
     */
    fun onTopBannerDismissed(messageId: String?, pushMessage: PushMessage, dismissType: String) {
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] Top banner dismissed for message: $messageId, dismissType: $dismissType")
        // Frees the global dialog slot before scheduling the next message, then reports the
        // dismiss type for statistics.
        AppBootstrapper.notifyCurrentDialogCompleted()
        scheduleNextMessage()
        // 上报推送关闭统计
        PushStatsReporter.reportDismiss(pushMessage, dismissType)
    }
    
    /**
     * 调度下一条消息处理
     */
    private fun scheduleNextMessage() {
        // The flag is cleared before the delay, so a message arriving within the 500 ms may start
        // processing first. The delayed call then skips if it finds processing already set.
        isProcessingPushMessages = false
        if (pushMessageQueue.isEmpty()) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] No more messages to process")
            return
        }
        AppLogger.log("TopBannerDialogHandler", "[PushMsg] Waiting 500ms before processing next message")
        // Uses the shared lazy scope, never one from createCoroutineScope. The 500 ms delay spaces
        // consecutive banners apart.
        coroutineScope.launch {
            delay(500)
            processPushMessageQueue()
        }
    }

    /** A dismiss callback that ignores the reason. */
    @JvmStatic
    fun ignoreDismiss(reason: String): Any = Unit
}
