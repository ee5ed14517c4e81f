package creator.album

import creator.config.CreatorAlbumHeadData
import gallery.AlbumFolder
import gallery.MediaStoreFile
import com.callelor.moment.creator.album.AlbumGridSize
import creator.album.ScrollPosition as AddIconLambda

/**
 * AI创作页图片选择 UI 状态
 */
data class CreatorAlbumUiState(
    // 加载状态
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,

    // 权限状态
    val hasFullReadPermission: Boolean = false,
    val hasPartialReadPermission: Boolean = false,

    // 图片列表
    val images: List<MediaStoreFile> = emptyList(),

    // 相册文件夹
    val isAlbumFolderShow: Boolean = false,
    val albumFolders: List<AlbumFolder> = emptyList(),
    val currentFolder: AlbumFolder? = null,

    // 头部数据
    val headData: CreatorAlbumHeadData? = null,

    // 网格尺寸
    val gridSize: AlbumGridSize = AlbumGridSize(),

    // 滚动位置
    val scrollPosition: AddIconLambda = AddIconLambda()
)
