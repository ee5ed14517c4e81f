package album

import android.content.Context
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.home.HomeStringIds
import gallery.AlbumFolder
import gallery.ImageLoadState
import gallery.MediaStoreFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import logging.getLogD
import app.context.MediaStoreRepository

/**
 * 相册数据管理器
 *
 * 封面加载使用 [Dispatchers.IO.limitedParallelism(2)] 控制最大并发数。
 *
 * @param scope 协程作用域
 */
class AlbumDataManager(
    private val scope: CoroutineScope
) {
    companion object {
        /** 最大并发加载数量 */
        private const val COVER_LOADING_CONCURRENCY = 2

        /** 单项处理后的延迟（毫秒） */
        private const val COVER_LOADING_DELAY_BETWEEN_ITEMS = 50L

        /** UI 更新延迟（毫秒） */
        private const val UI_UPDATE_DELAY_MS = 50L

        /** 每页图片数量 */
        private const val PAGE_SIZE = 60
    }

    // 使用 IO 调度器并限制并发
    internal val coverDispatcher = Dispatchers.IO.limitedParallelism(COVER_LOADING_CONCURRENCY)
    /** [coverDispatcher] under the name the folder cover loads (VariantSuspendLambda) start on. */
    internal val ioDispatcher get() = coverDispatcher

    // 标记封面是否正在加载（用于避免重复启动任务）
    private var isCoverLoading = false

    // 封面加载所用的数据源
    private var coverSource: MediaStoreRepository? = null

    private var coverLoadJob: Job? = null

    private var folderLoadJob: Job? = null

    private var loadProgress: Int = 0
    private var loadTotal: Int = 0

    private var currentPath: String? = null

    /** 相册数据状态 */
    private val _uiState = MutableStateFlow(AlbumDataState())
    val uiState: StateFlow<AlbumDataState> = _uiState.asStateFlow()
    val uiStateFlow get() = uiState
    val dataState get() = uiState

    /** 相册文件夹列表（用于封面加载） */
    private val _folders = MutableStateFlow<List<AlbumFolder>>(emptyList())
    val folders: StateFlow<List<AlbumFolder>> = _folders.asStateFlow()

    /** 当前封面 */
    private val _cover = MutableStateFlow<AlbumFolder?>(null)
    val cover: StateFlow<AlbumFolder?> = _cover.asStateFlow()
    /** The folder whose pictures are shown. */
    val currentFolder get() = cover

    /** 开关状态；由关闭切换为打开时启动封面加载 */
    private val _loading = MutableStateFlow(false)
    val mutableLoading get() = _loading
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * 最大文件夹数量
     */
    private val maxFolderCount = 30

    private fun resetCoverLoadingState() {
        isCoverLoading = false
        coverSource = null
        "AlbumDataManager: 封面加载状态已重置".getLogD()
    }

    /** [loadAlbums] under the name the album list's first load (LaunchedEffectBlock kind 2) calls it by. */
    fun load(context: Context) = loadAlbums(context)

    /**
     * 加载相册列表，先取消之前的加载任务
     */
    fun loadAlbums(context: Context) {
        // Cancelling the previous job keeps an older, slower load from overwriting the folder list
        // after a newer call has started.
        coverLoadJob?.cancel()
        coverLoadJob = scope.launch {
            val mediaStoreRepository = MediaStoreRepository(context)
            coverSource = mediaStoreRepository

            // 先获取图片总数（COUNT 查询）
            val totalImageCount = withContext(Dispatchers.IO, imageCountTask(mediaStoreRepository))

            val cachedFolders = withContext(Dispatchers.IO, folderListTask(mediaStoreRepository))

            // 获取相册列表：有图片时在最前面加入“所有照片”
            val folderList = if (totalImageCount > 0) {
                // The same localized string filters this entry out in loadFolderCovers, so the two
                // lookups must use the same string id.
                val allPhotosKey = LocaleStrings.getString(HomeStringIds.home_album_all_photos)
                val allPhotosFolder = AlbumFolder(
                    name = allPhotosKey,
                    path = "",
                    count = totalImageCount,
                    cover = withContext(Dispatchers.IO, firstImageTask(mediaStoreRepository))
                )

                // Caps the list at maxFolderCount including "All photos". For example, 45 folders
                // become 1 + 29 = 30 entries.
                listOf(allPhotosFolder) + cachedFolders.take(maxFolderCount - 1)
            } else {
                cachedFolders
            }

            // 更新 UI（先显示文件夹列表）
            _folders.value = folderList
            // The first folder ("All photos" when there are photos) is shown first; the cover stays null for it, as the
            // picker reads "All photos" (its title, the camera cells) until another folder is picked.
            loadFirstPage(mediaStoreRepository, folderList.firstOrNull())
        }
    }

    /**
     * 加载单个文件夹的封面；封面已是 [ImageLoadState.Loaded] 时跳过
     */
    fun loadFolderCover(folder: AlbumFolder, context: Context) {
        if (folder.coverState.value !is ImageLoadState.Loaded) {
            scope.launch(coverDispatcher) {
                folder.loadCover(context)
            }
        }
    }

    /**
     * 未在加载且还有更多数据时加载下一批
     */
    /** [loadNextBatch] under the name the picker's grid asks for more by. */
    fun loadMore() = loadNextBatch()

    fun loadNextBatch() {
        if (!_uiState.value.isLoadingMore && _uiState.value.hasMore) {
            scope.launch {
                _uiState.update { it.copy(isLoadingMore = true) }
                delay(UI_UPDATE_DELAY_MS)
                // Before the first page there is nothing to follow: loadFirstPage brings that page and clears isLoadingMore.
                val last = _uiState.value.images.lastOrNull() ?: return@launch
                val repository = coverSource ?: return@launch
                val page = withContext(Dispatchers.IO) {
                    repository.queryImages(_cover.value?.bucketId?.ifEmpty { null }, last.dateAdded, last.mediaId, PAGE_SIZE)
                }
                _uiState.update { it.copy(images = it.images + page, hasMore = page.size >= PAGE_SIZE) }
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /** The picker came back to the front: with the storage permission held, the folder list reads again. */
    fun requestPermission(context: Context) {
        if (PermissionProxy.hasPermissions(PermissionType.STORAGE)) refreshAlbums(context)
    }

    /**
     * 重新读取文件夹列表
     */
    /** [refreshAlbums] under the name the picker's return to the front calls it by. */
    fun refreshCover(context: Context) = refreshAlbums(context)

    fun refreshAlbums(context: Context) {
        scope.launch {
            val mediaStoreRepository = MediaStoreRepository(context)
            coverSource = mediaStoreRepository
            // This runs on coverDispatcher, so it shares the two-slot limit with cover loads. It
            // is not tracked in coverLoadJob, so loadAlbums does not cancel it.
            val totalImageCount = withContext(coverDispatcher, imageCountTask(mediaStoreRepository))
            val rawFolders = withContext(coverDispatcher, folderListTask(mediaStoreRepository))
            val folderList = if (totalImageCount > 0) {
                val allPhotosFolder = AlbumFolder(
                    name = LocaleStrings.getString(HomeStringIds.home_album_all_photos),
                    path = "",
                    count = totalImageCount,
                    cover = withContext(coverDispatcher, firstImageTask(mediaStoreRepository))
                )
                listOf(allPhotosFolder) + rawFolders.take(maxFolderCount - 1)
            } else {
                rawFolders
            }
            _folders.value = folderList
            update { folderList }
        }
    }

    /**
     * 切换开关；由关闭变为打开、封面未在加载且已有数据源时，
     * 为除“所有照片”外的文件夹加载封面
     */
    /** [loadFolderCovers] under the name the picker's title and folder toggle call it by. */
    fun toggleFolderPanel() = loadFolderCovers()

    fun loadFolderCovers() {
        // The old value is read before flipping, so only an off-to-on switch can start loading.
        // Switching off does not stop a running loop.
        val wasOn = _loading.value
        _loading.update { !wasOn }
        if (!wasOn && !isCoverLoading && coverSource != null) {
            // 过滤掉“所有照片”文件夹
            val folders = _folders.value.filter { it.name != LocaleStrings.getString(HomeStringIds.home_album_all_photos) }

            if (folders.isNotEmpty()) {
                isCoverLoading = true
                // The repository is captured here because resetCoverLoadingState clears
                // coverSource while the loop may still need it.
                val repository = coverSource!!
                scope.launch {
                    try {
                        // Folders load one at a time: each withContext finishes before the 50 ms
                        // pause and the next folder. For example, 10 folders add at least 500 ms.
                        folders.forEach { folder ->
                            withContext(coverDispatcher) {
                                folder.loadCover(repository)
                            }
                            delay(COVER_LOADING_DELAY_BETWEEN_ITEMS)
                        }
                    } finally {
                        // Runs even on cancellation or an exception. It re-enables starting, and
                        // the captured repository is put back after the reset clears coverSource.
                        resetCoverLoadingState()
                        coverSource = repository
                    }
                }
            }
        }
    }

    /**
     * 原子地更新文件夹列表
     *
     * @param transform 列表转换函数
     */
    fun update(transform: (List<AlbumFolder>) -> List<AlbumFolder>) {
        // MutableStateFlow.update may call transform again if the state changes concurrently, so
        // transform should have no side effects.
        _folders.update(transform)
    }

    /**
     * 原子地更新当前图片列表（如相机拍照后替换图片）
     */
    fun updateState(transform: (List<MediaStoreFile>) -> List<MediaStoreFile>) {
        _uiState.update { it.copy(images = transform(it.images)) }
    }

    /**
     * 切换到 [folder]，收起文件夹列表并加载它的第一页图片
     */
    fun selectFolder(folder: AlbumFolder, context: Context) {
        _cover.value = folder
        _loading.value = false
        folderLoadJob?.cancel()
        folderLoadJob = scope.launch {
            val repository = coverSource ?: MediaStoreRepository(context).also { coverSource = it }
            loadFirstPage(repository, folder)
        }
    }

    /** 加载 [folder]（“所有照片”的 bucketId 为空）的第一页图片 */
    private suspend fun loadFirstPage(repository: MediaStoreRepository, folder: AlbumFolder?) {
        _uiState.update { it.copy(isLoading = true) }
        val page = try {
            withContext(Dispatchers.IO) { repository.queryImages(folder?.bucketId?.ifEmpty { null }, null, null, PAGE_SIZE) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            getLogD("AlbumDataManager: 加载图片失败 ${e.message}")
            emptyList()
        }
        _uiState.update { it.copy(images = page, isLoading = false, isLoadingMore = false, hasMore = page.size >= PAGE_SIZE) }
    }
}
