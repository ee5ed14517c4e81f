/*
 * Holds the state of the friends feed: a paged list of story items, the selected position, scroll
 * requests for the UI and a marker of where previously seen stories begin. initializeFeed fills
 * page 1 once, refreshData replaces it, and loadMoreData appends later pages with duplicate ids
 * dropped. Each full load goes through updateStories, which finds the last saved first-story id in
 * the new list and saves the new one per user. Edits such as likes, shares, comment counts and
 * removals rewrite the list through the stories flow. While an item is selected, each emission of
 * that flow triggers prefetching around it.
 */
package app.friends

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.UserSessionParam
import cache.PendingDatesCache
import image.BitmapLoader
import koin.KoinComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import app.main.MainViewModels
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import prefetch.PreFetchStoryResHelper
import ltyb.ConfigListener
import ltyb.UserSession
import brinedor.ShareLinkUseCase
import app.brinonex.FeedsReportContext
import app.brinonex.BrinoNexItem

/**
 * 朋友界面ViewModel
 * 管理朋友Tab页的业务
 */
class FriendsViewModel : ViewModel() , ConfigListener, KoinComponent {

    companion object {
        /** The card of story [storyId] (DispatchFunction). */
        @JvmStatic
        fun matchesStoryId(storyId: String, item: app.brinonex.BrinoNexItem): Boolean = item.baseStory.storyId == storyId

        /** Whether the first load is in flight (ActionThunk). */
        @JvmStatic
        fun isInitializing(viewModel: FriendsViewModel): Boolean = viewModel.isInitializing

        private const val TAG = "FriendsViewModel"
        /**
         * Page size sent with every friends-list request, for the first page and for each later
         * page alike.
         */
        private const val PAGE_SIZE = 20
        // 后台刷新间隔（分钟）
        private const val BACKGROUND_REFRESH_TIME_MINUTES = 60
        /**
         * Prefix of the cache key; the current userId is appended, so each signed-in user keeps a
         * separate saved first-story id.
         */
        private const val KEY_PREFIX_LAST_FIRST_STORY = "friends_last_first_story_"
    }

    // 界面状态
    private val _uiState = MutableStateFlow(FriendsUiState())
    /**
     * Hands out the writable flow itself, so code outside this class can set state that collectors
     * of uiState then see; the other mutable getters below follow the same pattern.
     */
    val mutableUiState get() = _uiState
    val uiState: StateFlow<FriendsUiState> = _uiState.asStateFlow()

    // 作品列表
    private val _stories = MutableStateFlow<List<BrinoNexItem>>(emptyList())
    val mutableStories get() = _stories
    val stories: StateFlow<List<BrinoNexItem>> = _stories.asStateFlow()

    // 当前选中的索引
    var curSelectedIndex = -1

    // 评论面板显示状态（用于控制 BottomBar 显示/隐藏）
    var commentPanelStoryId: String? = null
        /**
         * Only updateCommentPanelVisibility changes it, so the show and hide matching rules stay
         * in that one method.
         */
        private set

    // 目标页码（最后请求的数据页码）
    var currentPage = 1

    // 是否还有更多数据
    var hasMoreHistory = false

    // 初始化标志，防止重复加载
    var isInitializing = false

    // 新作品提示标志
    var hasNewStoriesNotice = false

    // 上一次退出Feed流的时间
    var lastQuitFeedTime = 0L

    // 目标滚动索引（用于通知UI需要自动滚动到的位置）
    private val _targetScrollIndex = MutableStateFlow<Int?>(null)
    val mutableTargetScrollIndex get() = _targetScrollIndex
    val targetScrollIndex: StateFlow<Int?> = _targetScrollIndex.asStateFlow()

    // 立即跳转索引（用于通知UI需要立即跳转到的位置，不使用动画）
    private val _immediateScrollIndex = MutableStateFlow<Int?>(null)
    val mutableImmediateScrollIndex get() = _immediateScrollIndex
    val immediateScrollIndex: StateFlow<Int?> = _immediateScrollIndex.asStateFlow()

    // ShareLinkUseCase（延迟初始化）
    val getShareLinkUseCase: ShareLinkUseCase by lazy {
        ShareLinkUseCase()
    }

    // NavigatorDispatcher（延迟初始化）
    private val navigator: NavigatorDispatcher by lazy {
        // Resolved from Koin on first use, which happens on the first avatar click rather than at
        // construction.
        getKoin().get()
    }

    // 上次加载的首个作品ID，用于历史分隔
    var lastFirstStoryId: String? = null

    // 本次加载前的首个作品ID，用于加载更多时定位历史分隔
    private var previousFirstStoryId: String? = null

    // 历史分隔标识起始位置
    private val _historyStartIndex = MutableStateFlow(-1)
    val mutableHistoryStartIndex get() = _historyStartIndex
    /**
     * Holds -1 when no position is known; although typed as Int?, the backing flow is created
     * non-null.
     */
    val historyStartIndex: StateFlow<Int?> = _historyStartIndex.asStateFlow()

    private val _historyLoading = MutableStateFlow(false)
    val mutableHistoryLoading get() = _historyLoading
    val historyLoading: StateFlow<Boolean> = _historyLoading.asStateFlow()

    // 当前选中的底部Tab
    private val _selectedTab = MutableStateFlow(FeedsReportContext(playSource = "tab"))
    /**
     * initializeFeed resets playSource to "tab" on every call, whatever other code set it to.
     */
    val mutableSelectedTab get() = _selectedTab
    val selectedTab: StateFlow<FeedsReportContext> = _selectedTab.asStateFlow()

    // 预加载资源（延迟初始化）
    val preFetchStoryResHelper: PreFetchStoryResHelper by lazy {
        PreFetchStoryResHelper(viewModelScope)
    }

    init {
        // Registration here pairs with removeListener in onCleared; notifyChange and onReset are
        // the callbacks it enables.
        UserSession.addListener(this)
        // 监听数据变化
        viewModelScope.launch {
            // Any non-null progress bubble raises hasNewStoriesNotice; this collector never lowers
            // it, only a successful refreshData does.
            MainViewModels.progressViewModel.state.collect { bubble ->
                if (bubble != null) {
                    hasNewStoriesNotice = true
                }
            }
        }
        viewModelScope.launch {
            // 列表变化时预加载当前位置的资源
            _stories.collect { list ->
                if (curSelectedIndex >= 0) {
                    // Runs on every list emission, including edits such as like updates, and is
                    // skipped while no item is selected (index -1).
                    preFetchStoryResHelper.prefetch(curSelectedIndex, list)
                }
            }
        }
        // Restores the first story id saved by updateStories for this user; an empty load becomes
        // null, which updateStories reads as no previous marker.
        lastFirstStoryId = PendingDatesCache(KEY_PREFIX_LAST_FIRST_STORY + UserSession.userId, "").load().takeIf { it.isNotEmpty() }
    }

    /**
     * 处理用户头像点击 - 通过 NavigatorDispatcher 导航
     * @param param 用户会话信息
     * @param isSelf 为 true 时不跳转到 Me 界面
     */
    fun handleUserAvatarClick(param: UserSessionParam, isSelf: Boolean = false) {
        // The Me route is taken only for the signed-in user's own id when isSelf is false; passing
        // isSelf true sends even one's own avatar through the generic navigation action.
        if (!isSelf && param.userId == UserSession.userId) {
            // 点击自己头像，导航到 Me 界面
            navigator.dispatch(NavigationEvent.NavigateToMe(param.source))
        } else {
            // 转换为 NavigationAction 并通过 NavigatorDispatcher 导航
            navigator.dispatch(param.toNavigationAction())
        }
    }

    /** [initializeFeed] under the name the friends screen's first launch block (LaunchedEffectBlock kind 12) calls it by. */
    fun loadFriends() = initializeFeed()

    /**
     * 初始化Feed流
     */
    fun initializeFeed() {
        // 设置播放来源
        _selectedTab.update { current ->
            current.copy(playSource = "tab")
        }

        // A progress bubble, a raised notice flag and an already filled list together force a
        // refresh instead of a first load.
        val bubble = MainViewModels.progressViewModel.state.value
        if (null != bubble && hasNewStoriesNotice && _stories.value.isNotEmpty()) {
            // 有新作品通知且已有数据，强制刷新朋友列表
            AppLogger.logDebug(TAG, "有新作品通知，强制刷新朋友列表")
            // isLoading is cleared before calling refreshData because refreshData returns early
            // while isLoading or isRefreshing is true.
            _uiState.update {
                it.copy(isLoading = false)
            }
            refreshData()
            return
        }

        if (_stories.value.isNotEmpty()) {
            AppLogger.logDebug(TAG, "已有数据，跳过初始加载")
            _uiState.update { it.copy(isLoading = false) }
            return
        }

        // The flag is set synchronously before the coroutine starts, so a second call made while
        // the request is in flight returns here; both the success and failure paths clear it
        // again.
        if (isInitializing) {
            AppLogger.logDebug(TAG, "正在初始化中，跳过加载")
            return
        }

        // 标记为正在初始化
        isInitializing = true

        // 加载数据
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val result = StoryService.getFriendsList(
                userType = 1,
                pageNum = 1,
                pageSize = PAGE_SIZE
            ).defaultErrorHandle()

            result.onSuccess { page ->
                val baseStories = ArrayList(page.items.map {
                    BrinoNexItem.fromDynamicStory(it, this@FriendsViewModel)
                })
                // updateStories is then given the same list, so the history index is found in it
                // and its first id becomes the saved marker.
                _stories.value = baseStories
                updateStories(baseStories)
                currentPage = 1
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        hasMore = page.hasNext
                    )
                }

                AppLogger.logDebug(TAG, "loadStories: 加载完成, 共 ${baseStories.size} 条数据")

                // 预加载前两个
                preFetchStoryResHelper.init(baseStories)
                // Prefetch starts at index 0 here, whatever curSelectedIndex holds.
                preFetchStoryResHelper.prefetch(0, _stories.value)

                isInitializing = false
            }.onFailure { _ ->
                AppLogger.handleError(TAG, "加载朋友列表失败")
                isInitializing = false
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData(source: String = "pull_refresh") {
        AppLogger.logDebug(TAG, "refreshData: 开始刷新, source=$source, " +
                "isLoading=${_uiState.value.isLoading}, isRefresh=${_uiState.value.isRefreshing}")
        // A refresh does not start while a first load or another refresh has its flag set in the
        // UI state.
        if (_uiState.value.isLoading
            || _uiState.value.isRefreshing
        ) {
            AppLogger.logDebug(TAG, "正在加载中，跳过刷新")
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true) }

            // 执行刷新操作
            try {
                val result = StoryService.getFriendsList(
                    userType = 1,
                    pageNum = 1,
                    pageSize = PAGE_SIZE
                ).defaultErrorHandle()

                result.onSuccess { page ->
                    val newStories = ArrayList(page.list)
                    // 检查是否有新内容
                    val hasNewContent = if (_stories.value.isEmpty()) {
                        newStories.isNotEmpty()
                    } else {
                        // hasNewContent compares against the list still shown: old [A,B,C] and new
                        // [D,A,B] have equal size but different first ids, so it is true; it only
                        // decides whether a log line is written.
                        newStories.size != _stories.value.size
                                || (newStories.isNotEmpty() && newStories.first().baseStory.storyId != _stories.value.first().baseStory.storyId)
                    }

                    // 更新数据
                    _stories.value = newStories
                    // Called after the list is replaced, so the saved first-story id moves to the
                    // refreshed top item and the history index is recomputed against it.
                    updateStories(newStories)
                    currentPage = 1
                    // Set after updateStories, which resets hasMoreHistory to false.
                    hasMoreHistory = page.hasNext
                    _historyLoading.value = false

                    AppLogger.logDebug(TAG, "refreshFeeds: 刷新完成, source=$source, " +
                            "total=${page.total}, page=1, hasNext=${page.hasNext}, hasNewContent=$hasNewContent")

                    // 异步预加载接下来的资源
                    if (hasNewContent && newStories.isNotEmpty()) {
                        AppLogger.logDebug(TAG, "🎬 开始预加载 Feed 资源...")
                    }

                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            hasMore = page.hasNext,
                            error = null
                        )
                    }

                    // Lowered only after a successful refresh, so after a failed one the next
                    // initializeFeed takes the forced-refresh path again while the bubble stays
                    // non-null and the list is filled.
                    hasNewStoriesNotice = false
                }.onFailure { error ->
                    AppLogger.handleError(TAG, "刷新作品数据失败 (source=$source)")
                    _uiState.update { it.copy(isRefreshing = false, error = error.message) }
                }
            } catch (e: Exception) {
                AppLogger.handleError(TAG, "刷新作品数据失败 (source=$source)")
                _uiState.update { it.copy(isRefreshing = false, error = e.message) }
            }
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData(
        silent: Boolean = true,
        source: String? = null
    ) {
        // hasMore comes from the hasNext of the last page loaded by initializeFeed, refreshData or
        // a previous loadMoreData.
        if (!_uiState.value.hasMore) {
            AppLogger.logDebug(TAG, "没有更多数据，跳过加载")
            return
        }

        // isLoadingMore is only set when silent is false, so for the default silent call this
        // guard rests on isLoading alone.
        if (_uiState.value.isLoading
            || _uiState.value.isLoadingMore
        ) {
            return
        }
        AppLogger.logDebug(TAG, "loadMoreData: 开始加载更多, source=$source")
        // The page number is raised before the request and lowered again on failure, so after a
        // failed page 3 request currentPage is back at 2 and the next call asks for page 3 again.
        viewModelScope.launch {
            if (!silent) {
                _uiState.update { it.copy(isLoadingMore = true) }
            }

            // 递增页码
            currentPage++

            val result = StoryService.getFriendsList(
                userType = 1,
                pageNum = currentPage,
                pageSize = PAGE_SIZE
            ).defaultErrorHandle()

            result.onSuccess { page ->
                    // 处理下一页数据
                    val newStories = ArrayList(page.list.ifEmpty {
                        // Falls back to converting page.items when page.list is empty, the same
                        // source initializeFeed reads but converted through fromFeedItem.
                        page.items.map { BrinoNexItem.fromFeedItem(it, this@FriendsViewModel) }
                    })

                    // 去重：只添加不在现有列表中的作品
                    val currentStories = _stories.value
                    val currentIds = currentStories.map { it.baseStory.storyId }.toSet()
                    // Example: current ids [A,B] and a page [B,C,C] give [C,C] here;
                    // mergeAndDeduplicate then yields [A,B,C], because distinctBy also drops
                    // repeats inside the page.
                    val uniqueNewStories = newStories.filter { it.baseStory.storyId !in currentIds }

                    AppLogger.logDebug(TAG, "loadMoreStories: 去重前=${newStories.size}, 去重后=${uniqueNewStories.size}")

                    if (uniqueNewStories.isNotEmpty()) {
                        _stories.update { mergeAndDeduplicate(it, uniqueNewStories) }
                    }

                    // 更新hasMore状态
                    hasMoreHistory = page.hasNext

                    // 准备history的数据
                    _historyLoading.value = true
                    // Searched only when the first page did not contain the older first-story id;
                    // the whole merged list is scanned, so the marker can be found on a later
                    // page, and the value stays -1 while it is still absent.
                    if (_historyStartIndex.value < 0 && previousFirstStoryId != null) {
                        _historyStartIndex.value = _stories.value.indexOfFirst { it.baseStory.storyId == previousFirstStoryId }
                    }
                    _historyLoading.value = false

                    _stories.update { it.ifEmpty { uniqueNewStories } }
                    // 更新hasMore状态
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = page.hasNext
                        )
                    }

                    AppLogger.logDebug(TAG, "loadMoreStories: 加载完成, 新增 ${uniqueNewStories.size} 条数据, hasNext=${page.hasNext}")
            }.onFailure { error ->
                // 加载失败，回退页码
                currentPage--
                AppLogger.handleError(TAG, "加载更多作品失败: ${error.message}")
                // Only isLoadingMore is reset; hasMore keeps its previous value, so a later call
                // can retry the same page.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /**
     * 合并两个列表并按故事ID去重
     */
    fun mergeAndDeduplicate(
        currentStories: List<BrinoNexItem>,
        newStories: List<BrinoNexItem>
    ): List<BrinoNexItem> {
        // Keeps the order of currentStories and appends new items in page order; the first
        // occurrence of each storyId wins.
        val currentIds = currentStories.map { it.baseStory.storyId }.toSet()
        val uniqueNewStories = newStories.filter { it.baseStory.storyId !in currentIds }
        return (currentStories + uniqueNewStories).distinctBy { it.baseStory.storyId }
    }

    /**
     * 从图片地址加载位图，失败时返回 null
     */
    suspend fun loadBitmapFromUrl(activity: Activity, imageUrl: String?): Bitmap? {
        // Returns null at once for a null or blank url, so no load is attempted.
        if (imageUrl.isNullOrBlank()) {
            AppLogger.logWarn(TAG, "loadBitmapFromUrl: empty image url")
            return null
        }
        // Any failure in the loader is caught, logged and turned into null; the bitmap is the
        // first component of the first result, or null when the loader returns nothing.
        return runCatching {
            BitmapLoader.loadBitmaps(activity.applicationContext, listOf(imageUrl)).firstOrNull()?.first
        }.onFailure { error ->
            AppLogger.logWarn(TAG, "loadBitmapFromUrl failed: ${error.message}")
        }.getOrNull()
    }

    /** [updateStoryLiked] under the name the profile's like sync calls it by. */
    fun syncLikeStatus(storyId: String, liked: Boolean) = updateStoryLiked(storyId, liked)

    /**
     * 处理本地视频点赞状态变化事件
     */
    fun updateStoryLiked(storyId: String, liked: Boolean) {
        _stories.update { list ->
            list.map { item ->
                val baseStory = item.baseStory
                // Applied only when the liked flag differs, so a repeated event with the same
                // value does not count twice; likes 5 going from unliked to liked gives 6, and
                // likes 0 going from liked to unliked stays 0.
                if (baseStory.storyId == storyId && baseStory.liked != liked) {
                    val newLikes = if (liked) {
                        baseStory.likes + 1
                    } else {
                        (baseStory.likes - 1).coerceAtLeast(0)
                    }
                    item.copy(baseStory = baseStory.copy(likes = newLikes, liked = liked))
                } else {
                    item
                }
            }
        }
    }

    /**
     * 更新故事动态状态
     */
    fun updateStoryDynamicStatus(dynamicStatus: Int, storyId: String) {
        // Only items whose storyId matches and whose status differs are copied; every other item
        // is kept as the same instance.
        _stories.update { list ->
            list.map { item ->
                if (item.baseStory.storyId == storyId && item.baseStory.dynamicStatus != dynamicStatus) {
                    item.copy(baseStory = item.baseStory.copy(dynamicStatus = dynamicStatus))
                } else item
            }
        }
    }

    /**
     * 同步故事分享数
     */
    fun syncShareCount(shares: Int, storyId: String) {
        // Writes the caller's absolute share count onto every item with this storyId, without
        // comparing to the old value as updateStoryLiked does.
        _stories.update { list ->
            list.map { item ->
                if (item.baseStory.storyId == storyId) {
                    item.copy(baseStory = item.baseStory.copy(shares = shares))
                } else {
                    item
                }
            }
        }
    }

    /**
     * 更新故事评论数
     */
    fun updateStoryCount(commentCount: Int, storyId: String) {
        // Like syncShareCount, overwrites commentCount with the given total on each matching item.
        _stories.update { list ->
            list.map { item ->
                if (item.baseStory.storyId == storyId) {
                    item.copy(baseStory = item.baseStory.copy(commentCount = commentCount))
                } else {
                    item
                }
            }
        }
    }

    /**
     * 从列表中删除指定作品（带平滑滚动动画）
     * @param storyId 要删除的作品ID
     */
    fun removeStory(storyId: String) {
        val currentList = _stories.value.toMutableList()
        val index = currentList.indexOfFirst { it.baseStory.storyId == storyId }

        if (index == -1) {
            AppLogger.logDebug(TAG, "removeStory: 未找到要删除的故事 storyId=$storyId")
            return
        }

        // Computed against the list as it is now; performStoryRemoval later reads the list current
        // at its own time.
        val wasCurrentlySelected = index == curSelectedIndex
        val isLastStory = index == currentList.size - 1

        AppLogger.logDebug(TAG, "removeStory: storyId=$storyId, index=$index, " +
                "curSelectedIndex=$curSelectedIndex, isCurrentlySelected=$wasCurrentlySelected, " +
                "isLastStory=$isLastStory")

        // 如果是最后一个故事，先立即删除并更新索引，避免 index 越界
        // 因为删除后 curSelectedIndex 可能需要回退，不能等平滑滚动完成后再更新
        if (isLastStory || !wasCurrentlySelected || currentList.size <= 1) {
            // 直接删除，不使用平滑滚动
            AppLogger.logDebug(TAG, "removeStory: 直接删除故事")
            // Direct removal covers the last item, any unselected item and a one-item list; only a
            // selected item with a successor takes the scroll-first path below.
            performStoryRemoval(index, storyId)
            return
        }

        // 如果删除的是当前选中的故事，先平滑滚动到下一个
        val nextIndex = index + 1

        if (nextIndex < currentList.size) {
            AppLogger.logDebug(TAG, "removeStory: 当前故事将被删除，先平滑滚动到下一个故事")
            // Publishing nextIndex asks for an animated scroll; the wait below ends once
            // clearTargetScrollIndex(nextIndex) sets the value back to null.
            _targetScrollIndex.update { nextIndex }

            // 在后台线程等待平滑滚动完成后再删除
            viewModelScope.launch {
                // Suspends until the target is cleared. If curSelectedIndex has moved to nextIndex
                // by then, performStoryRemoval sees index < curSelectedIndex and shifts it back by
                // one, so it still points at the same story in the shorter list.
                _targetScrollIndex.first { it == null }
                performStoryRemoval(index, storyId)
            }
        } else {
            // 没有任何可显示的内容，直接删除
            AppLogger.logDebug(TAG, "removeStory: 直接删除故事")
            performStoryRemoval(index, storyId)
        }
    }

    /**
     * 执行实际的故事删除操作
     * @param index 要删除的索引
     * @param storyId 要删除的故事ID
     */
    fun performStoryRemoval(index: Int, storyId: String) {
        // Reads the list fresh and removes by id rather than by index, so every item with this id
        // goes.
        val currentList = _stories.value.toMutableList()
        val beforeSize = currentList.size

        // 使用 removeAll 确保删除所有匹配的故事（防止有重复ID）
        currentList.removeAll { it.baseStory.storyId == storyId }

        // 使用 StateFlow.update 更新
        _stories.update { currentList }

        AppLogger.logDebug(TAG, "performStoryRemoval: 删除故事 storyId=$storyId, " +
                "列表大小: $beforeSize -> ${currentList.size}")

        // Selection rules, for a list of five: removing index 1 while 3 is selected gives 2;
        // removing selected 4 leaves size 4, so the selection becomes 3; removing selected 2 keeps
        // 2, which now shows the former index 3.
        if (currentList.isEmpty()) {
            // 列表为空，重置索引
            AppLogger.logDebug(TAG, "performStoryRemoval: 列表为空，重置索引为-1")
            updateCurSelectedIndex(-1)
        } else if (index < curSelectedIndex) {
            // 删除的是前面的故事，当前选中的故事会往前移动
            val newIndex = curSelectedIndex - 1
            AppLogger.logDebug(TAG, "performStoryRemoval: 删除前面的故事，索引调整: $curSelectedIndex -> $newIndex")
            updateCurSelectedIndex(newIndex)
        } else if (index == curSelectedIndex && index >= currentList.size) {
            val newIndex = currentList.size - 1
            AppLogger.logDebug(TAG, "performStoryRemoval: 删除最后一个故事，索引调整: $curSelectedIndex -> $newIndex")
            updateCurSelectedIndex(newIndex)
        }
        // 如果删除的是当前选中的故事且不是最后一个，保持索引不变，因为后面的故事会自动填充到当前位置

        AppLogger.logDebug(TAG, "performStoryRemoval: 删除完成，最终索引: $curSelectedIndex，剩余故事数量: ${currentList.size}")
    }

    /**
     * 删除故事并在列表为空时自动加载更多数据
     * @param storyId 要删除的作品ID
     */
    fun removeStoryAndLoadMoreIfEmpty(storyId: String) {
        // When removeStory takes the scroll-first path, the removal has not happened yet at the
        // check below, so the list is not empty and no load starts from here.
        removeStory(storyId)
        // 如果列表为空，自动加载更多数据
        if (_stories.value.isEmpty()) {
            loadMoreData()
        }
    }

    /**
     * 删除指定用户的所有作品
     * @param userId 要删除作品的用户ID
     */
    fun removeStoriesByUser(userId: String) {
        // Counts the user's items before the selection so it can be shifted back by that many;
        // selected 5 with two of the user's items among indices 0 to 4 becomes 3.
        val removedBefore = _stories.value.take(curSelectedIndex.coerceAtLeast(0))
            .count { it.baseStory.creator?.userId == userId }
        _stories.update { list ->
            list.filter { it.baseStory.creator?.userId != userId }
        }
        // Assigned directly, bypassing updateCurSelectedIndex and the prefetch it triggers.
        curSelectedIndex -= removedBefore

        // 如果列表为空，自动加载更多数据
        if (_stories.value.isEmpty()) {
            // loadMoreData still checks hasMore and the loading flags before requesting anything.
            loadMoreData()
        }
    }

    /** [removeStory] under the name the report submission calls it by. */
    fun onStoryReported(storyId: String) = removeStory(storyId)

    /** [removeStoriesByUser] under the name the report submission calls it by. */
    fun onUserReported(userId: String) = removeStoriesByUser(userId)

    /** [removeStoriesByUser] under the name the profile's block action calls it by. */
    fun onUserBlocked(userId: String) = removeStoriesByUser(userId)

    /**
     * 处理用户会话变化（用于 UserSession.ConfigListener 接口）
     */
    override fun notifyChange(userId: String, enable: Boolean) {
        // 如果需要在用户会话变化时更新 UI，可以在这里添加逻辑
    }

    /**
     * 重置状态（用于 UserSession.ConfigListener 接口）
     */
    override fun onReset() {
        // Only the UI state returns to its defaults; stories, selection, page number and history
        // marker are left as they are.
        viewModelScope.launch {
            // 重置状态
            _uiState.update { FriendsUiState() }
        }
    }

    /**
     * 记录退出Feed流的时间
     */
    fun recordBackgroundTime(quitTime: Long = SystemClock.elapsedRealtime()) {
        // Only stored; the default is SystemClock.elapsedRealtime, a clock counted from boot that
        // wall-clock changes do not move.
        lastQuitFeedTime = quitTime
        AppLogger.logDebug(TAG, "recordBackgroundTime: lastQuitFeedTime=$quitTime")
    }

    /**
     * 清除立即跳转索引（已被UI处理）
     * 仅当当前索引匹配时才清除，避免清除其他待处理的跳转
     */
    fun clearImmediateScrollIndex(index: Int) {
        AppLogger.logDebug(TAG, "clearImmediateScrollIndex: 清除立即跳转位置, 当前immediateIndex=${_immediateScrollIndex.value}")
        _immediateScrollIndex.update { currentIndex ->
            if (currentIndex == index) null else currentIndex
        }
    }

    /**
     * 清除滚动跳转索引（已被UI处理）
     * 仅当当前索引匹配时才清除，避免清除其他待处理的跳转
     */
    fun clearTargetScrollIndex(index: Int) {
        AppLogger.logDebug(TAG, "clearTargetScrollIndex: 清除目标滚动位置, 当前targetIndex=${_targetScrollIndex.value}")
        // Clearing to null is what resumes the pending removal started by removeStory.
        _targetScrollIndex.update { currentIndex ->
            if (currentIndex == index) null else currentIndex
        }
    }

    /**
     * Showing always records the story id; hiding clears it only when the id matches, so a late
     * hide for another story leaves the open panel recorded.
     */
    fun updateCommentPanelVisibility(storyId: String, show: Boolean) {
        if (show) {
            commentPanelStoryId = storyId
            AppLogger.logDebug(TAG, "updateCommentPanelVisibility: show panel for storyId=$storyId")
        } else if (commentPanelStoryId == storyId) {
            commentPanelStoryId = null
            AppLogger.logDebug(TAG, "updateCommentPanelVisibility: hide panel for storyId=$storyId")
        }
    }

    fun updateCurSelectedIndex(newIndex: Int) {
        val prev = curSelectedIndex
        curSelectedIndex = newIndex
        AppLogger.logDebug(TAG, "updateCurSelectedIndex: oldIndex=$prev -> newIndex=$newIndex")

        // Prefetch runs only on a real change to a non-negative index; -1 means no selection and
        // fetches nothing.
        if (prev != newIndex && newIndex >= 0) {
            preFetchStoryResHelper.prefetch(newIndex, _stories.value)
        }
    }

    /**
     * 更新首个故事ID
     */
    fun updateStories(newStories: List<BrinoNexItem>) {
        // An empty list clears the history index but keeps the saved first-story id, so the marker
        // survives an empty page.
        if (newStories.isEmpty()) {
            _historyStartIndex.value = -1
            _historyLoading.value = false
            return
        }

        // previousFirstStoryId keeps the old marker because lastFirstStoryId is overwritten below;
        // loadMoreData uses it to find the boundary on later pages. Example: saved B and a new
        // list [X,Y,B] give index 2.
        previousFirstStoryId = lastFirstStoryId
        if (lastFirstStoryId != null) {
            val index = newStories.indexOfFirst { it.baseStory.storyId == lastFirstStoryId }
            _historyStartIndex.value = index
            AppLogger.logDebug(TAG, "updateHistoryStartIndex: lastFirstStoryId=$lastFirstStoryId, historyIndex=$index")
        } else {
            _historyStartIndex.value = -1
        }

        hasMoreHistory = false
        _historyLoading.value = false

        newStories.first().baseStory.storyId.let {
            lastFirstStoryId = it
            // Saved under the per-user key, so init restores it for this user when the ViewModel
            // is next created.
            PendingDatesCache(KEY_PREFIX_LAST_FIRST_STORY + UserSession.userId, "").save(it)
            AppLogger.logDebug(TAG, "更新首个故事ID: $lastFirstStoryId (已保存到本地)")
        }
    }

    override fun onCleared() {
        // Pairs with addListener in init.
        UserSession.removeListener(this)
    }
}
