/*
 * Backs the creator album page with one MutableStateFlow of CreatorAlbumUiState, which every
 * action updates by copying the current value. Images are read from MediaStore in pages of
 * PAGE_SIZE, either from the top or after a cursor built from the last loaded image's dateAdded
 * and mediaId. The queries run on an IO dispatcher limited to COVER_LOADING_CONCURRENCY parallel
 * tasks, and a null currentFolder means every bucket. A ContentObserver on external images sends
 * each change to handlers that remove, prepend or replace list entries and then refresh the folder
 * list, but only once isInitialized is set and read permission is held. Construction registers the
 * ViewModel with ConfigManager, ListenerRegistry and the ContentResolver, and onCleared undoes all
 * three.
 */
package creator.album

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigManager
import app.config.ConfigUpdateListener
import app.util.ConvertCallback
import app.startup.AppInitTask
import app.startup.ListenerRegistry
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import gallery.AlbumFolder
import gallery.ImageLoadState
import gallery.MediaStoreFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import logging.Logger2
import app.context.MediaStoreRepository as MediaStoreUtils

/**
 * 创作者相册页 ViewModel
 * 
 * - 实现 ConfigUpdateListener 和 AppInitTask 接口
 * 
 * 主要功能：
 * 1. 管理相册页面的生命周期（前后台切换）
 * 2. 图片加载
 * 3. 文件夹选择和切换
 * 4. 媒体库变化监听
 * 5. 权限管理
 * 6. 配置更新处理
 * 
 * 通过 StateFlow 管理状态
 */
class CreatorAlbumViewModel : ViewModel(), ConfigUpdateListener, AppInitTask {

    // ========== 常量定义 ==========
    companion object {
        /**
         * Log tag passed with every Logger2 call in this class.
         */
        private const val TAG = "CreatorAlbumViewModel"

        // 分页配置
        private const val PAGE_SIZE = 30

        // 封面加载配置
        private const val COVER_LOADING_CONCURRENCY = 2
        private const val COVER_LOADING_DELAY_BETWEEN_ITEMS = 50L
        private const val UI_UPDATE_DELAY_MS = 50L
    }

    // ========================================================================
    // 生命周期管理
    // 功能：管理 ViewModel 的生命周期，包括初始化、清理和状态跟踪
    // ========================================================================

    internal var isInitialized = false

    /** The MediaStore helper of the last init load (InitAlbumDataAction). */
    internal var pendingMediaStoreUtils: MediaStoreUtils? = null
    /**
     * Set by onAppBackground and cleared by onAppForeground, so the observer is registered again
     * only after it was actually unregistered, not on every foreground event.
     */
    private var isInBackground = false

    // 加载任务：用于取消之前的加载操作
    private var loadJob: Job? = null

    // ========== 加载调度器（限制并发） ==========
    private val ioDispatcher = Dispatchers.IO.limitedParallelism(COVER_LOADING_CONCURRENCY)
    
    // ========== 状态管理 ==========
    internal val mutableState = MutableStateFlow(
        CreatorAlbumUiState(
            // 初始化时检查权限
            hasFullReadPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE),
            hasPartialReadPermission = PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)
        )
    )
    /**
     * Read-only view that the UI collects. Every write goes through mutableState, so this flow and
     * _uiState always carry the same value.
     */
    val uiState: StateFlow<CreatorAlbumUiState> = mutableState.asStateFlow()
    /**
     * Returns the same mutable flow under another name, so internal callers can update state
     * through it.
     */
    internal val _uiState: MutableStateFlow<CreatorAlbumUiState> get() = mutableState
    
    // ========== 媒体库监听 ==========
    // 监听相册数据变化，转交 handleMediaStoreChange 处理
    private val mediaObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // The handler is built on the main looper, so both overloads run on the main thread. This
        // overload carries no flags, so handleMediaStoreChange falls back to querying MediaStore
        // to tell what happened.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            handleMediaStoreChange(uri, null)
        }

        // This overload passes on the ContentResolver NOTIFY_* bits, so the change type can be
        // read without a lookup query.
        override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
            handleMediaStoreChange(uri, flags)
        }
    }

    internal var onFolderSelected: ((Any) -> Unit)? = null

    /** A photo tapped in the grid (PhotoPickAction): checked against MediaStore, then handed to [onFolderSelected]. */
    internal var pendingImageSelectionHandler: (suspend (MediaStoreFile, BaseApplication) -> Unit)? = { photo, application ->
        HandlePhotoSelectedLambda(photo, this, application)()
    }

    /**
     * Order of setup: listeners and the media observer are registered first, and then two
     * independent coroutines start the first data load.
     */
    init {
        Logger2.logI(
            "init: ViewModel 创建",
            TAG
        )
        // 注册配置监听
        ConfigManager.addListener(this)

        // 注册媒体库监听
        registerMediaContentObserver()
        
        // 注册到 ListenerRegistry
        ListenerRegistry.register(this)
        
        // 直接在 init 中启动初始化
        Logger2.logI(
            "initHeaderCardData: 开始初始化头部卡片数据",
            TAG
        )
        // Runs AlbumRefreshLambda with 0 in its own coroutine, so it neither waits for nor depends
        // on the permission check below.
        viewModelScope.launch { AlbumRefreshLambda(0, this@CreatorAlbumViewModel)() }
        // 启动初始化协程
        viewModelScope.launch {
            // Folders and images load only with partial read permission. Without it, the state
            // keeps its starting lists until handlePartialPermissionRequest is granted.
            if (mutableState.value.hasPartialReadPermission) {
                // doRefreshAlbumFolders suspends, so the folder list is written before
                // refreshImages starts. refreshImages launches its own coroutine and returns at
                // once.
                doRefreshAlbumFolders()
                refreshImages()
            }
            // Set even when permission is missing. Because refreshImages returns before its query
            // ends, media changes can be handled while the first page is still loading.
            isInitialized = true
        }
        
    }

    // ==============================================
    // 权限管理
    // 功能：处理权限状态检查和权限请求
    // ========================================================================

    /**
     * 处理权限请求
     * 
     * 功能：
     * 1. 请求存储权限
     * 2. 更新权限状态
     * 3. 获得权限后刷新图片列表
     *
     * @param callback 权限请求结果回调
     */
    fun handlePartialPermissionRequest(callback: ConvertCallback? = null) {
        // Permission flags are read again from PermissionProxy on grant instead of being assumed,
        // because a partial grant can leave hasFullReadPermission false.
        Logger2.logI(
            "handlePartialPermissionRequest: 请求部分存储权限",
            TAG
        )
        
        // 请求存储权限
        PermissionUtil.requestStorage(
            onGranted = {
                // 更新权限状态
                mutableState.update { currentState ->
                    currentState.copy(
                        hasFullReadPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE),
                        hasPartialReadPermission = PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)
                    )
                }
                
                // 如果获得了权限，刷新数据
                if (mutableState.value.hasPartialReadPermission) {
                    Logger2.logI(
                        "handlePartialPermissionRequest: 获得权限，刷新数据",
                        TAG
                    )
                    // Only the image page of the current folder is reloaded here. The callback
                    // fires after the refresh is launched, not after it finishes.
                    refreshImages()
                }
                
                // 执行回调
                callback?.onSuccess()
                Unit
            },
            onDenied = {
                // 权限被拒绝
                callback?.onFailed("")
                Unit
            }
        )
    }
  
    // ========================================================================
    // 相册操作
    // 功能：处理相册的增删改查和相关操作
    // ========================================================================
    fun selectFolder(direction: Int = 1 , folder: AlbumFolder?) {
        // A null folder is logged as the recent-items view and queries every bucket.
        Logger2.logI(
            "selectFolder: 选择文件夹 ${folder?.name ?: "最近项目"}",
            TAG
        )
        
        // Each call launches a separate coroutine, so fast repeated selections can finish out of
        // order. The last query to complete decides the images.
        viewModelScope.launch {
            resetCoverLoadingState()
            // currentFolder is set before the query, so media changes arriving meanwhile are
            // matched against the new folder. isLoading also blocks loadMoreImages during the
            // switch.
            mutableState.update {
                it.copy(isLoading = true, isAlbumFolderShow = false, currentFolder = folder)
            }
            // Null cursor arguments ask for the first page of the folder.
            val images = withContext(ioDispatcher) {
                MediaStoreUtils(BaseApplication.getInstance())
                    .queryImages(folder?.bucketId, null, null, PAGE_SIZE)
            }
            // hasMore stays true only for a full page: 30 results give true, 12 give false. The
            // new ScrollPosition takes a fresh timestamp, so a jump back to index 0 differs from
            // any earlier one.
            mutableState.update {
                it.copy(
                    isLoading = false,
                    images = images,
                    hasMore = images.size >= PAGE_SIZE,
                    scrollPosition = ScrollPosition(
                        index = 0,
                        offset = 0,
                        timestamp = System.currentTimeMillis()
                    )
                )
            }
        }
    }

    /**
     * 文件夹封面未加载时按需加载
     */
    fun loadFolderCover(folder: AlbumFolder) {
        // Folders already Loaded are skipped. Every other state starts a load on each call.
        if (folder.state.value !is ImageLoadState.Loaded) {
            // Cover loads share ioDispatcher with the image queries, so at most
            // COVER_LOADING_CONCURRENCY of them run at once.
            viewModelScope.launch(ioDispatcher) {
                LoadCoverOnDemandAction(folder)()
            }
        }
    }

    /**
     * 重新加载文件夹列表
     */
    fun reloadFolders() {
        // This launch is not stored in loadJob, so a later refreshAlbumFolders does not cancel it.
        viewModelScope.launch {
            doRefreshAlbumFolders()
        }
    }

    /**
     * 重置相册页状态
     * 当前在其他文件夹时切换到所有照片，否则只重置滚动位置
     */
    fun resetAlbumPageState() {
        val currentFolder = mutableState.value.currentFolder
        Logger2.logI(
            "resetAlbumPageState: 开始重置相册页状态，currentFolder=${currentFolder?.name}",
            TAG
        )
        // A null currentFolder is the all-photos view. There, only the scroll position is reset
        // and the loaded images are kept.
        if (mutableState.value.currentFolder == null) {
            Logger2.logI(
                "resetAlbumPageState: 当前已在所有照片，只重置滚动位置",
                TAG
            )
            // The fresh timestamp makes the reset differ from the previous position even when that
            // was already index 0.
            viewModelScope.launch {
                mutableState.update {
                    it.copy(
                        scrollPosition = ScrollPosition(
                            index = 0,
                            offset = 0,
                            timestamp = System.currentTimeMillis()
                        )
                    )
                }
            }
        } else {
            Logger2.logI(
                "resetAlbumPageState: 当前在其他文件夹，切换到所有照片",
                TAG
            )
            // Switches to all photos, which also reloads the first page and scrolls to the top.
            selectFolder(0, null)
        }
        Logger2.logI(
            "resetAlbumPageState: 完成重置相册页状态",
            TAG
        )
    }

    /**
     * 刷新相册文件夹列表，取消上一次未完成的刷新
     */
    internal fun refreshAlbumFolders() {
        // 取消上一个加载任务
        loadJob?.cancel()
        // Each media change calls this, so a burst of notifications cancels the earlier queries
        // and leaves only the newest one running.
        loadJob = viewModelScope.launch {
            doRefreshAlbumFolders()
        }
    }

    /**
     * 查询文件夹列表并写入状态
     */
    internal suspend fun doRefreshAlbumFolders() {
        // Exceptions are logged and swallowed, so a failed query leaves the previous albumFolders
        // in state.
        try {
            val mediaStoreUtils = MediaStoreUtils(BaseApplication.getInstance())
            val folders = loadAndBuildAlbumFolders(mediaStoreUtils)
            mutableState.update {
                it.copy(albumFolders = folders)
            }
            Logger2.logI(
                "refreshAlbumFolders: 文件夹列表已更新，共${folders.size}个文件夹",
                TAG
            )
        } catch (e: Exception) {
            Logger2.logE(
                "refreshAlbumFolders: 刷新失败 ${e.message}",
                TAG
            )
            Logger2.getLogWTF(e)
        }
    }

    internal suspend fun loadAndBuildAlbumFolders(mediaStoreUtils: MediaStoreUtils): List<AlbumFolder> {
        // Whatever the query throws leaves supervisorScope and reaches the catch in
        // doRefreshAlbumFolders.
        return supervisorScope {
            mediaStoreUtils.queryAlbumFolders()
        }
    }

    /**
     * Only writes a debug log. No state changes.
     */
    internal fun resetCoverLoadingState() {
        Logger2.logD(
            "CreatorAlbumViewModel: 封面加载状态已重置",
            TAG
        )
    }

    /** The first page of images (each a cover of the grid) of the current folder. */
    internal suspend fun preloadCovers(mediaStoreUtils: MediaStoreUtils) =
        mediaStoreUtils.queryImages(mutableState.value.currentFolder?.bucketId, null, null, PAGE_SIZE)

    /**
     * 移除图片（从列表中移除删除的图片）
     *
     * @param index 图片在列表中的位置
     * @param mediaId 图片 ID
     */
    private fun removeImage(index: Int, mediaId: Long) {
        // Launched, so the removal applies after the caller returns. Matching on mediaId rather
        // than position keeps it correct even if the list shifted in between.
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(images = state.images.filterNot { it.mediaId == mediaId })
            }
        }
    }
    
    // ========================================================================
    // 图片加载和管理
    // 功能：处理图片的加载和显示相关操作
    // ========================================================================
    
    /**
     * 加载更多图片
     * 用于无限滚动加载，使用最后一张图片作为游标
     * 
     * 防止并发加载：如果已经在加载或刷新中，则跳过
     */
    fun loadMoreImages() {
        // Guard example: after a page of 12, hasMore is false and later calls return here without
        // a query.
        val currentState = uiState.value
        // 防止并发加载：如果已经在加载或刷新中，则跳过
        if ((currentState.isLoadingMore || currentState.isLoading || currentState.isRefreshing || !currentState.hasMore)) {
            Logger2.logI(
                "loadMoreImages: 跳过加载，isLoadingMore=${currentState.isLoadingMore}, isLoading=${currentState.isLoading}, isRefreshing=${currentState.isRefreshing}, hasMore=${currentState.hasMore}",
                TAG
            )
            return
        }

        // The last image is the cursor. An empty list has no cursor, so nothing loads even when
        // hasMore is true.
        val lastMedia = currentState.images.lastOrNull()
        if (lastMedia == null) {
            Logger2.logI(
                "loadMoreImages: 没有图片，无法加载更多",
                TAG
            )
            return
        }

        Logger2.logI(
            "loadMoreImages: 开始加载更多图片，使用游标 lastDateAdded=${lastMedia.dateAdded}, lastId=${lastMedia.mediaId}",
            TAG
        )

        viewModelScope.launch {
            // isLoadingMore is set inside the coroutine, so a second call made before this line
            // runs can still pass the guard.
            mutableState.update { it.copy(isLoadingMore = true) }
            // currentFolder is read when the query runs, not when the cursor was taken.
            val images = withContext(ioDispatcher) {
                MediaStoreUtils(BaseApplication.getInstance()).queryImages(
                    mutableState.value.currentFolder?.bucketId,
                    lastMedia.dateAdded,
                    lastMedia.mediaId,
                    PAGE_SIZE
                )
            }
            // New results are appended after the existing list. A page of 30 keeps hasMore true,
            // while 0 results leave the list as it was and set hasMore false.
            mutableState.update { state ->
                state.copy(
                    isLoadingMore = false,
                    images = state.images + images,
                    hasMore = images.size >= PAGE_SIZE
                )
            }
        }
    }

    /** [refreshImages] under the name the camera page's refresh block (LaunchedEffectBlock kind 8) calls it by. */
    fun refresh() = refreshImages()

    /**
     * 刷新图片列表（强制刷新，用于权限变化或媒体库变化后）
     */
    fun refreshImages() {
        // isRefreshing blocks loadMoreImages until this finishes. The page replaces the list, and
        // the scroll position is left as it is.
        viewModelScope.launch {
            mutableState.update { it.copy(isRefreshing = true) }
            val images = withContext(ioDispatcher) {
                MediaStoreUtils(BaseApplication.getInstance())
                    .queryImages(mutableState.value.currentFolder?.bucketId, null, null, PAGE_SIZE)
            }
            mutableState.update {
                it.copy(
                    isRefreshing = false,
                    images = images,
                    hasMore = images.size >= PAGE_SIZE
                )
            }
        }
    }

    /**
     * 注册媒体库监听
     * 
     * 使用 MediaStore.Images.Media.EXTERNAL_CONTENT_URI 监听相册变化
     * 这个 URI 覆盖所有图片文件（包括所有文件夹中的图片）
     */
    private fun registerMediaContentObserver() {
        // Failure is only logged, so the page then gets no change notifications until a later
        // registration succeeds.
        try {
            // The application's resolver is used, so the registration lasts until
            // unregisterMediaContentObserver runs in onAppBackground or onCleared.
            val contentResolver = BaseApplication.getInstance().contentResolver
            
            // 注册监听，监听所有图片文件变化（包括所有文件夹中的图片）
            contentResolver.registerContentObserver(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, // notifyForDescendants, true 表示监听子目录变化
                mediaObserver
            )
            
            Logger2.logI(
                "registerMediaContentObserver: 已注册相册数据监听",
                TAG
            )
        } catch (e: Exception) {
            Logger2.logE(
                "registerMediaContentObserver: 注册失败 ${e.message}",
                TAG
            )
            Logger2.getLogWTF(e)
        }
    }

    /**
     * 处理滚动请求
     * 
     * 没有权限时请求权限；
     * 相册文件夹已显示时隐藏它，否则显示它（滚动位置小于 1 时切换为 1）
     */
    fun handleScrollRequest() {
        // 检查权限
        val hasPartialReadPermission = uiState.value.hasPartialReadPermission
        
        // Without permission, a scroll request only asks for permission and does not touch the
        // folder panel.
        if (!hasPartialReadPermission) {
            // 没有权限，请求权限
            handlePartialPermissionRequest()
        } else {
            // 有权限
            if (uiState.value.isAlbumFolderShow) {
                // 如果相册文件夹已显示，隐藏它
                mutableState.update { it.copy(isAlbumFolderShow = false) }
            } else {
                // 如果相册文件夹未显示，显示它
                mutableState.update { currentState ->
                    val currentScrollPosition = currentState.scrollPosition
                    // Example: at index 0, showing the panel moves to index 1 with a new
                    // timestamp. At index 5, the position stays as it is.
                    val newScrollPosition = if (currentScrollPosition.index < 1) {
                        // 小于 1 时切换为 1 用于显示标签栏
                        ScrollPosition(
                            index = 1,
                            offset = 0,
                            timestamp = System.currentTimeMillis()
                        )
                    } else {
                        currentScrollPosition
                    }

                    currentState.copy(
                        isAlbumFolderShow = true,
                        scrollPosition = newScrollPosition
                    )
                }
            }
        }
    }
    
    /**
     * 取消媒体库监听，释放资源
     */
    private fun unregisterMediaContentObserver() {
        // Errors are logged, so cleanup continues even if unregistering throws.
        try {
            val contentResolver = BaseApplication.getInstance().contentResolver
            contentResolver.unregisterContentObserver(mediaObserver)
            
            Logger2.logI(
                "unregisterMediaContentObserver: 已取消相册数据监听",
                TAG
            )
        } catch (e: Exception) {
            Logger2.logE(
                "unregisterMediaContentObserver: 取消注册失败 ${e.message}",
                TAG
            )
            Logger2.getLogWTF(e)
        }
    }
    
    // ========== ConfigUpdateListener 实现 ==========

    /**
     * 配置更新时的回调
     */
    override fun onConfigUpdate() {
        // Runs the same load sequence as init, so a config change reloads folders and the first
        // page.
        Logger2.logI(
            "onConfigUpdate: 配置更新",
            TAG
        )
        
        Logger2.logI(
            "initHeaderCardData: 开始初始化头部卡片数据",
            TAG
        )
        viewModelScope.launch { AlbumRefreshLambda(0, this@CreatorAlbumViewModel)() }
        // 直接在 onConfigUpdate 中启动协程
        viewModelScope.launch {
            if (mutableState.value.hasPartialReadPermission) {
                doRefreshAlbumFolders()
                refreshImages()
            }
            // Already true after init. Setting it again has no further effect.
            isInitialized = true
        }
    }
    
    /**
     * 从应用前台变为后台时调用
     */
    override fun onAppBackground() {
        Logger2.logI(
            "onAppBackground",
            TAG
        )
        // 取消媒体库监听，释放资源
        unregisterMediaContentObserver()
        // Marks the observer as unregistered, so the next foreground event registers it again.
        isInBackground = true
    }
    
    /**
     * 从应用后台变为前台时调用
     */
    override fun onAppForeground(fromIdle: Boolean) {
        Logger2.logI(
            "onAppForeground",
            TAG
        )
        // 应用切回前台时，重新注册媒体库观察者
        if (isInBackground) {
            // Re-registers only after a background event, which avoids registering the same
            // observer twice.
            registerMediaContentObserver()
            isInBackground = false
        }
    }
    
    /**
     * 应用进入空闲状态时调用
     */
    override fun onAppIdle() {
        // idle 状态不处理，只响应 background 和 foreground
    }
    
    /**
     * 网络状态变化
     * 
     * @param status 网络状态
     * @param canRequest 是否可请求
     */
    override fun onNetworkStatusChanged(status: Boolean, canRequest: Boolean) {
        // 网络状态变化时，暂不需要处理
    }
    
    // ========== AppInitTask 实现 ==========
    
    override fun initialize() {
    }
    
    // ========== 媒体库变化监听实现 ==========
    
    /**
     * 媒体库变化回调
     * 
     * 没有读取权限或尚未完成初始化时忽略变更；
     * 有 flags 时按操作类型处理，否则通过查询判断操作类型
     */
    private fun handleMediaStoreChange(uri: Uri?, flags: Int?) {
        // Read permission is checked on each notification, so changes stop being handled if the
        // state loses it.
        if (!mutableState.value.hasPartialReadPermission) {
            Logger2.logI(
                "handleMediaStoreChange: 没有读取权限，忽略变更",
                TAG
            )
            return
        }
        // Changes before the first load are dropped, because the initial query already reflects
        // them.
        if (!isInitialized) {
            Logger2.logI(
                "handleMediaStoreChange: 未完成初始化，忽略变更",
                TAG
            )
            return
        }
        // Runs on viewModelScope, so the MediaStore lookups in the handlers below run in this
        // coroutine.
        viewModelScope.launch {
            // Only item URIs are handled: a last segment of "42" gives id 42. A collection URI
            // ending in "media" returns here without refreshing folders.
            val imageId = uri?.lastPathSegment?.toLongOrNull() ?: return@launch
            // indexOfFirst gives -1 when the image is not loaded, which is what isInList tests.
            val index = mutableState.value.images.indexOfFirst { it.mediaId == imageId }
            val isInList = index >= 0
            if (flags != null) {
                handleMediaStoreChangeWithFlags(imageId, flags, isInList, index)
            } else {
                handleMediaStoreChangeWithQuery(imageId, isInList, index)
            }
            // Runs after either handler, so folder counts and covers follow every change that has
            // a numeric id.
            refreshAlbumFolders()
        }
    }

    /**
     * 根据 ContentResolver 通知的 flags 处理删除、新增和更新
     */
    private suspend fun handleMediaStoreChangeWithFlags(
        imageId: Long,
        flags: Int,
        isInList: Boolean,
        index: Int
    ) {
        // Bits are tested in order DELETE, INSERT, UPDATE, so when several are set the first match
        // wins and returns.
        if ((flags and ContentResolver.NOTIFY_DELETE) != 0) {
            if (isInList) {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: DELETE - 图片被删除 imageId=$imageId",
                    TAG
                )
                removeImage(index, imageId)
            } else {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: DELETE - 图片不在当前列表中 imageId=$imageId",
                    TAG
                )
            }
            return
        }

        // An insert for an image already in the list is ignored, so the same id is never added
        // twice.
        if ((flags and ContentResolver.NOTIFY_INSERT) != 0) {
            if (isInList) {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: INSERT - 图片已在列表中 imageId=$imageId",
                    TAG
                )
                return
            }
            Logger2.logI(
                "handleMediaStoreChangeWithFlags: INSERT - 检测到新增图片 imageId=$imageId",
                TAG
            )
            // A null result means the new id cannot be read back, and the list is left unchanged.
            val result = MediaStoreUtils(BaseApplication.getInstance()).queryImageById(imageId)
            if (result == null) {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: INSERT - 查询图片失败 imageId=$imageId",
                    TAG
                )
                return
            }
            val bucketId = result.bucketId
            // With no folder selected, every bucket counts as current, so any new image is shown.
            val isCurrentFolder = mutableState.value.currentFolder == null ||
                bucketId == mutableState.value.currentFolder?.bucketId
            if (isCurrentFolder) {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: INSERT - 属于当前文件夹，插入列表",
                    TAG
                )
                val image = result.image
                viewModelScope.launch {
                    // The new image goes to the front of the list.
                    mutableState.update { it.copy(images = listOf(image) + it.images) }
                }
            } else {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: INSERT - 不属于当前文件夹 bucketId=$bucketId",
                    TAG
                )
            }
            return
        }

        // Flags without any of the three bits are logged and dropped.
        if ((flags and ContentResolver.NOTIFY_UPDATE) == 0) {
            Logger2.logI(
                "handleMediaStoreChangeWithFlags: UNKNOWN - 未知操作类型 flags=$flags",
                TAG
            )
            return
        }

        // Updates for images that are not loaded are ignored, even if they now belong to the
        // current folder.
        if (!isInList) {
            Logger2.logI(
                "handleMediaStoreChangeWithFlags: UPDATE - 图片不在当前列表中 imageId=$imageId",
                TAG
            )
            return
        }
        Logger2.logI(
            "handleMediaStoreChangeWithFlags: UPDATE - 更新图片 imageId=$imageId",
            TAG
        )
        val result = MediaStoreUtils(BaseApplication.getInstance()).queryImageById(imageId)
        if (result != null) {
            // If the updated image still belongs to the current folder, its entry is replaced. If
            // it moved to another bucket, it is removed.
            val isCurrentFolder = mutableState.value.currentFolder == null ||
                result.bucketId == mutableState.value.currentFolder?.bucketId
            if (isCurrentFolder) {
                val image = result.image
                viewModelScope.launch {
                    mutableState.update { state ->
                        // The entry is matched by mediaId in a new list, so the list held by the
                        // previous state is never mutated.
                        state.copy(images = state.images.map { if (it.mediaId == imageId) image else it })
                    }
                }
            } else {
                Logger2.logI(
                    "handleMediaStoreChangeWithFlags: UPDATE - 图片被移到其他文件夹，删除 imageId=$imageId",
                    TAG
                )
                removeImage(index, imageId)
            }
        } else {
            Logger2.logI(
                "handleMediaStoreChangeWithFlags: UPDATE - 查询不到图片，可能被删除 imageId=$imageId",
                TAG
            )
            // An update that cannot be read back is treated as a deletion.
            removeImage(index, imageId)
        }
    }

    /**
     * 没有 flags 时，通过查询图片判断操作类型
     */
    private suspend fun handleMediaStoreChangeWithQuery(
        imageId: Long,
        isInList: Boolean,
        index: Int
    ) {
        Logger2.logI(
            "handleMediaStoreChangeWithQuery: 使用查询模式判断操作类型 imageId=$imageId",
            TAG
        )
        // Without flags, the query result decides the case: null means deleted, otherwise inserted
        // or updated depending on isInList.
        val result = MediaStoreUtils(BaseApplication.getInstance()).queryImageById(imageId)
        if (result == null) {
            if (isInList) {
                Logger2.logI(
                    "handleMediaStoreChangeWithQuery: 图片被删除 imageId=$imageId",
                    TAG
                )
                removeImage(index, imageId)
            } else {
                Logger2.logI(
                    "handleMediaStoreChangeWithQuery: 图片被删除但不在当前列表中 imageId=$imageId",
                    TAG
                )
            }
            return
        }

        val image = result.image
        val bucketId = result.bucketId
        // The same folder rule as the flags path: with no folder selected, every bucket matches.
        val isCurrentFolder = mutableState.value.currentFolder == null ||
            bucketId == mutableState.value.currentFolder?.bucketId
        if (isCurrentFolder) {
            if (isInList) {
                Logger2.logI(
                    "handleMediaStoreChangeWithQuery: 图片已存在，可能是更新 imageId=$imageId",
                    TAG
                )
                viewModelScope.launch {
                    mutableState.update { state ->
                        if (index !in state.images.indices) {
                            state
                        } else {
                            // The index is checked against the current list, because removals or
                            // inserts may have run since it was computed. An index out of range
                            // leaves the state unchanged.
                            state.copy(images = state.images.toMutableList().also { it[index] = image })
                        }
                    }
                }
            } else {
                Logger2.logI(
                    "handleMediaStoreChangeWithQuery: 检测到新增图片 imageId=$imageId, 属于当前文件夹",
                    TAG
                )
                viewModelScope.launch {
                    // An image that exists but is not loaded, and that belongs to the current
                    // folder, is treated as new and put at the front.
                    mutableState.update { it.copy(images = listOf(image) + it.images) }
                }
            }
        } else {
            Logger2.logI(
                "handleMediaStoreChangeWithQuery: 图片不属于当前文件夹 imageId=$imageId, bucketId=$bucketId, currentBucketId=${mutableState.value.currentFolder?.bucketId}",
                TAG
            )
            // Images in another folder that are not loaded need no change.
            if (isInList) {
                Logger2.logI(
                    "handleMediaStoreChangeWithQuery: 图片被移出当前文件夹，删除 imageId=$imageId",
                    TAG
                )
                removeImage(index, imageId)
            }
        }
    }
    
    /**
     * Undoes the three registrations made in init. viewModelScope is cancelled by the framework,
     * which also stops loadJob and any pending launches.
     */
    override fun onCleared() {
        Logger2.logI(
            "onCleared: 页面离开，ViewModel 销毁",
            TAG
        )
        
        // 取消配置监听
        ConfigManager.removeListener(this)
        
        // 取消注册 AppInitTask（使用 ListenerRegistry）
        ListenerRegistry.unregister(this)
        
        // 移除媒体库监听
        unregisterMediaContentObserver()
    }
}
