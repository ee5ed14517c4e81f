package app.bridge

import action.ImageSelectedAction
import app.model.BaseInitParam
import com.callelor.moment.home.page.data.ImageData

/**
 * 相册选择页初始化参数
 */
data class AlbumPickerInitParam(
    val source: String,
    /** 是否使用多选模式 */
    val useMultiSelectMode: Boolean = false,
    /** 选择图片后的回调 */
    val imageSelectedAction: ImageSelectedAction,
    /** 是否显示相机 */
    val showCamera: Boolean = false,
    val cameraAsFirstItem: Boolean = false,
    val cameraReturnPhotoDirectly: Boolean = false,
    val selectedImages: List<ImageData> = emptyList(),
    val maxSelectCount: Int = 1
) : BaseInitParam(source) {
    /** [imageSelectedAction] under the name the camera-photo launch block (LaunchedEffectBlock kind 1) calls it by. */
    val onSelect: ImageSelectedAction get() = imageSelectedAction
}
