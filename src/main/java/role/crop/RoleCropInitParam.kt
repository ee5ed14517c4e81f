package role.crop

import app.model.BaseInitParam
import com.callelor.moment.common.bean.wss.CropArea
import com.callelor.moment.home.page.data.ImageData

/**
 * 裁切页初始化参数
 */
data class RoleCropInitParam(
    val source: String = "",
    val imageData: ImageData,
    val roleName: String = "",
    val showDeleteButton: Boolean = true,
    val initialCropArea: CropArea? = null,               // 初始裁切区域
    val onCropComplete: ((ImageData) -> Unit)? = null,   // 裁切完成回调
    val onDelete: (() -> Unit)? = null,                  // 删除回调
    val projectId: String? = null,                       // 项目ID
    val avatarImageSource: Int? = null,                 // 头像图片资源
    val onTrackEvent: ((String, Map<String, String?>) -> Unit)? = null  // 埋点回调
) : BaseInitParam(source = source)
