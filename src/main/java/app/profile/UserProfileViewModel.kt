/*
 * Holds the state of a user profile page as StateFlows: the viewed profile, its paged story list,
 * paging flags, dialog flags and an avatar animation state. initialize either keeps the current
 * user or resets every flow and starts loadStories, which fetches the profile and the first page;
 * loadMoreStories then appends pages while the has-more flag is true. Relation and story events
 * collected in init, plus the follow, block and like actions, patch the same flows in place, and
 * the relation handlers drop events for any user other than profileUserId. Several internal
 * properties return one MutableStateFlow under different names, so a write through any name
 * reaches every reader. Like and share changes that really alter a story here are forwarded to two
 * view models from MainViewModels.
 */
package app.profile

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FollowAnalytics
import app.block.BlockUserUseCase
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.StoriesCommentsViewModel
import app.profile.FollowUserUseCase
import app.log.Logger
import ui.toast.ToastUtils
import ui.toast.toastErrorNet
import logging.logE
import app.main.MainViewModels
import app.res.ResUtils
import ltyb.UserSession
import app.brinedor.ShareLinkUseCase
import app.brinedor.GetShareLinkUseCase
import com.callelor.moment.home.page.data.ImageData
import app.story.BatchStoryUseCase
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.bean.user.UserStoriesData
import com.callelor.moment.home.R
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * UserProfileViewModel - 用户 Profile 页面状态管理
 */
class UserProfileViewModel : ViewModel(), StoriesCommentsViewModel {

    /**
     * 启动协程，监听用户关系及故事相关事件
     */
    init {
        // 监听拉黑状态变化
        viewModelScope.launch {
            // Each collector lives as long as viewModelScope, so events keep arriving while the
            // page is off screen; handleBlockEvent ignores an event unless its userId equals
            // profileUserId.
            UserRelationEvents.blockEvents.collect { event ->
                handleBlockEvent(event.userId, event.isBlocking)
            }
        }

        // 监听对方关注我的状态变化
        viewModelScope.launch {
            // handleFollowerStatusChanged drops events for other users and events that repeat the
            // current isFollower value.
            UserRelationEvents.followerEvents.collect { event ->
                handleFollowerStatusChanged(event.userId, event.isFollower)
            }
        }

        // 监听我关注对方的状态变化
        viewModelScope.launch {
            UserRelationEvents.followingEvents.collect { event ->
                handleFollowingStatusChanged(event.userId, event.isFollowing)
            }
        }

        // 监听故事删除
        viewModelScope.launch {
            // Deleted ids are removed whatever user the story belongs to; an id missing from the
            // list only produces a log line.
            StoryEvents.deletedStoryIds.collect { storyId ->
                removeStory(storyId)
            }
        }
    }

    /**
     * Obtained once at construction and used by loadUserProfileInternal and
     * loadUserStoriesInternal.
     */
    val userProfileRepository: UserProfileApi = UserProfileApi.getInstance()

    // ==================== 状态属性初始化 ====================
    
    internal val batchStoryUseCase: BatchStoryUseCase by lazy {
        // lazy builds the instance on first access and reuses it afterwards; the three use cases
        // below follow the same rule.
        BatchStoryUseCase()
    }

    
    /**
     * Used by followUser for the follow request.
     */
    internal val followUserUseCase: FollowUserUseCase by lazy {
        FollowUserUseCase()
    }

    /**
     * Shared by blockUser and unblockUser.
     */
    internal val blockUserUseCase: BlockUserUseCase by lazy {
        BlockUserUseCase()
    }

    internal val getShareLinkUseCase: GetShareLinkUseCase by lazy {
        GetShareLinkUseCase()
    }

    /** 当前查看的用户 ID */
    private var profileUserId: String? = null

    /** 当前用户 ID，未设置时使用登录用户 ID */
    internal val currentUserId: String
        get() = profileUserId ?: UserSession.userId

    /** [currentUserId] under the name the profile load (StoryActionSuspendLambda) reads it by. */
    internal val userId: String? get() = currentUserId
    
    /** 当前页面 Profile 类型（我的/他人）*/
    internal var userProfileType: OwnershipType? = null

    /** 当前页码 */
    internal var currentPage: Int = 0

    /** 正在进行的加载更多任务 */
    private var loadMoreJob: Job? = null

    /** 导航到用户 Feed 的回调 */
    private var onNavigationToUserFeed: ((List<BaseStory>, Int) -> Unit)? = null
    /** Opens the feed of this profile's stories at an index (IntCallback). */
    @JvmField
    var indexCallback: ((UserProfileViewModel, Int) -> Unit)? = null
    
    /** 点击 Draft 的回调 */
    internal var onDraftClick: (() -> Unit)? = null
    
    /** 点击 Settings 的回调 */
    internal var onSettingsClick: (() -> Unit)? = null
    
    /** 导航到头像预览 */
    internal var navigateToAvatarPreview: ((String, OwnershipType) -> Unit)? = null
    
    /** 导航到头像裁剪页面 */
    internal var navigateToAvatarCrop: ((AvatarCropInitParam) -> Unit)? = null
    
    /** 导航到相册选择 */
    internal var navigateToAlbumPicker: ((AlbumPickerInitParam) -> Unit)? = null
    
    /** 导航到关注列表 */
    internal var navigateToFollowList: ((String, String) -> Unit)? = null
    
    /** 登录回调 */
    internal var onLoginRequired: ((String) -> Unit)? = null
    
    /** 当前加载的 Story 列表 */
    internal var stories: List<BaseStory> = emptyList()

    /** UI 状态 */
    private val _uiState = MutableStateFlow(UiState())
    /**
     * mutableUiState returns this same MutableStateFlow, not a copy, so writes through it show up
     * in uiState.
     */
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    internal val mutableUiState: MutableStateFlow<UserProfileUiState> get() = _uiState
    
    /** 用户资料数据 */
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    /**
     * Null until the first profile request succeeds, and set back to null when initialize switches
     * to another user.
     */
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()
    internal val mutableUserProfile: MutableStateFlow<UserProfile?> get() = _userProfile
    
    /** 故事列表 */
    private val _storyListFlow = MutableStateFlow<List<BaseStory>>(emptyList())
    /**
     * Holds the server pages only; brinoNexState is the list with the published own story put in
     * front.
     */
    val storyList: StateFlow<List<BaseStory>> = _storyListFlow.asStateFlow()
    internal val mutableStories: MutableStateFlow<List<BaseStory>> get() = _storyListFlow
    /** [_storyListFlow] under the name the published-story collector updates it by. */
    internal val _stories: MutableStateFlow<List<BaseStory>> get() = _storyListFlow
    /**
     * Returns the raw server list, not brinoNexState, so the own story is not part of it.
     */
    override fun getStoriesFlow(): StateFlow<List<BaseStory>> = storyList
    
    /** 是否有更多 */
    private val _loadingFlow = MutableStateFlow(false)
    /**
     * Despite its name this flow holds the server's hasMore flag; the JvmName gives the property
     * getter another JVM name, since it would otherwise clash with the getLoadingFlow override
     * below.
     */
    @get:JvmName("loadingFlowValue") val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()
    override fun getLoadingFlow(): StateFlow<Boolean> = loadingFlow
    /**
     * hasNext and mutableHasNext both point here; loadStories and loadMoreStories set it from
     * data.hasMore, and false blocks loadMoreStories.
     */
    internal val hasNext: MutableStateFlow<Boolean> get() = _loadingFlow

    /** 是否正在加载更多 */
    private val _commentsFlow = MutableStateFlow(false)
    /**
     * Holds the in-flight load-more flag; JvmName again keeps the property getter apart from the
     * getCommentsFlow override.
     */
    @get:JvmName("commentsFlowValue") val commentsFlow: StateFlow<Boolean> = _commentsFlow.asStateFlow()
    override fun getCommentsFlow(): StateFlow<Boolean> = commentsFlow
    /**
     * isLoadingMore and mutableIsRefreshing are both this flow, so setting either to true also
     * makes loadMoreStories return at once.
     */
    internal val isLoadingMore: MutableStateFlow<Boolean> get() = _commentsFlow

    /**
     * Starts false; readers get it through getFollowFlow and writers through mutableIsLoading.
     */
    private val _followFlow = MutableStateFlow(false)
    override fun getFollowFlow(): StateFlow<Boolean> = _followFlow

    /**
     * Starts as an empty string and is writable through mutableSearchKeyword.
     */
    private val _likesFlow = MutableStateFlow("")
    override fun getLikesFlow(): StateFlow<String> = _likesFlow

    /** The paging flags and error text as the page loader writes them (the StoryActions flows above). */
    internal val mutableIsRefreshing: MutableStateFlow<Boolean> get() = _commentsFlow
    /**
     * These are aliases, not copies: mutableHasNext is the has-more flag and mutableIsLoading is
     * _followFlow.
     */
    internal val mutableHasNext: MutableStateFlow<Boolean> get() = _loadingFlow
    internal val mutableIsLoading: MutableStateFlow<Boolean> get() = _followFlow
    internal val mutableSearchKeyword: MutableStateFlow<String> get() = _likesFlow

    /** 当前选中位置 */
    private var categoriesFlow = -1
    /**
     * selectedTab and setPage both write categoriesFlow, an Int, which starts at -1 and goes back
     * to -1 on a user switch.
     */
    internal var selectedTab: Int
        get() = categoriesFlow
        set(value) { categoriesFlow = value }

    /** 动画事件流 */
    private val eventFlow = MutableStateFlow(AvatarAnimationState())
    /**
     * A fresh AvatarAnimationState replaces the value on a user switch, when a block event turns
     * blocking on, and when the stories request returns ERROR_CODE_USER_BLOCKED; events,
     * avatarAnimationState and mutableEvent all expose this flow.
     */
    val events: StateFlow<AvatarAnimationState> = eventFlow.asStateFlow()
    internal val avatarAnimationState: MutableStateFlow<AvatarAnimationState> get() = eventFlow
    internal val mutableEvent: MutableStateFlow<AvatarAnimationState> get() = eventFlow

    /** 组合 Story 列表Flow */
    val brinoNexState: StateFlow<List<BaseStory>> = combine(
        _userProfile, _storyListFlow
    ) { profile, stories ->
        buildList {
            // Example: ownStory A is published and the server list is [B, C], giving [A, B, C]; if
            // the list already holds A, the result is [B, C]; a null profile passes the server
            // list through unchanged.
            profile?.let {
                val ownStory = it.ownStory
                if (ownStory != null && shouldPrependOwnStory(stories, it)) {
                    add(0, ownStory)
                }
            }
            // The list is rebuilt whenever either source emits; stateIn with WhileSubscribed(5000)
            // keeps the combine running for five seconds after the last collector leaves and
            // starts from an empty list.
            addAll(stories)
        }
    }.stateIn(
        scope = viewModelScope, started = SharingStarted.WhileSubscribed(5000), initialValue = emptyList()
    )

    // ==================== 公共方法 ====================
    
    /**
     * 故事被删除
     */
    private val storyPageController = app.bridge.StoryPageController()
    /**
     * One controller is made per view model, and every call returns that same instance.
     */
    override fun getPageController(): app.bridge.StoryPageController = storyPageController

    /**
     * Matching is by storyId only, so any other field of the passed story is ignored.
     */
    override fun onStoryDeleted(baseStory: BaseStory) {
        removeStory(baseStory.storyId)
    }

    /**
     * 从列表中移除故事
     */
    fun removeStory(storyId: String) {
        // MutableStateFlow.update retries its lambda when another writer changes the list at the
        // same moment, so the log lines inside can run more than once for one removal.
        _storyListFlow.update { oldList ->
            val newList = oldList.filter { story -> story.storyId != storyId }

            // Equal sizes mean nothing matched: removing C from [A, B] keeps two items and logs a
            // miss, and StateFlow does not emit the equal new list.
            if (newList.size == oldList.size) {
                logE("UserProfileViewModel 删除失败：未找到故事，storyId=$storyId", TAG)
            } else {
                logE("UserProfileViewModel 删除成功，storyId=$storyId，剩余列表长度=${newList.size}", TAG)
            }
            newList
        }
    }

    /**
     * 用新数据替换列表中的同一故事
     */
    override fun updateStory(baseStory: BaseStory) {
        // Only the first story with a matching id is replaced.
        _storyListFlow.update { list ->
            val index = list.indexOfFirst { it.storyId == baseStory.storyId }
            if (index != -1) {
                // Returning the old instance keeps the flow from emitting when the incoming story
                // equals the stored one.
                if (list[index] == baseStory) {
                    logE("UserProfileViewModel 更新忽略：新旧数据完全一致，storyId=${baseStory.storyId}", TAG)
                    list
                } else {
                    // The replacement is written into a copy, so the list that collectors already
                    // hold is never mutated.
                    val newList = list.toMutableList()
                    newList[index] = baseStory
                    logE("UserProfileViewModel 更新成功，storyId=${baseStory.storyId}，索引=$index", TAG)
                    newList
                }
            } else {
                logE("UserProfileViewModel 更新失败：未找到故事，storyId=${baseStory.storyId}", TAG)
                list
            }
        }
    }

    /**
     * The flag reaches loadMoreStories as showLoading, so this call fetches the next page rather
     * than page one, and all of loadMoreStories' preconditions still apply.
     */
    override fun setRefreshing(refresh: Boolean) {
        loadMoreStories(refresh)
    }

    //=============================点赞监听===========================

    /** 点赞状态 */
    fun updateLikeStatus(storyId: String, liked: Boolean) {
        // changed is set from inside the update lambda, so it is true if any attempt of that
        // update altered a story.
        var changed = false
        _storyListFlow.update { list ->
            list.map { story ->
                if (story.storyId == storyId && story.liked != liked) {
                    // Example: 10 likes with liked false and liked=true gives 11; unliking at 0
                    // likes stays at 0 because of maxOf.
                    val likes = if (liked) story.likes + 1 else maxOf(0, story.likes - 1)
                    changed = true
                    story.copy(likes = likes, liked = liked)
                } else {
                    story
                }
            }
        }
        
        // 状态发生实际变化时才同步到 Home 相关 ViewModel
        if (changed) {
            logE("UserProfileViewModel 点赞状态发生变化，同步到 Home Friends，storyId=$storyId", TAG)
            // Both targets are fetched from MainViewModels on each call; a story that is not in
            // this profile's list is never forwarded, even if those view models hold it.
            MainViewModels.getLibraryViewModel().syncLikeStatus(storyId, liked)
            MainViewModels.getProfileViewModel().syncLikeStatus(storyId, liked)
            return
        }
        logE("UserProfileViewModel 点赞状态未变化，storyId=$storyId，跳过同步", TAG)
    }
    
    /**
     * 更新分享次数，只有在状态真正改变时才同步到其他ViewModel
     */
    fun updateShareCount(shares: Int, storyId: String) {
        var changed = false
        _storyListFlow.update { list ->
            list.map { story ->
                if (story.storyId == storyId && story.shares != shares) {
                    changed = true
                    story.copy(shares = shares)
                } else {
                    story
                }
            }
        }
        if (changed) {
            logE("UserProfileViewModel 分享数已更新，准备同步到 Home Friends，storyId=$storyId", TAG)
            // The arguments go in the order shares, storyId, the same order this method takes
            // them.
            MainViewModels.getLibraryViewModel().syncShareCount(shares, storyId)
            MainViewModels.getProfileViewModel().syncShareCount(shares, storyId)
            return
        }
        logE("UserProfileViewModel 分享数未变更，跳过同步，storyId=$storyId", TAG)
    }

    /**
     * 初始化页面
     */
    fun initialize(userProfileType: OwnershipType, userId: String, 
        onNavigationToUserFeed: (List<BaseStory>, Int) -> Unit,
        onDraftClick: () -> Unit = {},
        onSettingsClick: () -> Unit,
        navigateToAvatarPreview: (String, OwnershipType) -> Unit,
        navigateToAvatarCrop: (AvatarCropInitParam) -> Unit,
        navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
        navigateToFollowList: (String, String) -> Unit,
        onLoginRequired: ((String) -> Unit)?) {
        // userId is non-null and profileUserId starts as null, so the first call always takes the
        // reset branch.
        val isSameUser = profileUserId == userId
        
        if (isSameUser) {
            // 同一用户：只有我的 Profile 需要刷新
            if(userProfileType == OwnershipType.TYPY_MINE) {
                // For the same own profile, an error page retries the full load, and otherwise
                // only the profile is refreshed; the same other user reloads nothing and only gets
                // new callbacks.
                if (_uiState.value.isErrorPage) {
                    // 之前加载失败过，重试
                    loadStories(isRefreshing = true)
                } else {
                    loadMyStoryIfNotExist()
                }
            }
        } else {
            // 不同用户：重置所有状态
            categoriesFlow = -1
            // Everything is cleared before profileUserId changes and loadStories starts, so the
            // first request already uses the new id and begins from empty lists.
            stories = emptyList()
            _uiState.update { UiState() }
            _userProfile.update { null }
            
            // With currentPage at 0, loadStories asks for page 1, and loadMoreStories refuses to
            // run until that page has loaded.
            currentPage = 0
            _storyListFlow.update { emptyList() }
            _loadingFlow.update { false }
            eventFlow.update { AvatarAnimationState() }

            // A separate update after the reset sets enableShowFollowActionState to false on the
            // fresh UiState.
            _uiState.update { old ->
                old.copy(
                enableShowFollowActionState = false,
            )
            }
            
            // profileUserId is assigned only here; currentUserId reads it and falls back to the
            // logged-in user while it is null.
            profileUserId = userId
            this.userProfileType = userProfileType
            loadStories(isRefreshing = true)
        }
        
        // The callbacks are replaced on every call, whether the user changed or not; onDraftClick
        // defaults to a no-op.
        this.onNavigationToUserFeed = onNavigationToUserFeed
        this.onDraftClick = onDraftClick
        this.onSettingsClick = onSettingsClick
        this.navigateToAvatarPreview = navigateToAvatarPreview
        this.navigateToAvatarCrop = navigateToAvatarCrop
        this.navigateToAlbumPicker = navigateToAlbumPicker
        this.navigateToFollowList = navigateToFollowList
        this.onLoginRequired = onLoginRequired
    }

    /**
     * Only the stored tab index changes; nothing is reloaded.
     */
    override fun setPage(tabType: Int) {
        categoriesFlow = tabType
    }

    /**
     * 加载更多故事
     */
    fun loadMoreStories(showLoading: Boolean = true) {
        // Loading more needs three things: the first page has loaded (currentPage > 0),
        // _loadingFlow says the server has more (it holds hasMore), and no load-more is in flight
        // (_commentsFlow or loadMoreJob). Otherwise the call does nothing.
        if (currentPage <= 0 || !_loadingFlow.value || _commentsFlow.value || loadMoreJob?.isActive == true) return
        // Example: currentPage 1 requests page 2, and currentPage becomes 2 only after success, so
        // a failed attempt leaves it at 1 and the next call asks for page 2 again.
        val nextPage = currentPage + 1
        // The job is kept so that a refreshing loadStories can cancel it.
        loadMoreJob = viewModelScope.launch {
            if (showLoading) {
                // With showLoading false the flag stays down, and only loadMoreJob.isActive stops
                // a second call from starting.
                _commentsFlow.value = true
            }
            try {
                val data = loadUserStoriesInternal(currentUserId, nextPage)
                currentPage = nextPage
                // stories and the flow get the same page appended, which keeps the two lists in
                // step.
                stories = stories + data.stories
                _storyListFlow.update { it + data.stories }
                // Once hasMore is false, loadMoreStories does nothing until a refresh sets the
                // flag again.
                _loadingFlow.value = data.hasMore
            } catch (e: Exception) {
                // A cancellation from loadStories is also an Exception, so it is caught here and
                // logged like a failed request.
                logE("UserProfileViewModel 加载更多失败: ${e.message}", TAG)
            } finally {
                // The flag is cleared on success, failure and cancellation alike; if it stayed
                // true, every later load-more call would return early.
                _commentsFlow.value = false
            }
        }
    }

    /**
     * 点击编辑头像：返回打开相册选择页的操作
     */
    fun handleAvatarEditClicked(userId: String): () -> Unit = {
        val initParam = AlbumPickerInitParam(userId, imageSelectedAction = ImageSelectCallback(this, userId, 0))
        navigateToAlbumPicker?.invoke(initParam)
    }
    
    /**
     * 更新头像
     */
    fun updateAvatar(newAvatar: String) {
        // The base is the loaded profile, then the session profile, then a bare profile whose
        // userId is null when the session id is blank; only the avatar is then changed.
        val currentProfile = _userProfile.value ?: UserSession.userProfile ?: UserProfile(userId = UserSession.userId.takeIf { it.isNotBlank() })
        val updatedProfile = currentProfile.copy(avatar = newAvatar)
        _userProfile.update { updatedProfile }
        // The updated profile is written back to UserSession, so code that reads the session
        // afterwards sees the new avatar.
        UserSession.userProfile = updatedProfile
    }
    
    /**
     * 昵称与头像已在编辑框保存后，同步到当前资料与 UserSession
     */
    fun onProfileModified(nickname: String, avatar: String) {
        // This uses the same fallback chain as updateAvatar, with nickname and avatar both
        // replaced.
        val currentProfile = _userProfile.value ?: UserSession.userProfile ?: UserProfile(userId = UserSession.userId.takeIf { it.isNotBlank() })
        val updatedProfile = currentProfile.copy(nickname = nickname, avatar = avatar)
        _userProfile.update { updatedProfile }
        UserSession.userProfile = updatedProfile
    }

    /**
     * 点击关注按钮
     */
    fun onFollowClicked() {
        // A logged-out user triggers onLoginRequired with "follow", and no request is sent.
        if (!UserSession.isLoggedIn) {
            onLoginRequired?.invoke("follow")
            return
        }
        
        val profile = _userProfile.value
        // A missing profile counts as not followed, so a follow request goes out; an already
        // followed user gets the confirm dialog instead of an immediate unfollow.
        if (profile == null || !profile.isFollowing) {
            followUser()
            return
        }
        
        _uiState.update { old ->
            old.copy(showCancelFollowDialog = true
            )
        }
    }

    /** 重新加载资料与第一页故事（下拉刷新、推送、生成完成后） */
    fun reloadMyProfile() {
        // This refreshes whatever currentUserId points to, which need not be the logged-in user.
        loadStories(isRefreshing = true)
    }

    /** 刷新可见故事的最新数据（点赞、分享数等），失效的故事从列表移除 */
    fun refreshStories(storyIds: List<String>) {
        // The work runs in viewModelScope through RefreshStoriesLambda, which receives the ids and
        // this view model.
        viewModelScope.launch { RefreshStoriesLambda(storyIds, this@UserProfileViewModel)() }
    }

    /** 取消关注确认框关闭 */
    fun dismissCancelFollowDialog() {
        _uiState.update { it.copy(showCancelFollowDialog = false) }
    }

    /**
     * 确认取消关注：关闭确认框后请求，成功后由关注事件更新状态
     */
    fun unfollowUser() {
        // The dialog closes before the request is launched.
        dismissCancelFollowDialog()
        // The request runs in viewModelScope through ToggleFollowLambda, which receives this view
        // model.
        viewModelScope.launch { ToggleFollowLambda(this@UserProfileViewModel)() }
    }

    /** 移除粉丝（乐观更新，失败回滚） */
    fun removeFollower() {
        viewModelScope.launch { RemoveFollowerAction(this@UserProfileViewModel)() }
    }

    /**
     * 关注当前用户
     */
    fun followUser() {
        // The analytics event is reported before the request, and only when a profile is loaded.
        _userProfile.value?.let { profile ->
            FollowAnalytics.reportFollowEvent(profile, "profile")
        }
        viewModelScope.launch {
            // The id is captured at launch; if initialize switches users before the reply comes
            // back, handleFollowingStatusChanged compares it with the new profileUserId and drops
            // the update.
            val userId = currentUserId
            try {
                val response = followUserUseCase.follow(userId)
                // A response that is not a success changes nothing and shows nothing.
                if (response.isSuccess) {
                    // This uses the same handler as the follow event collector, so if a matching
                    // event arrives later it is a no-op because isFollowing already matches.
                    handleFollowingStatusChanged(userId, true)
                }
            } catch (e: Exception) {
                logE("UserProfileViewModel 关注失败: ${e.message}", TAG)
            }
        }
    }

    /**
     * 拉黑用户
     * @param userId 用户ID
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun blockUser(userId: String, onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                // The id comes from the caller rather than currentUserId, but handleBlockEvent
                // still only updates state when it matches profileUserId.
                val response = blockUserUseCase.blockUser(userId)
                
                if (response.isSuccess) {
                    // Local state changes before onSuccess runs, so the callback already sees
                    // isBlocking set.
                    handleBlockEvent(userId, true)
                    onSuccess()
                } else {
                    onError(response.responseMsg())
                }
            } catch (e: Exception) {
                // A null exception message reaches onError as an empty string.
                onError(e.message.orEmpty())
            }
        }
    }

    /**
     * 取消拉黑用户
     * @param userId 用户ID
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun unblockUser(userId: String, onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                val response = blockUserUseCase.unblockUser(userId)

                if (response.isSuccess) {
                    // Clearing the block here leaves the avatar animation state as it is.
                    handleBlockEvent(userId, false)
                    onSuccess()
                } else {
                    onError(response.responseMsg())
                }
            } catch (e: Exception) {
                onError(e.message.orEmpty())
            }
        }
    }

    // ==================== 私有方法 ====================

    /**
     * 处理拉黑状态变化
     */
    fun handleBlockEvent(userId: String, isBlocking: Boolean) {
        // profileUserId is null before initialize, so every block event is ignored until then.
        if (profileUserId != userId) {
            Logger.d(TAG, "handleBlockEvent: 非当前查看用户，忽略事件")
            return
        }
        val profile = _userProfile.value
        // With no profile loaded, the update keeps the value null and only the log line runs.
        if (profile == null || profile.isBlocking != isBlocking) {
            _userProfile.update { it?.copy(isBlocking = isBlocking) }
            Logger.d(TAG, "handleBlockEvent: 更新用户拉黑状态, userId=$userId, isBlocking=$isBlocking")
            if (isBlocking) {
                // Only turning blocking on resets the animation state.
                eventFlow.update { AvatarAnimationState() }
            }
        }
    }

    /**
     * 处理对方是否关注我的状态变化
     */
    fun handleFollowerStatusChanged(userId: String, isFollower: Boolean) {
        if (profileUserId != userId) {
            Logger.d(TAG, "handleFollowerStatusChanged: 非当前查看用户，忽略事件")
            return
        }
        val profile = _userProfile.value
        // A duplicate event returns here, so the counts move at most once for each real change.
        if (profile == null || profile.isFollower == isFollower) return

        // Example: isFollower false to true moves followingCount from 4 to 5; the reverse at 0
        // stays 0.
        _userProfile.update {
            it?.copy(
                isFollower = isFollower,
                followingCount = if (isFollower) it.followingCount + 1 else maxOf(0, it.followingCount - 1)
            )
        }
        // The logged value is computed from the snapshot read before the update.
        val newFollowingCount = if (isFollower) profile.followingCount + 1 else maxOf(0, profile.followingCount - 1)
        Logger.d(TAG, "handleFollowerStatusChanged: 更新用户粉丝状态, userId=$userId, isFollower=$isFollower, followingCount: $newFollowingCount")
    }

    /**
     * 处理我是否关注对方的状态变化
     */
    fun handleFollowingStatusChanged(userId: String, isFollowing: Boolean) {
        if (profileUserId != userId) {
            Logger.d(TAG, "handleFollowingStatusChanged: 非当前查看用户，忽略事件")
            return
        }
        val profile = _userProfile.value
        if (profile == null || profile.isFollowing == isFollowing) return

        // Example: following someone who has 10 followers shows 11; unfollowing at 0 stays 0.
        _userProfile.update {
            it?.copy(
                isFollowing = isFollowing,
                followerCount = if (isFollowing) it.followerCount + 1 else maxOf(0, it.followerCount - 1)
            )
        }
        val followerCount = profile.followerCount
        val newFollowerCount = if (isFollowing) profile.followerCount + 1 else maxOf(0, profile.followerCount - 1)
        Logger.d(TAG, "handleFollowingStatusChanged: 更新用户关注状态, userId=$userId, isFollowing=$isFollowing, followerCount: $followerCount -> $newFollowerCount")
    }

    /**
     * 请求用户资料，查看的是自己时同步到 UserSession
     */
    internal suspend fun loadUserProfileInternal(userId: String): UserProfile {
        // A failed response or missing data throws, with the server message or a localized
        // fallback as the text; callers decide how to report it.
        val response = userProfileRepository.getUserProfile(userId)
        if (!response.isSuccess) {
            throw Exception(response.msg ?: ResUtils.getString(R.string.home_profile_get_failed))
        }
        val data = response.data
            ?: throw Exception(response.msg ?: ResUtils.getString(R.string.home_profile_data_empty))
        // TextUtils.equals accepts null arguments; when the viewed user is the logged-in one, the
        // session profile is refreshed too.
        if (TextUtils.equals(userId, UserSession.userId)) {
            UserSession.userProfile = data
        }
        return data
    }

    /** [loadUserProfileInternal] under the name the profile load (StoryActionSuspendLambda) calls it by. */
    internal suspend fun fetchUserProfile(userId: String): UserProfile = loadUserProfileInternal(userId)

    /**
     * 请求用户故事分页数据，用户已被拉黑时返回空结果
     */
    internal suspend fun loadUserStoriesInternal(userId: String, page: Int): UserStoriesData {
        // Pages hold PAGE_SIZE stories and start at 1, since loadStories asks for currentPage + 1
        // starting from 0.
        val response = userProfileRepository.getUserStories(page, PAGE_SIZE, userId)
        if (response.isSuccess) {
            return response.data ?: throw Exception(response.responseMsg())
        }
        // Any failure code other than the blocked one throws; the blocked code resets the
        // animation state and returns an empty result instead of an error.
        if (response.code != ERROR_CODE_USER_BLOCKED) {
            throw Exception(response.responseMsg())
        }
        eventFlow.update { AvatarAnimationState() }
        return UserStoriesData(emptyList(), false, 0, 0)
    }

    /** [loadUserStoriesInternal] under the name the profile load (StoryActionSuspendLambda) calls it by; the first page unless [page] is given. */
    internal suspend fun fetchUserStories(userId: String, page: Int = 1): UserStoriesData = loadUserStoriesInternal(userId, page)
    
    /**
     * 已有数据时刷新我的 Profile
     */
    private fun loadMyStoryIfNotExist() {
        viewModelScope.launch {
            // The profile is refreshed only when some stories are already loaded, and the story
            // list itself is not reloaded.
            val needBatchRefresh = (_storyListFlow.value.isNotEmpty() || stories.isNotEmpty())
            if (!needBatchRefresh) return@launch
            try {
                // A failure here is only logged, and the error page flag is left as it is.
                _userProfile.value = loadUserProfileInternal(currentUserId)
            } catch (e: Exception) {
                logE("UserProfileViewModel 刷新用户信息失败: ${e.message}", TAG)
            }
        }
    }

    /**
     * 加载用户资料和第一页故事
     */
    internal fun loadStories(isRefreshing: Boolean) {
        // The handler catches exceptions that escape the launched block; refresh failures are only
        // logged, while other failures show the network toast.
        val coroutineContext = CoroutineExceptionHandler { _, error ->
            handleLoadError(error, showSnackbar = !isRefreshing)
        }
        
        // A non-refreshing call does not cancel a running loadMoreJob.
        viewModelScope.launch(coroutineContext) {
            // 刷新时重置分页状态
            if (isRefreshing) {
                // Any running load-more is cancelled and the paging flags are cleared before the
                // requests, so no load-more can apply to the old paging state during the refresh.
                loadMoreJob?.cancel()
                // Resetting to 0 makes the request below ask for page 1.
                currentPage = 0
                _loadingFlow.value = false
                _commentsFlow.value = false
            }

            val userId = currentUserId
            // The profile request comes first; if it throws, no stories are requested and the
            // paging flags stay as they were reset.
            _userProfile.value = loadUserProfileInternal(userId)

            // Example: a refresh goes from currentPage 0 to page 1 and ends at 1; a non-refresh at
            // currentPage 2 requests page 3, appends it and ends at 3.
            val data = loadUserStoriesInternal(userId, currentPage + 1)
            currentPage++
            stories = if (isRefreshing) data.stories else stories + data.stories
            // stories and the flow end up holding the same list.
            _storyListFlow.value = stories
            _loadingFlow.value = data.hasMore

            // The flag is cleared only after both requests succeed; initialize for the same own
            // profile uses it to decide whether to retry.
            _uiState.update { old ->
                old.copy(isErrorPage = false)
            }
        }
    }
    
    /**
     * 处理加载错误
     */
    private fun handleLoadError(error: Throwable, showSnackbar: Boolean) {
        // 已经是错误状态时，不再重复触发错误逻辑
        if (_uiState.value.isErrorPage) return
        // 设置错误状态
        _uiState.update { old ->
            old.copy(isErrorPage = true)
        }
        // The error flag is set in both cases; only non-refresh failures show a toast.
        if (showSnackbar) { toastErrorNet() }
        else logE("UserProfileViewModel 数据加载失败: ${error.message}", TAG)
    }
    
    /**
     * 判断是否需要在列表前插入 ownStory
     * 
     * 逻辑：
     * 1. ownStory 必须存在
     * 2. ownStory 必须已发布
     * 3. 服务器列表中还没有 ownStory
     */
    private fun shouldPrependOwnStory(stories: List<BaseStory>, profile: UserProfile): Boolean {
        // The checks run in order: a missing own story returns false, then an unpublished one,
        // then one whose id is already in the server list.
        val isPublished = profile.isPublished

        // ownStory 为空，不插入（说明还没有故事，显示空状态）
        val ownStory = profile.ownStory ?: return false

        // 还在 Story 创建流程中，不插入（避免闪现）
        // 必须已点击"发布"才显示 ownStory
        if (!isPublished) return false
        
        // 检查服务器列表中是否包含 ownStory
        val serverContainsOwnStory = stories.any {
            it.storyId == ownStory.storyId
        }

        // 服务器列表已经包含 ownStory，不需要再插入
        if (serverContainsOwnStory) return false

        return true  // ownStory 需要添加到列表前面
    }
    
    companion object {
        /** Storage permission was granted after an avatar click: the album picker opens to pick a new picture. */
        @JvmStatic
        fun handleAvatarEditClicked(source: String, viewModel: UserProfileViewModel): Any {
            // Unlike the instance method, this takes the source string and passes 1 to
            // ImageSelectCallback; it opens the picker only if navigateToAlbumPicker is set.
            val pickerParam = AlbumPickerInitParam(
                source = source,
                imageSelectedAction = ImageSelectCallback(viewModel, source, 1)
            )
            viewModel.navigateToAlbumPicker?.invoke(pickerParam)
            // Unit is returned as Any.
            return Unit
        }

        /**
         * Compared with response.code in loadUserStoriesInternal.
         */
        const val ERROR_CODE_USER_BLOCKED = 2201
        /**
         * Sent as the page size of every stories request.
         */
        const val PAGE_SIZE = 5
        private const val TAG = "UserProfileViewModel"

        /** blockUser's default success callback. */
        @JvmStatic fun noOpBlockUser(): Any = Unit

        /** The default error callbacks of [blockUser] and [unblockUser]: nothing happens. */
        @JvmStatic fun noOpBlockUserWithId(message: String): Any = Unit

        /**
         * Ignores the message and returns Unit.
         */
        @JvmStatic fun onUnblockUserEvent(message: String): Any = Unit

        /**
         * Each call builds a new instance, separate from the lazy use cases held by a view model.
         */
        @JvmStatic fun createBatchStoryUseCase(): BatchStoryUseCase = BatchStoryUseCase()

        @JvmStatic fun createFollowUserUseCase(): FollowUserUseCase = FollowUserUseCase()

        @JvmStatic fun createBlockUserUseCase(): BlockUserUseCase = BlockUserUseCase()

        @JvmStatic fun createShareLinkUseCase(): ShareLinkUseCase = ShareLinkUseCase()

        /** initialize's default draft callback. */
        @JvmStatic fun noOpForInitialize(): Any = Unit

        /**
         * An instance built directly is not owned by a ViewModelStore, so nothing in this code
         * clears it or cancels its viewModelScope.
         */
        @JvmStatic fun createViewModel(): UserProfileViewModel = UserProfileViewModel()
    }
}
