/*
 * Loads the album screen's folder list and cover images once, and only when the view model reports
 * partial read permission and is not yet initialized. It marks the state as loading and builds a
 * MediaStoreRepository from the application. Inside a supervisorScope it runs folder building and
 * cover preloading as concurrent async jobs, with covers on Dispatchers.IO. It then deduplicates
 * the covers by mediaId and writes images, folders and hasMore in a single mutableState update,
 * and keeps the repository on the view model as pendingMediaStoreUtils. Cancellation clears
 * isLoading and rethrows; any other exception is logged and toasted, and clears both isLoading and
 * hasMore.
 */
package creator.album

import app.context.MediaStoreRepository
import app.locale.LocaleStrings
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.supervisorScope
import logging.Logger2
import ui.toast.ToastUtils

/**
 * 初始化相册数据
 */
class InitAlbumDataAction(
    private val viewModel: CreatorAlbumViewModel
) {
    suspend operator fun invoke() {
        // 检查是否有部分读取权限
        if (!viewModel.mutableState.value.hasPartialReadPermission) {
            return
        }
        if (viewModel.isInitialized) {
            return
        }
        // The flag is set before any loading starts, so later calls return early even while this
        // run is in progress or after it has failed.
        viewModel.isInitialized = true

        val initStartTime = System.currentTimeMillis()
        Logger2.logD("CreatorAlbumViewModel: 开始初始化相册数据", "CreatorAlbumViewModel")

        // 重置封面加载状态
        viewModel.resetCoverLoadingState()

        try {
            // isLoading is set inside the try block so that each handled exit below (cancellation
            // or failure) sets it back to false.
            viewModel.mutableState.update { it.copy(isLoading = true) }
            
            // delay is cancellable, so a cancellation during this pause goes to the
            // CancellationException branch.
            delay(50)
            
            // 测试MediaStoreUtils初始化时间
            val mediaStoreInitStart = System.currentTimeMillis()
            val mediaStoreUtils = MediaStoreRepository(
                BaseApplication.getInstance()
            )
            Logger2.logD("CreatorAlbumViewModel: MediaStoreUtils初始化耗时 ${System.currentTimeMillis() - mediaStoreInitStart}ms", "CreatorAlbumViewModel")
            
            // 并行加载文件夹和封面
            supervisorScope {
                val parallelStartTime = System.currentTimeMillis()
                Logger2.logD("CreatorAlbumViewModel: 开始并行任务", "CreatorAlbumViewModel")

                // 并行执行文件夹加载和封面加载
                val folders = async {
                    val folderLoadStartTime = System.currentTimeMillis()
                    val result = viewModel.loadAndBuildAlbumFolders(mediaStoreUtils)
                    Logger2.logD("CreatorAlbumViewModel: loadAndBuildAlbumFolders耗时 ${System.currentTimeMillis() - folderLoadStartTime}ms, 结果: ${result.size}个文件夹", "CreatorAlbumViewModel")
                    result
                }
                    
                Logger2.logD("CreatorAlbumViewModel: 并行任务全部完成耗时 ${System.currentTimeMillis() - parallelStartTime}ms", "CreatorAlbumViewModel")

                // Both async jobs are running by this point, so covers and folders load
                // concurrently, and the state update waits for both results.
                val covers = async(Dispatchers.IO) {
                    viewModel.preloadCovers(mediaStoreUtils)
                }
                
                // 等待两个任务完成并更新UI状态
                val coverList = covers.await()
                val folderList = folders.await()

                val uiUpdateStart = System.currentTimeMillis()
                val oldSize = viewModel.mutableState.value.images.size

                // Keeps the first cover for each mediaId, so covers with ids 1, 1 and 2 become two
                // images.
                val coverList1 = coverList
                    .distinctBy { it.mediaId }

                Logger2.logI("images数量变化: [初始化] $oldSize -> ${coverList1.size}", "CreatorAlbumViewModel")
                viewModel.mutableState.update {
                    it.copy(
                        isLoading = false,
                        hasMore = coverList1.isNotEmpty(),
                        images = coverList1,
                        albumFolders = folderList
                    )
                }
                Logger2.logD("CreatorAlbumViewModel: 更新UI状态耗时 ${System.currentTimeMillis() - uiUpdateStart}ms", "CreatorAlbumViewModel")
            }
            
            Logger2.logD("CreatorAlbumViewModel: 封面加载将在文件夹展示时按需触发", "CreatorAlbumViewModel")
            // This is stored only when the scope completed without throwing; on failure the
            // previous value stays.
            viewModel.pendingMediaStoreUtils = mediaStoreUtils
        } catch (e: CancellationException) {
            viewModel.mutableState.update { it.copy(isLoading = false) }
            // The exception is rethrown so the calling coroutine still ends as cancelled.
            throw e
        } catch (e: Exception) {
            val errorTime = System.currentTimeMillis() - initStartTime
            Logger2.logE("CreatorAlbumViewModel: 初始化相册失败, 总耗时 ${errorTime}ms", "CreatorAlbumViewModel")
            Logger2.getLogWTF(e)
            ToastUtils.shortToast(
                LocaleStrings.getString(
                    HomeStringIds.home_album_init_failed
                )
            )
            // Setting hasMore to false after a failure marks that no further images are expected.
            viewModel.mutableState.update { it.copy(isLoading = false, hasMore = false) }
        }
        // This is reached after success or a handled failure, but not after cancellation, which
        // rethrows.
        val totalTime = System.currentTimeMillis() - initStartTime
        Logger2.logD("CreatorAlbumViewModel: 初始化相册数据完成, 总耗时 ${totalTime}ms", "CreatorAlbumViewModel")
    }
}
