/*
 * Keeps the home feed's state in flows: the list of story cards, the load state, the report
 * context, the debug-label flag and two scroll-target indexes. Beside them sits a plain
 * curSelectedIndex that follows the pager. Inserts, removals and per-story stat updates all copy
 * the current list, edit the copy and publish it back to _feedsState, moving curSelectedIndex so
 * it stays on the card the user was viewing. Initial load, load-more and refresh each check a flag
 * before they launch in viewModelScope. Inserts that arrive while the screen is in the background
 * or refreshing are held in pendingInsert until recordBackgroundTime drops them. The UserSession
 * and ConfigManager listeners registered in init are removed in onCleared.
 */
package app.home

import app.home.refreshData as refreshStories
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import zendario.state.ShareChannel
import app.bridge.UserSessionParam
import app.launch.LaunchViewModel
import app.main.MainViewModels
import app.publish.PublishShareHelper
import app.story.GetStoryDetailUseCase
import app.story.feed.GlobalStoryViewModel
import app.brinonex.FeedsReportContext
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.BaseStory
import app.config.ConfigManager
import app.config.ConfigUpdateListener
import app.home.loadInitialData as fetchInitialData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pending.PendingRequest
import prefetch.PreFetchStoryResHelper
import ltyb.ConfigListener
import feed.FeedConfig
import ltyb.UserSession
import prefs.BooleanFlag
import prefs.IntCache
import usecase.GetFeedConfigUseCase
import zendario.widget.PermissionLevel as StoryVisibility

/**
 * 首页ViewModel
 *
 * 主要功能:
 * - 加载推荐Feed列表
 * - 管理首页状态
 * - 处理数据加载逻辑
 */
class HomeFeedViewModel : ViewModel(), ConfigListener, ConfigUpdateListener, KoinComponent {

    /** The lazy behind [navigator], under the name the home data reset (HomeLifecycleLambda) reads it by. */
    val navigatorLazy: Lazy<NavigatorDispatcher> = inject()
    /**
     * Resolved from Koin on first access, not when the view model is built.
     */
    val navigator: NavigatorDispatcher by navigatorLazy

    /** The lazy behind [launchViewModel], under the name the home data reset (HomeLifecycleLambda) reads it by. */
    val initialLazy: Lazy<LaunchViewModel> = lazy { MainViewModels.getFeedViewModel() }
    /**
     * MainViewModels.getFeedViewModel() runs on first access only, and later reads reuse that
     * instance.
     */
    val launchViewModel: LaunchViewModel by initialLazy

    val getFeedConfigUseCase = GetFeedConfigUseCase()
    var pendingEntry: FeedConfig? = null

    /**
     * 故事详情用例
     */
    val getStoryDetailUseCase = GetStoryDetailUseCase()
    /** [getStoryDetailUseCase] under the name the work detail refresh (WorkDetailUpdater) reads it by. */
    val trackerHelper get() = getStoryDetailUseCase

    /**
     * Fetched eagerly at construction; refreshData turns its auto-play on before each refresh.
     */
    private val accountViewModel: GlobalStoryViewModel = MainViewModels.getAccountViewModel()

    // 首页状态管理
    private val _loadState = MutableStateFlow(HomeUiState())
    /**
     * Exposed as a MutableStateFlow, so outside code can write the same state object that this
     * class updates.
     */
    val loadState: MutableStateFlow<HomeUiState> = _loadState

    // Feed列表状态
    private val _feedsState = MutableStateFlow<List<BrinoNexItem>>(emptyList())
    /**
     * The read-only view for collectors; every edit in this class replaces the whole list value
     * instead of mutating the published list.
     */
    val feedsState: StateFlow<List<BrinoNexItem>> = _feedsState.asStateFlow()
    /**
     * The same flow object as _feedsState, given as mutable to callers that write the list
     * directly.
     */
    val storiesState: MutableStateFlow<List<BrinoNexItem>> get() = _feedsState

    /**
     * Read through get() once at construction and again on every loadInitialData call; there is no
     * other update path here.
     */
    private val feedRecommendDebugFlag = BooleanFlag("ENABLE_FEED_RECOMMEND_DEBUG_LABEL", false)

    /**
     * 调试标签状态
     * 控制是否显示调试信息
     * 取值来自 Feature Flag，初始化时及 loadInitialData 时读取
     */
    private val _showDebugLabels = MutableStateFlow(feedRecommendDebugFlag.get())
    /**
     * Starts from the flag's value at construction time.
     */
    val showDebugLabels: StateFlow<Boolean> = _showDebugLabels.asStateFlow()

    /**
     * 首页feeds上报上下文
     * 初始 playSource 为 "tab"，插入故事时若提供了来源则更新
     */
    val _feedsReportContext = MutableStateFlow(FeedsReportContext(playSource = "tab"))
    /**
     * Starts with playSource "tab"; handleInsertStory replaces it only when a non-null source is
     * passed.
     */
    val feedsReportContext: StateFlow<FeedsReportContext> = _feedsReportContext.asStateFlow()
    /**
     * The same object as _feedsReportContext, so writes through this alias reach
     * feedsReportContext collectors.
     */
    val reportContextState: MutableStateFlow<FeedsReportContext> get() = _feedsReportContext

    /**
     * 当前选中的故事卡片索引
     * 用于追踪用户当前正在查看的是哪个故事
     *
     * 详细说明：
     * - 使用-1表示未初始化或列表为空
     * - 在插入、删除故事及 updateCurSelectedIndex 时更新
     */
    var curSelectedIndex: Int = -1


    /**
     * 目标滚动索引状态（用于自动滚动到指定位置）
     * 用于在插入故事后或删除当前故事前触发滑动
     * 使用Int?类型，null表示没有目标索引，有值时触发滑动
     */
    private val _targetScrollIndex = MutableStateFlow<Int?>(null)
    /**
     * Mutable to outside code as well; the UI clears it through clearTargetScrollIndex once its
     * scroll finishes.
     */
    val targetScrollIndex: MutableStateFlow<Int?> = _targetScrollIndex

    /**
     * 立即滚动索引状态
     * 有值时立即跳转到该位置，不等待动画完成
     */
    private val _immediateScrollIndex = MutableStateFlow<Int?>(null)
    /**
     * Set by the refresh path; cleared through clearImmediateScrollIndex.
     */
    val immediateScrollIndex: StateFlow<Int?> = _immediateScrollIndex.asStateFlow()
    /** The same index, as the refresh sets it. */
    val immediateScrollIndexState: MutableStateFlow<Int?> get() = _immediateScrollIndex

    /** Stories the home pager has moved past since the screen was created. */
    val playCountFlow = MutableStateFlow(0)
    /**
     * A snapshot of playCountFlow at the moment of the read, not a flow.
     */
    val playCount: Int get() = playCountFlow.value

    // The names HomeScreen reads this view model's state and actions under.
    val debugLabelStateFlow: StateFlow<Boolean> get() = showDebugLabels
    /**
     * Every alias in this group returns one of the existing flows, so a write through any mutable
     * alias lands in the same state as the underlying private flow.
     */
    val storiesStateFlow: MutableStateFlow<List<BrinoNexItem>> get() = storiesState
    val mutableStoriesFlow: MutableStateFlow<List<BrinoNexItem>> get() = storiesState
    val loadStateFlow: StateFlow<HomeUiState> get() = loadState
    val mutableLoadStateFlow: MutableStateFlow<HomeUiState> get() = loadState
    val reportContextStateFlow: StateFlow<FeedsReportContext> get() = reportContextState
    val targetScrollIndexStateFlow: StateFlow<Int?> get() = targetScrollIndex
    val immediateScrollIndexStateFlow: StateFlow<Int?> get() = immediateScrollIndex
    /** [loadState] and [targetScrollIndex] under the names the home data reset (HomeLifecycleLambda) updates them by. */
    val loadingStateFlow: MutableStateFlow<HomeUiState> get() = loadState
    val targetScrollIndexFlow: MutableStateFlow<Int?> get() = targetScrollIndex
    /** The debug labels' flag, reloaded from [playbackSettings] when the screen's visibility changes. */
    val playbackEnabledFlow: MutableStateFlow<Boolean> get() = _showDebugLabels
    val playbackSettings: BooleanFlag get() = feedRecommendDebugFlag
    /** Set when the home screen resumes; the view model's [inForeground]. */
    var inBackground: Boolean
        get() = inForeground
        set(value) { inForeground = value }

    /** The home screen left: the background time is recorded for the refresh-on-resume check. */
    fun onLeaveScreen() = recordBackgroundTime()

    /** The home screen's first load (the config, the initial page, the forced login check). */
    suspend fun initLoadFeedIfNeeded() = HomeLifecycleLambda(this, 0)()

    /** Loads the next page from [via]; a [refresh] reloads the feed instead. */
    fun loadMore(via: String, refresh: Boolean) = if (refresh) refreshData(via) else loadMoreData(via = via)

    /** A held insert applied: [stories] go in from [source], the share panel follows when [showShare]. */
    fun insertStoryAndMaybeShowShare(stories: List<BaseStory>, source: String?, showShare: Boolean) =
        handleInsertStoryAndCheckShowShareDialog(stories, showShare, source)

    /** A held insert applied: [stories] go in, the share panel follows when [showShare]. */
    fun insertStoryAndMaybeShowShare(stories: List<BaseStory>, showShare: Boolean, source: String?) =
        handleInsertStoryAndCheckShowShareDialog(stories, showShare, source)

    /** Cleared by the error page's retry before it loads again. */
    var hasLoadError = false

    /**
     * Becomes true only after fetchInitialData finishes; while it is true, loadInitialData and
     * onReset skip loading.
     */
    var hasInitialized = false
    /**
     * Set synchronously before the load coroutine starts, so a second loadInitialData call made
     * before that coroutine finishes returns early.
     */
    var isInitializing = false
    /** [isInitializing] under the name loadInitialData clears it by. */
    internal var _isInitializing: Boolean
        get() = isInitializing
        set(value) { isInitializing = value }
    /**
     * The story whose comment panel is open, or null; only one id is held at a time, so opening a
     * panel for another story replaces it.
     */
    var activeCommentStoryId: String? = null
    /**
     * Holds only the latest deferred insert from insertStories, because a newer one overwrites it;
     * recordBackgroundTime sets it back to null.
     */
    var pendingInsert: PendingRequest? = null

    /**
     * 待处理的分享渠道
     * 在 insertStories 中设置，在插入完成后展示分享弹框时使用
     */
    private var pendingShareType: ShareChannel? = null

    /**
     * 展示分享弹框时传入的 fromShare 参数
     */
    var pendingFromShare: Boolean = false

    // 首页是否处于前台，进入后台时在 recordBackgroundTime 中置为 false
    private var inForeground = false

    // 最近一次退出首页的时间（elapsedRealtime）
    var lastQuitFeedTime = 0L

    // 已消费次数的持久化缓存
    val shortIntervalCounter = IntCache("home_short_interval_consumed_count", 0)

    // 同步锁
    val consumeLock = Any()

    /**
     * Mirrors the persisted shortIntervalCounter; init reads and writes both under consumeLock.
     */
    var shortIntervalConsumed: Int = 0

    /** The lazy behind [preFetchStoryResHelper], under the name the home data reset (HomeLifecycleLambda) reads it by. */
    val preFetchStoryResHelperLazy: Lazy<PreFetchStoryResHelper> = lazy { PreFetchStoryResHelper(viewModelScope) }
    /**
     * Built lazily with viewModelScope, so its work is cancelled with the view model;
     * updateCurSelectedIndex is its first user here.
     */
    val preFetchStoryResHelper by preFetchStoryResHelperLazy

    /**
     * Runs in order: restore the counter, register both listeners, then start the two collectors.
     * Each listener added here has a matching removal in onCleared.
     */
    init {
        // 恢复 shortIntervalConsumed 值
        val restoredCount = synchronized(consumeLock) {
            // The persisted value is clamped and written back, so an out-of-range stored count is
            // repaired. For example, 7 becomes 3 and -1 becomes 0.
            val savedCount = shortIntervalCounter.get()
            // 确保恢复的值在有效范围内 [0, HOME_SHORT_INTERVAL_LIMIT]
            shortIntervalConsumed = savedCount.coerceIn(0, HOME_SHORT_INTERVAL_LIMIT)
            shortIntervalCounter.set(shortIntervalConsumed)
            shortIntervalConsumed
        }
        AppLogger.d(
            TAG,
            "restoreHomeShortIntervalConsumption: count=$restoredCount"
        )

        // 监听用户上下文变化事件
        UserSession.addListener(this)

        // 监听用户配置变化事件
        ConfigManager.addListener(this)

        // Both coroutines live in viewModelScope and are cancelled when the view model is cleared.
        viewModelScope.launch {
            observeEvents()
        }
        // Launched separately from observeEvents, so one suspending forever does not block the
        // other.
        viewModelScope.launch(block = ObserveStoryChangesLambda(this))
    }

    /**
     * 清除立即滚动索引
     * 用于在动画完成后清除目标索引
     * @param indexToClear 要清除的索引值，只有当当前索引等于此值时才清除
     */
    fun clearImmediateScrollIndex(indexToClear: Int) {
        // Read only for the log line; the comparison that decides the clear happens atomically
        // inside update below.
        val currentImmediateIndex = _immediateScrollIndex.value
        AppLogger.d(
            TAG,
            "clearImmediateScrollIndex: 清除立即跳转位置, 当前immediateIndex=$currentImmediateIndex"
        )
        // Compare-and-clear: when the UI finishes animating to index 3 but a newer request has
        // already set 5, clearing 3 leaves 5 in place.
        _immediateScrollIndex.update { currentIndex ->
            // 只有当当前索引等于要清除的索引时才清除，避免清除后续设置的新值
            if (currentIndex == indexToClear) {
                null
            } else {
                currentIndex
            }
        }
    }

    /** [clearImmediateScrollIndex] for the index pending now; nothing is cleared when none is pending. */
    fun clearImmediateScrollIndex() {
        // When nothing is pending, this returns before calling the overload, so nothing is logged
        // either.
        clearImmediateScrollIndex(_immediateScrollIndex.value ?: return)
    }

    /**
     * 清除目标滚动索引
     * 用于在滚动动画完成后清除目标索引，防止重复触发滚动
     * @param indexToClear 要清除的索引值，只有当当前索引等于此值时才清除
     */
    fun clearTargetScrollIndex(indexToClear: Int) {
        // Read only for logging; update below does the real check.
        val currentTargetIndex = _targetScrollIndex.value
        AppLogger.d(
            TAG,
            "clearTargetScrollIndex: 清除目标滚动位置, 当前targetIndex=$currentTargetIndex"
        )
        // Same compare-and-clear as for the immediate index, so a target set after the finished
        // scroll survives.
        _targetScrollIndex.update { currentIndex ->
            // 只有当当前索引等于要清除的索引时才清除，避免清除后续设置的新值
            if (currentIndex == indexToClear) {
                null
            } else {
                currentIndex
            }
        }
    }

    /** [clearTargetScrollIndex] for the index pending now; nothing is cleared when none is pending. */
    fun clearTargetScrollIndex() {
        // A null target returns early without touching the flow.
        clearTargetScrollIndex(_targetScrollIndex.value ?: return)
    }

    /**
     * Both steps run one after the other inside a single coroutine, so loadInitialData starts only
     * after the HomeLifecycleLambda call (mode 1) has returned. The userId and enabled arguments
     * are not read.
     */
    override fun notifyChange(userId: String, enabled: Boolean) {
        viewModelScope.launch {
            HomeLifecycleLambda(this@HomeFeedViewModel, 1)()
            loadInitialData()
        }
    }

    /**
     * Config reloads run through FeedConfigLoader in viewModelScope, off the listener's call
     * stack.
     */
    override fun onFeedRefresh() {
        viewModelScope.launch {
            FeedConfigLoader(this@HomeFeedViewModel)()
        }
    }

    /**
     * The hasInitialized check here avoids launching work when the feed is already set up;
     * loadInitialData repeats its own guards anyway.
     */
    override fun onReset() {
        viewModelScope.launch {
            // 首页尚未初始化时触发数据加载
            if (!hasInitialized) {
                loadInitialData()
            }
        }
    }


    /**
     * 获取当前选中的故事索引
     * 返回限制在有效范围内的 curSelectedIndex
     * @return 当前选中的故事索引（0到feedsState.size-1，如果列表为空返回0）
     */
    fun getCurrentSelectedIndex(): Int {
        // Clamps without writing back to curSelectedIndex. For example, index 7 with 5 cards
        // returns 4; index -1 or an empty list returns 0.
        val stories = _feedsState.value

        val index = if (stories.isNotEmpty() && curSelectedIndex >= 0) {
            // 确保索引在有效范围内
            if (curSelectedIndex >= stories.size) {
                stories.size - 1
            } else {
                curSelectedIndex
            }
        } else {
            0
        }
        AppLogger.d(
            TAG,
            "getCurrentSelectedIndex: curSelectedIndex=$curSelectedIndex, storiesCount=${stories.size} -> result=$index"
        )
        return index
    }

    /**
     * 只保留当前故事，清理其余Feed后更新当前作品详情；
     * Feed为空或索引无效时直接加载更多
     */
    fun clearAllExceptCurrentAndLoadMore() {
        // Keeps only the selected card. With 5 cards and curSelectedIndex 3, the list becomes just
        // card 3, the index and scroll target become 0, and WorkDetailUpdater refreshes that
        // story.
        AppLogger.d(TAG, "clearAllExceptCurrentAndLoadMore: 开始清理Feed")
        val currentStories = _feedsState.value
        // A negative index (nothing selected yet) is treated as the first card.
        val currentIndex = curSelectedIndex.coerceAtLeast(0)
        if (currentStories.isNotEmpty() && currentIndex < currentStories.size) {
            val currentItem = currentStories[currentIndex]
            val storyId = currentItem.baseStory.storyId
            _feedsState.update { listOf(currentItem) }

            val oldIndex = curSelectedIndex
            curSelectedIndex = 0
            AppLogger.d(TAG, "clearAllExceptCurrentAndLoadMore: 重置索引 curSelectedIndex=$oldIndex -> 0")

            _targetScrollIndex.update { 0 }
            AppLogger.d(TAG, "clearAllExceptCurrentAndLoadMore: 设置targetScrollIndex=0")

            // Resets manualHasNext so that the next click or pull load-more is not skipped by
            // loadMoreData's first guard.
            _loadState.update { it.copy(manualHasNext = true) }
            AppLogger.d(
                TAG,
                "clearAllExceptCurrentAndLoadMore: 清理完成，保留作品ID=$storyId，开始更新作品详情"
            )
            // The detail refresh is asynchronous; the trimmed list is already published before it
            // starts.
            viewModelScope.launch {
                WorkDetailUpdater(this@HomeFeedViewModel, storyId, currentItem)()
            }
            return
        }
        AppLogger.d(TAG, "clearAllExceptCurrentAndLoadMore: Feed为空或索引无效，直接加载更多")
        // The one-argument overload, so this load shows the full-screen loading state.
        loadMoreData(true)
    }

    // 手动触发的加载场景（点击或上拉）
    fun inManualScene(via: String?): Boolean {
        // A null or any other via counts as automatic, so it is not blocked by manualHasNext.
        return via == "click" || via == "pull"
    }

    /**
     * 将新数据追加到现有列表后，按 storyId 去重
     */
    fun mergeAndDeduplicate(
        currentFeeds: List<BrinoNexItem>,
        newFeeds: List<BrinoNexItem>
    ): List<BrinoNexItem> {
        // Order is kept, with existing cards first. distinctBy also collapses repeats inside
        // either input, keeping the first one. For example, current [a,b] and new [b,c,c] give
        // [a,b,c].
        val existingIds = currentFeeds.map { it.baseStory.storyId }.toSet()
        val uniqueNewFeeds = newFeeds.filter { it.baseStory.storyId !in existingIds }
        return (currentFeeds + uniqueNewFeeds).distinctBy { it.baseStory.storyId }
    }

    /**
     * 删除指定用户的仅好友可见故事
     */
    fun removeFriendsOnlyStories(userId: String) {
        // Cards whose creator is null never match, so they stay in the list.
        _feedsState.update { feeds ->
            feeds.filterNot { item ->
                item.baseStory.creator?.userId == userId &&
                        item.baseStory.visibleType == StoryVisibility.FRIENDS_ONLY.value
            }
        }
    }

    /**
     * 更新指定作者在列表中所有故事的关注状态
     */
    fun updateCreatorFollowStatus(userId: String, isFollowing: Boolean) {
        // The counter is declared inside the update lambda, so it starts again from zero if update
        // retries the lambda after a concurrent write. Cards that already have the wanted status
        // keep their existing instances.
        _feedsState.update { feeds ->
            var updatedCount = 0
            val updatedFeeds = feeds.map { item ->
                val creator = item.baseStory.creator
                if (creator != null && creator.userId == userId && creator.isFollowing != isFollowing) {
                    updatedCount++
                    item.copy(
                        baseStory = item.baseStory.copy(
                            creator = creator.copy(isFollowing = isFollowing)
                        )
                    )
                } else {
                    item
                }
            }
            AppLogger.d(
                TAG,
                "updateCreatorFollowStatus: userId=$userId, isFollowing=$isFollowing, 更新了 $updatedCount 个故事"
            )
            updatedFeeds
        }
    }


    /**
     * 直接将stories插入到feedsState中
     * @param stories 要插入的故事列表
     * @param source 可选的来源
     *              - 如果为null，保持原状态，不做处理
     *              - 如果非null，创建新的FeedsReportContext对象并赋值（带新的playSource）
     *
     * 处理逻辑：
     * 1. 列表为空时直接插入，索引设置为0
     * 2. curSelectedIndex 超出范围时限制到 [0, size-1]
     * 3. 重复Feed：插入前先删除当前List中存在的相同Story
     * 4. 插入位置在curSelectedIndex的下一位置
     * 5. 插入后更新curSelectedIndex指向插入位置
     */
    private fun handleInsertStory(stories: List<BaseStory>, source: String? = null) {
        // Empty input returns before anything changes, including the report context and the
        // comment panel.
        if (stories.isEmpty()) {
            AppLogger.d(TAG, "handleInsertStory: 故事列表为空，跳过插入")
            return
        }
        val storyCount = stories.size
        val storyIds = stories.map { it.storyId }
        AppLogger.d(
            TAG,
            "handleInsertStory: 开始插入 $storyCount 个故事, storyIds=$storyIds, source=$source"
        )

        // 如果提供了 source，更新 FeedsReportContext
        if (source != null) {
            val newContext = FeedsReportContext(
                playSource = source
            )
            // The context object is replaced as a whole with one built from the new source only; a
            // null source keeps the earlier context, including any earlier source.
            _feedsReportContext.value = newContext
            AppLogger.d(TAG, "handleInsertStory: 更新feedsReportContext.playSource=$source")
        }

        val currentStories = _feedsState.value
        val brinoNexItems = stories.map { story ->
            BrinoNexItem.createBrinoNexItem(story)
        }

        val newStories: MutableList<BrinoNexItem>
        val targetIndex: Int

        // 如果列表为空，直接插入并设置索引为 0
        if (currentStories.isEmpty()) {
            // On an empty list the new cards are published as given, without the distinctBy pass
            // used in the other branch.
            _feedsState.update { brinoNexItems }
            targetIndex = 0
            val oldIndex = curSelectedIndex
            curSelectedIndex = targetIndex
            AppLogger.d(
                TAG,
                "handleInsertStory: 列表为空，设置索引 curSelectedIndex=$oldIndex -> $targetIndex"
            )
            // 设置目标滚动索引，通知UI进行滑动
            _targetScrollIndex.update { targetIndex }
            AppLogger.d(TAG, "handleInsertStory: 设置targetScrollIndex=$targetIndex")
        } else {
            // 列表不为空，按原有逻辑处理
            newStories = currentStories.toMutableList()

            // 使用当前的 curSelectedIndex，确保在有效范围内
            var curIndex = curSelectedIndex.coerceIn(0, newStories.size - 1)
            // A curSelectedIndex of -1 or past the end is clamped here, for example -1 to 0 or 9
            // to 3 with 4 cards, and only logged.
            if (curIndex != curSelectedIndex) {
                AppLogger.w(
                    TAG,
                    "handleInsertStory: curSelectedIndex=$curSelectedIndex 超出范围[0, ${newStories.size - 1}]，已调整为 curIndex=$curIndex"
                )
            }

            // 处理重复Feed：插入前先删除当前List中存在的相同Story
            val storyIdsSet = stories.map { it.storyId }.toSet()
            val indicesToRemove = mutableListOf<Int>()
            for (i in newStories.indices) {
                val item = newStories[i]
                val itemStoryId = item.baseStory.storyId

                if (itemStoryId in storyIdsSet) {
                    indicesToRemove.add(i)
                }
            }
            // 从后往前删除，避免索引偏移
            for (index in indicesToRemove.reversed()) {
                AppLogger.d(TAG, "handleInsertStory: 发现重复故事，移除位置=$index")
                // Indices are removed from highest to lowest, so the earlier indices in
                // indicesToRemove still point at the right cards.
                newStories.removeAt(index)
                // 如果删除的元素不在 curIndex 之后，需要调整 curIndex
                if (index <= curIndex) {
                    // Removing a card at or before the selection shifts the selection left, with a
                    // floor of 0. Example: [a,b,c,d], selected 2 (c), inserting [b,x] removes b at
                    // 1, so curIndex becomes 1, the insert goes at 2 and the list becomes
                    // [a,c,b,x,d].
                    curIndex -= 1
                    curIndex = curIndex.coerceAtLeast(0)
                }
            }
            // 插入位置：在当前选中位置的下一位
            val insertIndex = (curIndex + 1).coerceIn(0, newStories.size)

            // 批量插入
            newStories.addAll(insertIndex, brinoNexItems)

            // The first inserted card becomes both the selection and the scroll target.
            targetIndex = insertIndex

            // distinctBy also drops any repeats inside the inserted batch itself.
            _feedsState.update { newStories.distinctBy { it.baseStory.storyId } }

            AppLogger.d(
                TAG,
                "handleInsertStory: 故事插入成功，新列表大小=${newStories.size}，插入位置=$insertIndex，插入数量=${brinoNexItems.size}"
            )


            // 插入后更新 curSelectedIndex 指向插入位置（第一条新故事的位置）
            val oldIndex = curSelectedIndex
            curSelectedIndex = targetIndex


            AppLogger.d(
                TAG,
                "handleInsertStory: 更新索引 curSelectedIndex=$oldIndex -> $targetIndex"
            )
            // 设置目标滚动索引，通知UI进行滑动
            AppLogger.d(
                TAG,
                "handleInsertStory: 准备设置targetScrollIndex=$targetIndex, 当前targetScrollIndex=${_targetScrollIndex.value}"
            )
            // Setting the same value a StateFlow already holds does not notify collectors again.
            _targetScrollIndex.update { targetIndex }
            AppLogger.d(
                TAG,
                "handleInsertStory: 已设置targetScrollIndex=$targetIndex, 实际值=${_targetScrollIndex.value}"
            )
        }

        // 隐藏评论面板（如果需要）
        stories.firstOrNull()?.storyId?.let { storyId ->
            activeCommentStoryId?.let { activeStoryId ->
                AppLogger.d(
                    TAG,
                    "hideActiveCommentPanel: request hide for storyId=$activeStoryId"
                )
                // Closes any open comment panel that belongs to a story other than the first
                // inserted one; a panel for that first story stays open.
                if (activeCommentStoryId != storyId) {
                    activeCommentStoryId = null
                }
            }
        }
    }


    /**
     * 插入多个故事并可选地展示分享弹框
     *
     * @param stories 要插入的故事列表
     * @param showShare 是否在插入后展示分享弹框
     * @param source 可选的来源
     */
    fun handleInsertStoryAndCheckShowShareDialog(
        stories: List<BaseStory>,
        showShare: Boolean = false,
        source: String? = null
    ) {
        // 插入故事
        handleInsertStory(stories, source)

        // 获取第一个故事用于分享（如果需要）
        val firstStory = stories.firstOrNull() ?: return

        // The share dialog gets the channel saved by insertStories. It is told to skip the dialog
        // unless pendingFromShare is true.
        if (showShare) {
            PublishShareHelper.showShareDialogIfNeeded(
                story = firstStory,
                publishCompleteChannel = pendingShareType,
                skipShareDialog = !pendingFromShare
            )
        }
        // 处理完后，清除待处理的分享渠道
        pendingShareType = null
    }

    /**
     * 插入故事
     * 首页在前台且未在刷新时立即插入，否则暂存为待处理的插入请求
     * @param baseStoryList 要插入的故事列表
     * @param showShare 插入后是否展示分享弹框
     * @param source 播放来源
     * @param shareType 分享渠道
     */
    fun insertStories(
        baseStoryList: List<BaseStory>,
        showShare: Boolean = false,
        source: String,
        shareType: ShareChannel? = ShareChannel.NO_SHARE
    ) {
        // This returns before pendingShareType is set, so an empty call leaves the earlier channel
        // in place.
        if (baseStoryList.isEmpty()) {
            AppLogger.d(TAG, "insertStory: 故事列表为空，跳过插入")
            return
        }

        // 设置待处理的分享渠道
        pendingShareType = shareType

        val currentState = _loadState.value

        // inForeground starts false and is cleared by recordBackgroundTime, so inserts made before
        // the screen is marked resumed are held.
        if (inForeground && !currentState.isRefresh) {
            // 首页在前台且当前没有正在刷新时，立即处理插入请求
            handleInsertStoryAndCheckShowShareDialog(baseStoryList, showShare, source)

        } else {
            // 否则将插入请求暂存为待处理
            val pendingRequest = PendingRequest(baseStoryList, source, showShare)
            // The share channel is not stored in PendingRequest; it stays in pendingShareType
            // until the insert is applied or recordBackgroundTime clears it.
            pendingInsert = pendingRequest
        }
    }


    /**
     * 处理用户头像点击（封装导航分发逻辑）
     * 点击的是当前用户时跳转到个人页，否则跳转到用户页
     * @param param 用户参数
     * @param fromMe 为 true 时始终按普通用户页跳转
     */
    fun handleUserAvatarClick(param: UserSessionParam, fromMe: Boolean = false) {
        // Only the current user's own avatar, and only without fromMe, opens the personal page;
        // every other case goes through the param's navigation action.
        if (!fromMe && param.userId == UserSession.currentUserId()) {
            navigator.dispatch(NavigationEvent.NavigateToMe(param.source))
            return
        } else {
            // 点击的是其他用户的头像，跳转到用户页
            navigator.dispatch(param.toNavigationAction())
        }
    }


    /**
     * 加载初始数据
     */
    fun loadInitialData() {
        // The debug-label refresh below runs before the guards, so it happens even when the load
        // itself is skipped.
        AppLogger.d(TAG, "loadInitialData: 开始加载初始数据, hasInitialized=$hasInitialized")

        // 读取最新的调试标签配置值
        _showDebugLabels.update { feedRecommendDebugFlag.get() }

        // 防止重复初始化
        if (hasInitialized) {
            AppLogger.d(TAG, "loadInitialData: 已经初始化过，跳过加载")
            return
        }

        // 检查是否正在初始化
        if (isInitializing) {
            AppLogger.d(TAG, "loadInitialData: 正在初始化中，跳过加载")
            return
        }

        // Set before launching, so a second call that arrives before the coroutine runs sees it
        // and returns.
        isInitializing = true

        viewModelScope.launch {
            // fetchInitialData is the import alias for app.home.loadInitialData. A member function
            // always wins over an extension of the same name, so calling it under its own name
            // here would call this method again.
            fetchInitialData()
            // These two flags change only after fetchInitialData returns normally.
            hasInitialized = true // 标记为已初始化，避免重复
            isInitializing = false
        }
    }


    /**
     * Undoes the two listener registrations made in init, so this instance is no longer called
     * back after clearing.
     */
    override fun onCleared() {
        // 移除用户上下文变化监听
        UserSession.removeListener(this)
        // 移除用户配置变化监听
        ConfigManager.removeListener(this)
    }

    /**
     * 记录首页进入后台的时间，并清除待处理的插入请求和分享渠道
     * @param quitTime 退出时间，默认为当前 elapsedRealtime
     */
    fun recordBackgroundTime(quitTime: Long = SystemClock.elapsedRealtime()) {
        // Besides marking the screen as in the background, this drops any held insert and share
        // channel, so they are not applied later.
        inForeground = false
        lastQuitFeedTime = quitTime
        pendingInsert = null
        pendingShareType = null
        AppLogger.d(TAG, "recordBackgroundTime: lastQuitFeedTime=$quitTime")
    }

    /** [loadMoreData] with its first flag under the name the work detail refresh (WorkDetailUpdater) passes it by. */
    fun loadMoreData(forceRefresh: Boolean) = loadMoreData(forceRefresh, null)

    /**
     * 加载更多数据
     * @param via 加载方式：如 "click"、"pull" 等
     */
    fun loadMoreData(showFullScreenLoading: Boolean = true, via: String? = null) {
        // 检查是否还有下一页
        val currentManualHasNext = _loadState.value.manualHasNext

        // This guard only applies to click and pull loads; automatic loads still go ahead when
        // manualHasNext is false.
        if (!currentManualHasNext && inManualScene(via)) {
            AppLogger.d(TAG, "loadMoreData: hasNext=false, 跳过加载更多")
            return
        }

        // 如果正在加载，跳过
        if (_loadState.value.isLoading || _loadState.value.isLoadingMore) {
            // Any load in progress, whether first-page or load-more, makes this call a no-op
            // instead of queuing it.
            return
        }

        AppLogger.d(TAG, "loadMoreData: 开始加载更多数据, source=$via")

        // The lambda receives the inverse of showFullScreenLoading and a null via as "". For
        // example, loadMoreData() passes false and "".
        viewModelScope.launch(block = LoadMoreStoriesLambda(this, !showFullScreenLoading, via.orEmpty()))
    }


    /**
     * Here index is the card's position before removal, as the caller found it; every card with
     * this storyId is removed.
     */
    fun performStoryRemoval(index: Int, storyId: String) {
        val currentStories = _feedsState.value.toMutableList()
        val originalSize = currentStories.size

        // 从列表中删除该故事
        currentStories.removeAll { it.baseStory.storyId == storyId }
        _feedsState.update { currentStories }

        AppLogger.d(
            TAG,
            "performStoryRemoval: 删除故事 storyId=$storyId, 列表大小: $originalSize -> ${currentStories.size}"
        )

        // 更新索引
        if (currentStories.isEmpty()) {
            // 列表为空，重置索引为-1
            AppLogger.d(TAG, "performStoryRemoval: 列表为空，重置索引为-1")
            // -1 marks an empty list; updateCurSelectedIndex skips prefetching for negative
            // indexes.
            updateCurSelectedIndex(-1)
        } else {
            val oldSelectedIndex = curSelectedIndex
            // Examples with 5 cards and selection 3: removing index 1 moves the selection to 2;
            // removing 3 keeps 3, which now holds the following card. Removing the selected last
            // card, index 4, gives 3. Removing a card after the selection leaves it unchanged.
            if (index < oldSelectedIndex) {
                // 删除的是前面的故事，当前索引需要-1
                val newIndex = oldSelectedIndex - 1
                AppLogger.d(
                    TAG,
                    "performStoryRemoval: 删除前面的故事，索引调整: $oldSelectedIndex -> $newIndex"
                )
                updateCurSelectedIndex(newIndex)
            } else if (index == oldSelectedIndex) {
                // 删除的是当前故事，需要判断是否是最后一个
                if (index >= currentStories.size) {
                    // 删除的是最后一个故事，索引需要调整为新的最后一个
                    val newIndex = currentStories.size - 1
                    AppLogger.d(
                        TAG,
                        "performStoryRemoval: 删除最后一个故事，索引调整: $oldSelectedIndex -> $newIndex"
                    )
                    updateCurSelectedIndex(newIndex)
                } else {
                    // 删除的是当前故事，但不是最后一个，保持索引不变（下一个故事已就位）
                    AppLogger.d(
                        TAG,
                        "performStoryRemoval: 删除当前故事，保持索引: $oldSelectedIndex（下一个故事已就位）"
                    )
                }
            }
        }

        AppLogger.d(
            TAG,
            "performStoryRemoval: 删除完成，最终索引: $curSelectedIndex，剩余故事数量: ${currentStories.size}"
        )
    }

    /**
     * 刷新数据(重新加载第一页)
     * @param source 刷新来源
     */
    fun refreshData(source: String = "pull_refresh") {
        AppLogger.d(
            TAG,
            "refreshData: 开始刷新数据, source=$source, isLoading=${_loadState.value.isLoading}, isRefresh=${_loadState.value.isRefresh}"
        )

        // 如果正在加载，跳过
        if (_loadState.value.isLoading || _loadState.value.isRefresh) {
            // A refresh that arrives while a refresh or first load is running is dropped, not
            // queued.
            AppLogger.d(TAG, "refreshData: 正在加载中，跳过刷新")
            return
        }

        // 开启自动播放
        accountViewModel.setAutoPlay(true)
        AppLogger.d(TAG, "refreshData: 开启自动播放")
        viewModelScope.launch {
            // refreshStories is the import alias for app.home.refreshData; under the plain name,
            // the member refreshData would be called again.
            refreshStories(source)
        }
    }

    /** The error page's retry: the first page is loaded again. */
    fun retryLoad() = refreshData("pull_refresh")

    /**
     * 从列表中删除指定故事并更新UI
     * 逻辑：
     * 1. 删除的是当前故事且后面还有故事时，先滑动到下一个故事再删除
     * 2. 否则直接删除并更新索引
     */
    fun removeStory(storyId: String) {
        val currentStories = _feedsState.value.toMutableList()

        // 查找要删除的故事
        val index = currentStories.indexOfFirst { it.baseStory.storyId == storyId }
        // An unknown id changes neither the list nor the indexes.
        if (index == -1) {
            AppLogger.w(TAG, "removeStory: 未找到要删除的故事 storyId=$storyId")
            return
        }

        val isCurrentlySelected = index == curSelectedIndex
        val isLastStory = index == currentStories.size - 1

        AppLogger.d(
            TAG,
            "removeStory: storyId=$storyId, index=$index, curSelectedIndex=$curSelectedIndex, isCurrentlySelected=$isCurrentlySelected, isLastStory=$isLastStory"
        )

        // 检查是否需要先滑动到下一个故事
        // 条件：删除的是当前故事，且不是最后一个故事，且列表大小大于1（删除后还有故事）
        // 还需要确保有下一个故事（index + 1 < size）
        val needScrollBeforeRemove = isCurrentlySelected && !isLastStory &&
                currentStories.size > 1 && (index + 1) < currentStories.size

        if (needScrollBeforeRemove) {
            // 需要先滑动到下一个故事，再删除
            AppLogger.d(TAG, "removeStory: 当前故事将被删除，先平滑滚动到下一个故事，模拟用户上滑操作")

            val nextIndex = index + 1
            AppLogger.d(
                TAG,
                "removeStory: 滚动目标索引: $nextIndex, 当前列表大小: ${currentStories.size}"
            )

            // The target is published before the removal coroutine is launched, so collectors see
            // nextIndex set first.
            _targetScrollIndex.update { nextIndex }
            // 在协程中执行实际的删除操作

            viewModelScope.launch {
                performStoryRemoval(index, storyId)
            }
        } else {
            // 不需要滑动，直接删除
            AppLogger.d(
                TAG,
                "removeStory: 直接删除故事（isCurrentlySelected=$isCurrentlySelected, isLastStory=$isLastStory, size=${currentStories.size}, canScroll=$needScrollBeforeRemove）"
            )

            // 直接删除故事
            performStoryRemoval(index, storyId)
        }
    }

    /**
     * 删除指定用户的所有故事
     * @param userId 用户ID
     */
    fun removeStoriesByUser(userId: String) {
        val currentFeeds = _feedsState.value.toMutableList()
        // Counts the user's cards before the selection. Example: [a(u),b,c(u),d] with selection 3
        // counts 2, so the selection moves to 1, still on d. If the selected card c (index 2) is
        // removed, the count is 1 and the selection moves to 1, which is d.
        val removedBefore = currentFeeds.take(curSelectedIndex.coerceAtLeast(0))
            .count { it.baseStory.creator?.userId == userId }

        currentFeeds.removeAll { it.baseStory.creator?.userId == userId }
        _feedsState.update { currentFeeds }
        // The index is assigned directly, not through updateCurSelectedIndex, so no prefetch runs
        // here.
        curSelectedIndex -= removedBefore
        // 删除后列表为空，加载更多
        if (currentFeeds.isEmpty()) {
            // The no-argument call shows the full-screen loading state.
            loadMoreData()
        }
    }

    /** [removeStory] under the name the report submission calls it by. */
    fun onStoryReported(storyId: String) = removeStory(storyId)

    /** [removeStoriesByUser] under the name the report submission calls it by. */
    fun onUserReported(userId: String) = removeStoriesByUser(userId)

    /** [removeStoriesByUser] under the name the profile's block action calls it by. */
    fun reloadMyProfile(userId: String) = removeStoriesByUser(userId)

    /**
     * 删除故事后，如果列表为空则加载更多
     */
    fun removeStoryAndLoadMoreIfEmpty(storyId: String) {
        // When removeStory defers the removal, the list had more than one card, so it cannot
        // become empty. When removal is direct, the check below sees the result.
        removeStory(storyId)

        // 如果删除后列表为空，加载更多
        if (_feedsState.value.isEmpty()) {
            loadMoreData()
        }
    }

    /**
     * 更新评论面板显示状态
     * 用于管理多个故事的评论面板显示状态，确保只有一个故事的评论面板显示
     *
     * 逻辑说明：
     * 1. 当needShow为true时，立即将activeCommentStoryId设置为当前storyId
     * 2. 当needShow为false时，仅当activeCommentStoryId匹配当前storyId时才清除
     *
     * @param storyId 当前故事ID
     * @param needShow 是否需要显示评论面板
     */
    fun updateCommentPanelVisibility(storyId: String, needShow: Boolean) {
        // Showing always takes over from another story's panel, while hiding only clears the panel
        // if it belongs to this story, so a late hide from an old card cannot close the new one.
        if (needShow) {
            // 当前需要显示，立即显示
            activeCommentStoryId = storyId
            AppLogger.d(
                TAG,
                "updateCommentPanelVisibility: show panel for storyId=$storyId"
            )
        } else {
            // 隐藏操作：仅当当前故事是激活状态时才真正隐藏
            if (activeCommentStoryId == storyId) {
                activeCommentStoryId = null
                AppLogger.d(
                    TAG,
                    "updateCommentPanelVisibility: hide panel for storyId=$storyId"
                )
            }
        }
    }

    /**
     * 更新当前选中的故事索引
     * 索引发生变化且不小于0时，预加载对应位置的故事资源
     * @param index 要设置的新索引
     */
    fun updateCurSelectedIndex(index: Int) {
        val oldIndex = curSelectedIndex
        // Callers may pass -1 to mean an empty list; nothing here checks the value against the
        // list size.
        curSelectedIndex = index

        AppLogger.d(
            TAG,
            "updateCurSelectedIndex: oldIndex=$oldIndex -> newIndex=$index"
        )
        // The prefetch uses the list as published at this moment and runs only on a real change to
        // an index of 0 or more.
        if (oldIndex != index && index >= 0) {
            preFetchStoryResHelper.preFetch(index, _feedsState.value)
        }
    }

    /** [updateLikeStatus] under the name the profile's like sync calls it by. */
    fun syncLikeStatus(storyId: String, isLiked: Boolean) = updateLikeStatus(storyId, isLiked)

    /**
     * 更新点赞状态和计数
     * @param storyId 故事ID
     * @param isLiked 是否点赞
     */
    fun updateLikeStatus(storyId: String, isLiked: Boolean) {

        val currentStories = _feedsState.value.toMutableList()
        val index = currentStories.indexOfFirst { it.baseStory.storyId == storyId }

        // A story that is not in the list is ignored without logging.
        if (index != -1) {
            val story = currentStories[index]
            val baseStory = story.baseStory
            val currentLiked = baseStory.liked

            // Equal states publish nothing, so a repeated sync cannot count the same like twice.
            // Example: likes 10 with liked false, synced to true, gives 11.
            if (currentLiked != isLiked) {
                val currentLikes = baseStory.likes

                val newLikes = if (isLiked) {
                    currentLikes + 1
                } else {
                    currentLikes - 1
                }

                // 更新 BaseStory
                val updatedBaseStory = baseStory.copy(
                    liked = isLiked,
                    likes = newLikes,
                )

                currentStories[index] = story.copy(baseStory = updatedBaseStory)
                _feedsState.update { currentStories }
            }
        }
    }

    fun syncShareCount(shares: Int, storyId: String) {
        val currentStories = _feedsState.value.toMutableList()
        val index = currentStories.indexOfFirst { it.baseStory.storyId == storyId }
        if (index != -1) {
            val story = currentStories[index]
            // The share count is replaced with the given value, not incremented, and the list is
            // published even when the value is unchanged.
            currentStories[index] = story.copy(baseStory = story.baseStory.copy(shares = shares))
            _feedsState.update { currentStories }
        }
    }

    fun updateStoryStat(comments: Int, storyId: String) {

        val currentStories = _feedsState.value.toMutableList()
        val index = currentStories.indexOfFirst { it.baseStory.storyId == storyId }

        if (index != -1) {
            val story = currentStories[index]
            val baseStory = story.baseStory

            // 更新 BaseStory
            val updatedBaseStory = baseStory.copy(
                comments = comments,
            )

            // The comment count is likewise replaced outright and published on every call for a
            // story in the list.
            currentStories[index] = story.copy(baseStory = updatedBaseStory)
            _feedsState.update { currentStories }
        }
    }

    fun updateDynamicStatus(dynamicStatus: Int, storyId: String) {

        val currentStories = _feedsState.value.toMutableList()
        val index = currentStories.indexOfFirst { it.baseStory.storyId == storyId }

        if (index != -1) {
            val story = currentStories[index]
            val baseStory = story.baseStory

            // A stored null status is always overwritten; an equal status publishes nothing.
            if (baseStory.dynamicStatus == null || baseStory.dynamicStatus != dynamicStatus) {
                // 更新 BaseStory
                val updatedBaseStory = baseStory.copy(
                    dynamicStatus = dynamicStatus,
                )

                currentStories[index] = story.copy(baseStory = updatedBaseStory)
                _feedsState.update { currentStories }
            }
        }
    }

    companion object {
        /** The card of story [storyId] (DispatchFunction). */
        @JvmStatic
        fun matchesStoryId(storyId: String, item: app.brinonex.BrinoNexItem): Boolean = item.baseStory.storyId == storyId

        /** A card by user [userId] (DispatchFunction). */
        @JvmStatic
        fun matchesUserId(userId: String, item: app.brinonex.BrinoNexItem): Boolean = item.baseStory.creator?.userId == userId

        private const val TAG = "HomeViewModel"
        /**
         * The upper bound used when init restores shortIntervalConsumed.
         */
        private const val HOME_SHORT_INTERVAL_LIMIT = 3 // 配置：插入操作消费次数上限
        private const val HOME_SHORT_INTERVAL_MS = 2000L // 配置：消费间隔（毫秒）
        /**
         * The same literal as the key given to shortIntervalCounter.
         */
        private const val KEY_HOME_SHORT_INTERVAL_COUNT = "home_short_interval_consumed_count" // 持久化键

        /** The prefetch helper, made on first use in the view model's scope. */
        @JvmStatic
        fun createPreFetchHelper(viewModel: HomeFeedViewModel): PreFetchStoryResHelper =
            PreFetchStoryResHelper(viewModel.viewModelScope)
    }
}
