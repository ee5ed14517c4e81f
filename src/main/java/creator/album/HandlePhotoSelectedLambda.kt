/*
 * Checks that a picked MediaStore photo still exists, then builds image data for it and hands that
 * data to the view model's onFolderSelected callback. If the photo is missing, the code logs it,
 * shows a toast, filters it out of the state's image list by mediaId, and refreshes the folders
 * before returning. If the photo exists, the aspect ratio comes from the photo's stored width and
 * height, and its colors are extracted from the file on the IO dispatcher.
 */
package creator.album

import app.context.MediaStoreRepository
import color.PaletteExtractor
import app.locale.LocaleStrings
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageRenderInfo
import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts
import creator.image.CropType
import gallery.MediaStoreFile
import kotlinx.coroutines.flow.update
import logging.Logger2
import ui.toast.ToastUtils

/**
 * 选择图片并跳转到AI创作页
 */
internal class HandlePhotoSelectedLambda(
    private val photo: MediaStoreFile,
    private val viewModel: CreatorAlbumViewModel,
    private val application: BaseApplication
) : suspend () -> Unit {
    override suspend fun invoke() {
        // 在 MediaStore 中查询照片是否仍存在
        val queriedImage = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            MediaStoreRepository(application).queryImageById(photo.mediaId)
        }
        val image = if (queriedImage != null) {
            // 照片存在
            queriedImage
        } else {
            // 照片已被删除
            Logger2.logI("handlePhotoSelected: 照片在 MediaStore 中不存在 id=${photo.mediaId}, path=${photo.file.path}", "CreatorAlbumViewModel")
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_album_photo_not_found))

            // 从相册中移除不存在的照片
            val allImages = viewModel.mutableState.value.images
            val updatedImages = allImages.filter { it.mediaId != photo.mediaId }
            Logger2.logI("handlePhotoSelected: 移除不存在的照片，数量变化: ${allImages.size} -> ${updatedImages.size}", "CreatorAlbumViewModel")
            viewModel.mutableState.update { state ->
                state.copy(
                    images = updatedImages
                )
            }

            // 同时刷新文件夹列表以更新封面和计数
            viewModel.refreshAlbumFolders()
            // Returning here skips the crop, color and navigation steps for the removed photo.
            return
        }

        // 计算裁剪类型，缺失的宽高按 1 处理
        val aspectRatio = (photo.width?.toFloat() ?: 1f) / (photo.height?.toFloat() ?: 1f)

        // Example: 2000x1000 gives 2.0, above 16/9, so HORIZONTAL. 1000x2000 gives 0.5, below
        // 0.5625, so VERTICAL. 1920x1080 equals 16/9 exactly, which is not greater, so NONE.
        val cropType = when {
            aspectRatio > 16f / 9f -> CropType.HORIZONTAL
            aspectRatio < 9f / 16f -> CropType.VERTICAL
            else -> CropType.NONE
        }

        // 提取图片主色
        val imageSizes = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            PaletteExtractor.extractColorsFromFile(photo.file.path)
        }
        // The first extracted color becomes the background color, and an empty list leaves it
        // null.
        val firstImageSize = imageSizes.firstOrNull()

        // 构建渲染信息
        val renderInfo = ImageRenderInfo(
            aspectRatio = aspectRatio,
            colors = imageSizes,
            backgroundColor = firstImageSize
        )

        val data = ImageData(
            type = ImageType.TYPE_ALBUM,
            path = photo.file.path,
            photoSource = AlbumTypeConsts.TYPE_ALBUM.value,
            renderInfo = renderInfo
        )

        // 调用回调，传递图片数据
        Logger2.logI("handlePhotoSelected: 导航到AI创作页，aspectRatio=$aspectRatio, cropType=$cropType", "CreatorAlbumViewModel")
        // With no callback set, the built data is dropped and nothing navigates.
        viewModel.onFolderSelected?.invoke(data)
    }
}

