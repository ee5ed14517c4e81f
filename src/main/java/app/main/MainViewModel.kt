package app.main

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ZendaRioViewModel
import app.config.UiConfigReader
import app.deeplink.DeepLinkRegistry
import app.home2.LoadingStateHolder
import logging.AppLogger
import logging.logD
import app.navigation.backstack.BackStackManager
import navigation.DeepLinkContext
import app.notification.usecase.GetUnreadNotificationCountUseCase
import push.PushDispatcher
import push.PushListener
import app.push.banner.TopBannerDialogManager
import app.push.banner.getCreateSuccessProjectId
import json.JsonUtil
import storage.KeyValueStore
import ltyb.ConfigListener
import ltyb.UserSession
import draft.completion.DraftCompletionDialogManager
import draft.usecase.CompletionPopUpUseCase
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.common.bean.push.isGenerateResultLabel
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import com.callelor.moment.home.page.main.viewmodel.GenerationIndicatorItem
import com.callelor.moment.home.page.main.viewmodel.PersistedGenerationState
import com.callelor.moment.home.page.main.viewmodel.TabImageSource
import com.callelor.moment.home.page.main.viewmodel.WeChatAutoShareBannerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.callelor.moment.common.bean.push.FriendsNewPostNotification
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MainViewModel() : ViewModel(), PushListener, ConfigListener {

    companion object {
        private const val TAG = "MainViewModel"

        /** A top banner of a generation result (or a single-image redraw) is removed by checkRemoveGlobalDialogs. */
        @JvmStatic
        fun isRemovableGenerationDialog(dialog: app.push.banner.TopBannerDialogState): Boolean {
            val label = (dialog.originalData as? PushMessage)?.pushMessageData?.label
            return label.isGenerateResultLabel() || label == "single_image_redraw_finish"
        }

        /** Polling for [projectId]'s generation is kept running while the project is queued. */
        @JvmStatic fun keepAwakeHelper(vm: MainViewModel, projectId: String): Any {
            if (vm.generationQueue.value.any { it.projectId == projectId }) vm.startPollingForQueue(false)
            return Unit
        }
        /**
         * Progress values are fractions in 0..1. The bar jumps to 0.10, moves to 0.5, then to
         * 0.95, and reaches 1 only when completion is detected.
         */
        private const val GENERATION_PROGRESS_INITIAL_FRACTION = 0.10f
        private const val GENERATION_PROGRESS_STAGE1_TARGET = 0.5f
        private const val GENERATION_PROGRESS_STAGE2_TARGET = 0.95f

        /** The filter that drops queued draft-completion popups: every one of them may go. */
        @JvmStatic fun isDraftDialogRemovable(state: draft.completion.DraftCompletionDialogState): Boolean = true

        /** Leaving the creator drops a tab image that no shown generation holds any more. */
        @JvmStatic
        fun clearGenerationTabImage() {
            val progress = MainViewModels.getProgressViewModel()
            if (progress.currentGenerationProjectIdState.value == null) progress.generationTabImage.value = null
        }

        @JvmStatic fun createUnreadCountUseCase() = GetUnreadNotificationCountUseCase()
        @JvmStatic fun createDraftCompletionPopUpUseCase() = CompletionPopUpUseCase()

        @JvmStatic
        fun processPendingDialogs(): Any {
            MainViewModels.getProgressViewModel().processPendingDialogs()
            return Unit
        }
    }

    private val visibleState = MutableStateFlow(true)
    val visibleStateFlow: StateFlow<Boolean> = visibleState.asStateFlow()
    /** Whether the top key is a main tab (the main screen's entry checks set it). */
    val isOnMainTab: MutableStateFlow<Boolean> get() = visibleState

    private val notificationRepo = LoadingStateHolder()
    val unreadFlow: StateFlow<Boolean> = notificationRepo.anyLoadingState
    val loadingState: LoadingStateHolder get() = notificationRepo
    /** The overlay flags the home feed's comment and share panels set (the same holder). */
    val overlayState: LoadingStateHolder get() = notificationRepo

    private val currentProjectIdState = MutableStateFlow<String?>(null)
    val currentProjectId: StateFlow<String?> = currentProjectIdState.asStateFlow()

    private val getUnreadNotificationCountUseCase by lazy { GetUnreadNotificationCountUseCase() }
    internal val getDraftCompletionPopUpUseCase by lazy { CompletionPopUpUseCase() }
    internal var hideJob: Job? = null

    private val redDotCountState = MutableStateFlow(MainRedDotCount())
    val redDotCount: StateFlow<MainRedDotCount> = redDotCountState.asStateFlow()
    internal val friendsNewPostState = MutableStateFlow<FriendsNewPostNotification?>(null)
    val friendsNewPostFlow: StateFlow<FriendsNewPostNotification?> = friendsNewPostState.asStateFlow()
    /** [friendsNewPostState] under the name the friends screen's first launch (LaunchedEffectBlock kind 12) clears it by. */
    internal val friendsRequest: MutableStateFlow<FriendsNewPostNotification?> get() = friendsNewPostState
    val state: StateFlow<FriendsNewPostNotification?> get() = friendsNewPostFlow

    private val unreadCountRefreshing = MutableStateFlow(false)

    internal val generationIndicatorVisibleState = MutableStateFlow(false)
    val generationIndicatorVisible: StateFlow<Boolean> = generationIndicatorVisibleState.asStateFlow()
    internal val currentGenerationProjectIdState = MutableStateFlow<String?>(null)
    val currentGenerationProjectId: StateFlow<String?> = currentGenerationProjectIdState.asStateFlow()
    // The names the home feed's processing indicator reads the shown generation under: its
    // visible flag, its project and its progress animation.
    val showProcessingIndicatorFlow: MutableStateFlow<Boolean> get() = generationIndicatorVisibleState
    val processingStoryFlow: StateFlow<String?> get() = currentGenerationProjectId
    internal val pollingActive = MutableStateFlow(false)
    val pollingActiveFlow: StateFlow<Boolean> = pollingActive.asStateFlow()
    private val pollingStartTime = MutableStateFlow<Long?>(null)
    val pollingStartTimeFlow: StateFlow<Long?> = pollingStartTime.asStateFlow()
    internal val generationProgress = MutableStateFlow(0f)
    val generationProgressFlow: StateFlow<Float> = generationProgress.asStateFlow()
    
    val generationQueue = MutableStateFlow<List<GenerationIndicatorItem>>(emptyList())
    /** [generationQueue] under the name the main screen's foreground resume checks for tracked jobs by. */
    val trackedGenerationJobs: StateFlow<List<GenerationIndicatorItem>> get() = generationQueue
    internal val generationTabImage = MutableStateFlow<TabImageSource?>(null)
    val generationTabImageFlow: StateFlow<TabImageSource?> = generationTabImage.asStateFlow()
    internal var progressJob: Job? = null
    val processingJob: Job? get() = progressJob

    val pendingRewardMessage = MutableStateFlow<PushMessage?>(null)
    val pendingRewardMessageFlow: StateFlow<PushMessage?> =
        pendingRewardMessage.asStateFlow()

    /** [pendingRewardMessageFlow] under the name the main screen's daily reward dialog collects it by. */
    val pushMessageFlow: StateFlow<PushMessage?> get() = pendingRewardMessageFlow

    /**
     * Keyed by project id. Holds only jobs still inside their 600 ms delay. Each entry is removed
     * once its delay ends or the job is cancelled.
     */
    private val pendingIndicatorJobs = mutableMapOf<String, Job>()
    
    // Use GenerationStatusPoller for project polling
    private val projectPoller: GenerationStatusPoller = GenerationStatusPoller(
        coroutineScope = viewModelScope
    )

    // 记录是否已经申请过消息通知权限（持久化的标记位）
    var feedNotificationRequested: Boolean = ConfigHelper.hasRequestedFeedNotification()

    private val _zendaRioViewModels = MutableStateFlow<List<ZendaRioViewModel>>(emptyList())
    val zendaRioViewModels: StateFlow<List<ZendaRioViewModel>> = _zendaRioViewModels.asStateFlow()

    /** [zendaRioViewModels] under the name the main screen reads and collects it by. */
    val zendaRioViewModelsFlow: StateFlow<List<ZendaRioViewModel>> get() = zendaRioViewModels

    val weChatAutoShareBanner = MutableStateFlow<WeChatAutoShareBannerState?>(null)
    val weChatAutoShareBannerFlow: StateFlow<WeChatAutoShareBannerState?> = weChatAutoShareBanner.asStateFlow()

    /** [weChatAutoShareBanner] under the name the main screen's banner close clears it by. */
    val mutableWeChatAutoShareBanner: MutableStateFlow<WeChatAutoShareBannerState?> get() = weChatAutoShareBanner

    var recoverDialogHost: BackStackManager? = null

    /** [recoverDialogHost] under the name the main screen's navigator binding sets it by. */
    var backStackManager: BackStackManager?
        get() = recoverDialogHost
        set(value) {
            recoverDialogHost = value
        }

    init {
        unreadCountRefreshing.asStateFlow()

        AppLogger.d("MainViewModel", "MainViewModel initialized")
        // Both listeners are removed in onCleared. Without that, the dispatcher and the session
        // would keep this view model alive after it is cleared.
        PushDispatcher.addListener(this)
        UserSession.addListener(this)
        
        // Leaving the AI creator screen flushes dialogs that were held back while it was open.
        DeepLinkHelperProvider.getHelper().setOnJalvaRioExitCallback {
            processPendingDialogs()
        }
        
        projectPoller.onProjectCompleted = { projectId ->
            onProjectCompletionDetected(projectId)
        }
        
        // Only the queue, current project and tab image are persisted, not progress. A restored
        // indicator restarts its animation from 0.10.
        val persistedState = GenerationIndicatorPersistence.restoreState()
        if (persistedState != null) {
            AppLogger.d(TAG, "Found persisted state with ${persistedState.queue.size} items, validating with server...")
            viewModelScope.launch {
                generationQueue.value = persistedState.queue
                generationTabImage.value = persistedState.tabImage
                val restoredProjectId = persistedState.currentProjectId
                if (restoredProjectId != null) {
                    currentGenerationProjectIdState.value = restoredProjectId
                    generationIndicatorVisibleState.value = true
                    startProgressAnimation(restoredProjectId)
                }
                // The first check is not skipped, so restored projects are checked with the server
                // right away.
                updatePollingQueue(false)
            }
        }
    }

    private fun processPendingDialogs() {
        // 按顺序处理：优先处理 TopBannerDialogManager（普通 UI 弹窗），然后处理 DraftCompletionDialogManager（大图弹窗）
        TopBannerDialogManager.processPendingMessages()
        
        AppLogger.d("DraftCompletionDialogManager", "[PushMsg] processPendingMessages called")
        DraftCompletionDialogManager.tryShowNext()
    }

    private fun onProjectCompletionDetected(projectId: String) {
        AppLogger.d(TAG, "Poller detected project completion: $projectId")
        
        removeCompletedProject(projectId)
    }

    private fun getEstimatedCreationTimeMs(): Long {
        // Read on every call, so a config change affects the next animation stage. A missing or
        // non-numeric value falls back to 90 s. Fractions are truncated by toInt.
        val timeSeconds = (UiConfigReader.getUiConfig()?.get("estimated_creation_time") as? Number)?.toInt() ?: 90
        // The multiplication is done in Long, so large second counts do not overflow Int.
        return timeSeconds * 1000L
    }

    private val progressBubbleDuration: Long
        get() {
            val timeSeconds =
                (UiConfigReader.getUiConfig()?.get("progress_bubble_display_duration") as? Number)?.toInt() ?: 5
            return timeSeconds * 1000L
        }

    internal val stage1Duration: Long
        get() = getEstimatedCreationTimeMs() * 2 / 3

    internal val stage2Duration: Long
        get() = getEstimatedCreationTimeMs() / 3

    // Moves the progress linearly towards the target over the given duration, never backwards
    internal suspend fun animateProgressTo(target: Float, durationMs: Long) {
        // Linear from the value at call time. From 0.10 to 0.5 over 60000 ms, elapsed 30000 gives
        // 0.4 * 0.5 + 0.10 = 0.30. If progress is already at or above the target, the loop never
        // runs, so progress never moves backwards.
        val startProgress = generationProgress.value
        val startTime = System.currentTimeMillis()
        while (generationProgress.value < target) {
            val elapsed = System.currentTimeMillis() - startTime
            // Checked before dividing, so a zero duration snaps straight to the target.
            if (elapsed >= durationMs) {
                generationProgress.value = target
                break
            }
            generationProgress.value = (target - startProgress) * (elapsed.toFloat() / durationMs) + startProgress
            // About one frame at 60 Hz.
            delay(16)
        }
    }

    private fun startProgressAnimation(projectId: String) {
        // Only one animation may write generationProgress at a time.
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            // Stops the animation if the indicator switched to another project before this job
            // started.
            if (currentGenerationProjectIdState.value != projectId) return@launch
            generationProgress.value = GENERATION_PROGRESS_INITIAL_FRACTION
            animateProgressTo(GENERATION_PROGRESS_STAGE1_TARGET, stage1Duration)
            animateProgressTo(GENERATION_PROGRESS_STAGE2_TARGET, stage2Duration)
        }
    }

    internal fun completeProgressAnimation() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            animateProgressTo(1f, 300L)
        }
    }

    private fun preloadTabImage(source: TabImageSource?) {
        if (source == null) return
        viewModelScope.launch {
            TabImagePreloadTask(source).run()
        }
    }

    fun setGenerationIndicatorVisible(
        visible: Boolean,
        projectId: String? = null,
        imageSource: TabImageSource? = null,
        isRetryState: Boolean = false
    ) {
        if (visible) {
            if (projectId == null) return
            
            AppLogger.d(TAG, "setGenerationIndicatorVisible: visible=true, projectId=$projectId, starting 600ms delay")

            // Debounce per project. A repeat call restarts the 600 ms wait. A hide during the wait
            // cancels it, so the item never enters the queue.
            pendingIndicatorJobs[projectId]?.cancel()
            
            pendingIndicatorJobs[projectId] = viewModelScope.launch {
                delay(600)
                pendingIndicatorJobs.remove(projectId)

                // Duplicates are never queued. A project already in the queue keeps its original
                // image.
                generationQueue.update { queue ->
                    if (queue.any { it.projectId == projectId }) {
                        queue
                    } else {
                        queue + GenerationIndicatorItem(projectId, imageSource)
                    }
                }
                // Only the queue head is shown. Later projects wait until the head is removed.
                if (generationQueue.value.firstOrNull()?.projectId == projectId) {
                    currentGenerationProjectIdState.value = projectId
                    generationTabImage.value = imageSource
                    generationIndicatorVisibleState.value = true
                    startProgressAnimation(projectId)
                    preloadTabImage(imageSource)
                }
                saveGenerationState()
                updatePollingQueue(isRetryState)
            }
        } else {
            if (projectId != null && projectId.isNotBlank()) {
                pendingIndicatorJobs[projectId]?.let { job ->
                    AppLogger.d(TAG, "Cancelling pending indicator job for projectId=$projectId")
                    job.cancel()
                    pendingIndicatorJobs.remove(projectId)
                }
                
                var nextItem: GenerationIndicatorItem? = null
                // update may run its lambda more than once under contention. nextItem keeps the
                // value from the run that was committed.
                generationQueue.update { queue ->
                    val filtered = queue.filter { it.projectId != projectId }
                    nextItem = filtered.firstOrNull()
                    filtered
                }
                // Removing a project that is queued but not shown only drops it from the queue.
                val wasShowingThis = currentGenerationProjectIdState.value == projectId
                if (wasShowingThis) {
                    val next = nextItem
                    if (next != null) {
                        // The next project goes through the visible path, so it appears only after
                        // its own 600 ms delay.
                        setGenerationIndicatorVisible(true, next.projectId, next.tabImage)
                    } else {
                        hideJob?.cancel()
                        currentGenerationProjectIdState.value = null
                        generationTabImage.value = null
                        generationIndicatorVisibleState.value = false
                        stopPollingTimer()
                        generationProgress.value = 0f
                        projectPoller.stopPolling()
                        GenerationIndicatorPersistence.clearState()
                    }
                }
                saveGenerationState()
                
                updatePollingQueue()
            } else {
                // A null or blank id clears every pending, queued and shown project, and the
                // persisted state.
                pendingIndicatorJobs.values.forEach { it.cancel() }
                pendingIndicatorJobs.clear()
                generationQueue.value = emptyList()
                
                hideJob?.cancel()
                currentGenerationProjectIdState.value = null
                generationTabImage.value = null
                generationIndicatorVisibleState.value = false
                stopPollingTimer()
                generationProgress.value = 0f
                projectPoller.stopPolling()
                GenerationIndicatorPersistence.clearState()
            }
        }
    }

    /**
     * The processing indicator was swiped away: the shown project leaves the indicator, and the
     * next queued one shows after its delay.
     */
    fun onProcessingIndicatorDismissed() {
        currentGenerationProjectIdState.value?.let { setGenerationIndicatorVisible(false, it) }
    }

    fun showWeChatAutoShareBanner(
        story: BaseStory,
        shareAction: ((BaseStory) -> Unit)? = null
    ) {
        weChatAutoShareBanner.value = WeChatAutoShareBannerState(
            story = story,
            onShareToWeChat = shareAction
        )
    }

    /** [startPollingForQueue] under the name the main screen's foreground resume calls it by. */
    fun startGenerationPolling(skipFirstCheck: Boolean = false) = startPollingForQueue(skipFirstCheck)

    fun startPollingForQueue(skipFirstCheck: Boolean = false) {
        // Items without a project id are not polled. An empty queue stops the poller.
        val projectIds = generationQueue.value.mapNotNull { it.projectId }
        
        if (projectIds.isNotEmpty()) {
            AppLogger.d(TAG, "Starting polling for ${projectIds.size} projects, skipFirstCheck=$skipFirstCheck")
            projectPoller.startPolling(projectIds, skipFirstCheck)
        } else {
            AppLogger.d(TAG, "No projects to poll, stopping polling")
            projectPoller.stopPolling()
        }
    }

    private fun updatePollingQueue(skipFirstCheck: Boolean = false) {
        startPollingForQueue(skipFirstCheck)
    }

    fun removeCompletedProject(projectId: String?) {
        if (projectId == null || projectId.isBlank()) return
        
        // Captured before the queue changes, while the current-project state still names this
        // project.
        val wasCurrentProject = currentGenerationProjectIdState.value == projectId
        
        generationQueue.update { queue ->
            queue.filter { it.projectId != projectId }
        }
        // The project leaves the queue now but stays as the current project until the hide below
        // runs. isProjectInGeneration stays true during the bubble.
        viewModelScope.launch {
            if (wasCurrentProject) {
                completeProgressAnimation()
                hideJob?.cancel()
                // Progress goes to 1 over 300 ms. The bubble then stays for progressBubbleDuration
                // (5 s by default) before the hide promotes the next queued project. A repeat call
                // restarts this timer.
                hideJob = viewModelScope.launch {
                    delay(progressBubbleDuration)
                    setGenerationIndicatorVisible(false, projectId)
                }
            }
            val popUps = getDraftCompletionPopUpUseCase.popUpImage(listOf(projectId))
            handleDraftCompletionPopUps(popUps)
        }
    }

    internal fun handleDraftCompletionPopUps(popUps: List<DraftCompletionPopUp>) {
        if (popUps.isEmpty()) return

        // A project that gets a completion pop-up no longer keeps its create-success top banner.
        removeTopBannerDialogs(popUps.mapNotNull { it.projectId }.toSet())

        val recoverProjectIds = popUps.mapNotNull { popUp ->
            popUp.projectId?.takeIf { it.isNotBlank() }
        }.toSet()
        if (recoverProjectIds.isNotEmpty()) {
            val dialogsToRemove = mutableListOf<DeepLinkContext>()
            // Drops creator view models whose project got a pop-up and collects their recover
            // dialogs. Models whose id cannot be read, or whose id is blank, are kept.
            _zendaRioViewModels.update { viewModels ->
                viewModels.filter { vm ->
                    val existingProjectId = try {
                        vm.projectIdFlow.value
                    } catch (e: Exception) {
                        logD("Failed to get projectId from existing viewModel: ${e.message}", "MainViewModel")
                        return@filter true
                    }
                    var keep = true
                    if (existingProjectId.isNotBlank()) {
                        val matched = recoverProjectIds.contains(existingProjectId)
                        keep = !matched
                        if (matched) {
                            vm.navKey?.let { dialogsToRemove.add(it) }
                            logD("removeRecoverDialog  projectId=$existingProjectId", "MainViewModel")
                        }
                    }
                    keep
                }
            }
            if (dialogsToRemove.isNotEmpty()) {
                // Back-stack removal runs after the list update, outside its lambda. Nothing is
                // removed while no host is set.
                recoverDialogHost?.removeEntries(dialogsToRemove)
            }
        }

        DraftCompletionDialogManager.showPopUps(popUps)
    }

    private fun removeTopBannerDialogs(projectIds: Set<String>) {
        if (projectIds.isEmpty()) return
        TopBannerDialogManager.removeDialogs { dialog ->
            val createSuccessProjectId = getCreateSuccessProjectId(dialog)
            if (createSuccessProjectId != null) {
                projectIds.contains(createSuccessProjectId)
            } else {
                false
            }
        }
    }

    private fun checkRemoveGlobalDialogs() {
        TopBannerDialogManager.removeDialogs { dialog ->
            val label = (dialog.data as? PushMessage)?.pushMessageData?.label
            isGenerateResultLabel(label) || label == "single_image_redraw_finish"
        }
        // Removes every draft completion dialog, whatever its project.
        DraftCompletionDialogManager.removeDialogs { true }
    }

    private fun removeAllRecoverDialogs() {
        val dialogsToRemove = mutableListOf<DeepLinkContext>()
        // Clears the whole creator list and removes every recover dialog it held.
        _zendaRioViewModels.update { viewModels ->
            viewModels.forEach { vm ->
                vm.navKey?.let { dialogsToRemove.add(it) }
            }
            emptyList()
        }
        if (dialogsToRemove.isNotEmpty()) {
            recoverDialogHost?.removeEntries(dialogsToRemove)
        }
    }

    override fun dispatchPushMessage(message: PushMessage) {
        val pushMessageData = message.pushMessageData ?: return
        when (pushMessageData.label) {
            "pinecone_daily_reward" -> {
                updatePendingRewardMessage(message)
            }

            "static_video_ready" -> downloadStaticVideo(pushMessageData)
        }
    }

    override fun onPushMessageArrived(message: PushMessage) {
        AppLogger.d(
            "MainViewModel",
            "[PushMsg] onMessageArrive called for message: ${message.messageId}"
        )
        val pushMessageData = message.pushMessageData
        if (pushMessageData != null) {
            AppLogger.d(
                "MainViewModel",
                "[PushMsg] pushMessageData found, isNotification: ${pushMessageData.isNotification}"
            )
            // The badge refresh is driven by refreshBadge, not by isNotification.
            if (pushMessageData.refreshBadge) {
                AppLogger.d(
                    "MainViewModel",
                    "[PushMsg] Processing notification message: ${message.messageId}"
                )
                refreshUnreadNotificationCount()
            } else {
                AppLogger.d(
                    "MainViewModel",
                    "[PushMsg] Message is not a notification, skipping: ${message.messageId}"
                )
            }
            // The banner is queued first. The project is then removed from generation, which may
            // also fetch completion pop-ups.
            if (isGenerateResultLabel(pushMessageData.label)) {
                TopBannerDialogManager.enqueuePushMessage(message)
                
                val projectId = pushMessageData.projectId
                if (!projectId.isNullOrBlank()) {
                    AppLogger.d(
                        "MainViewModel",
                        "[PushMsg] creation result for project=${pushMessageData.projectId}"
                    )
                    viewModelScope.launch {
                        removeCompletedProject(pushMessageData.projectId)
                    }
                }
            } else if (pushMessageData.label == "pinecone_daily_reward") {
                updatePendingRewardMessage(message)
            } else if (pushMessageData.label == "static_video_ready") {
                downloadStaticVideo(pushMessageData)
            }
        } else {
            AppLogger.d(
                "MainViewModel",
                "[PushMsg] No pushMessageData found for message: ${message.messageId}"
            )
        }
    }

    override fun notifyChange(userId: String, isUserInfoEmpty: Boolean) {
        // Runs on every user change. The recommend dialog is triggered only when user info is
        // present.
        refreshUnreadNotificationCount()
        if (!isUserInfoEmpty) {
            RecommendDialogManager.onUserLogin()
        }
    }

    override fun onReset() {
        viewModelScope.launch {
            checkRemoveGlobalDialogs()
        }
        
        viewModelScope.launch {
            removeAllRecoverDialogs()
        }
    }

    private fun updatePendingRewardMessage(message: PushMessage) {
        val targetUserId = message.pushMessageData?.targetUserId
        // A reward message for any user other than the session user is dropped. A newer matching
        // message replaces the pending one.
        if (targetUserId == UserSession.getUserId()) {
            pendingRewardMessage.update { message }
        }
    }

    private fun downloadStaticVideo(pushMessageData: PushMessageData) {
        val storyId = pushMessageData.storyId
        if (!storyId.isNullOrEmpty() && PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE)) {
            viewModelScope.launch {
            }
        }
    }

    internal fun refreshUnreadCount() {
        // Skips while a fetch is running. finally clears the flag even when the fetch throws, so
        // later refreshes are not blocked.
        if (unreadCountRefreshing.value) return
        viewModelScope.launch {
            unreadCountRefreshing.value = true
            try {
                redDotCountState.value = getUnreadNotificationCountUseCase.getUnreadCount()
            } finally {
                unreadCountRefreshing.value = false
            }
        }
    }

    fun generationIndicatorVisibleFlow(): StateFlow<Boolean> = generationIndicatorVisible

    /** A push names [projectId]: it becomes the current project. */
    fun openProject(projectId: String?) {
        currentProjectIdState.value = projectId
    }

    fun startPollingTimer() {
        // Repeat starts keep the original start time. elapsedRealtime is monotonic, so wall-clock
        // changes do not affect it.
        if (!pollingActive.value) {
            pollingStartTime.value = SystemClock.elapsedRealtime()
        }
        pollingActive.value = true
    }

    fun stopPollingTimer() {
        if (pollingActive.value) {
            pollingStartTime.value = null
        }
        pollingActive.value = false
    }

    fun isProjectInGeneration(projectId: String?): Boolean {
        if (projectId == null || projectId.isBlank()) return false
        // The current project counts too, which covers the bubble period after it leaves the
        // queue.
        return generationQueue.value.any { it.projectId == projectId } || 
               currentGenerationProjectIdState.value == projectId
    }

    internal fun saveGenerationState() {
        val queue = generationQueue.value
        val currentProjectId = currentGenerationProjectIdState.value
        val tabImage = generationTabImage.value

        try {
            val state = PersistedGenerationState(
                queue = queue,
                currentProjectId = currentProjectId,
                tabImage = tabImage,
                timestamp = System.currentTimeMillis()
            )
            // If serialization yields null, nothing is written and the stored value stays as it
            // was. Failures are logged, not thrown.
            val json = JsonUtil.toJson(state)
            if (json != null) {
                KeyValueStore.putString("key_generation_indicator_state", json)
                AppLogger.d(
                    "GenerationIndicatorPersistence",
                    "Saved generation state: queue size=${queue.size}, projectId=$currentProjectId"
                )
            }
        } catch (e: Exception) {
            AppLogger.e("GenerationIndicatorPersistence", "Failed to save generation state: ${e.message}")
        }
    }

    /** Lets go of a creator view model: [removeZendaRioViewModel]. */
    fun release(viewModel: ZendaRioViewModel) = removeZendaRioViewModel(viewModel)

    fun removeZendaRioViewModel(viewModel: ZendaRioViewModel) {
        val hashCode = viewModel.hashCode()
        val projectId = viewModel.projectIdFlow.value
        AppLogger.d(TAG, "removeZendaRioViewModel: hashCode=$hashCode, projectId=$projectId")

        _zendaRioViewModels.update { currentList ->
            val projectIdToRemove = try {
                viewModel.projectIdFlow.value
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to get projectId from viewModel: ${e.message}")
                ""
            }

            // With no project id, only this instance is removed, by equality. Otherwise every
            // model with the same id is removed, including other instances. Models whose id cannot
            // be read are kept.
            val newList = if (projectIdToRemove.isEmpty()) {
                currentList - viewModel
            } else {
                currentList.filterNot { vm ->
                    try {
                        vm.projectIdFlow.value == projectIdToRemove
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to get projectId from existing viewModel: ${e.message}")
                        false
                    }
                }
            }

            if (projectIdToRemove.isNotEmpty() && newList.size < currentList.size) {
                val removedCount = currentList.size - newList.size
                // Recomputed only for the log line.
                val removedItems = currentList.filter { vm ->
                    vm.projectIdFlow.value == projectIdToRemove
                }
                val removedHashes = removedItems.map { it.hashCode() }
                AppLogger.d(
                    TAG,
                    "Removed $removedCount ZendaRioViewModel(s) with projectId: $projectIdToRemove, hashCodes: $removedHashes"
                )
            }

            newList
        }

        AppLogger.d(
            TAG,
            "Removed ZendaRioViewModel, total count: ${_zendaRioViewModels.value.size}, list hashCodes: ${_zendaRioViewModels.value.map { it.hashCode() }}"
        )
    }

    fun refreshUnreadNotificationCount() {
        AppLogger.d(TAG, "Refreshing unread notification count")
        refreshUnreadCount()
    }

    /** [refreshUnreadNotificationCount] under the name the main screen's foreground resume loads the red dots by. */
    fun loadRedDotCount() = refreshUnreadNotificationCount()

    /** A draft marked read on the server: the badges are fetched again. */
    fun markDraftRead() = refreshUnreadNotificationCount()

    override fun onCleared() {
        PushDispatcher.removeListener(this)
        UserSession.removeListener(this)
        projectPoller.stopPolling()
        DeepLinkRegistry.clear()
    }
}
