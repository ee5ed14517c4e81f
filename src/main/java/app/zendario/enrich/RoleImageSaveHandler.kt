/*
 * Handles saved role images. When cropping is wanted and a crop callback exists, it opens the crop
 * dialog for the first storyboard image. A CroppedImageHandler forwards the finished crop, and a
 * delete callback routes to onImageDeleted. Otherwise it sends a ModifyRoleData update straight
 * away. In both paths aiImages is read at the moment the update is built, so the update reflects
 * the latest list.
 */
package app.zendario.enrich

import androidx.compose.runtime.State
import app.zendario.imagestate.ModifyRoleData
import role.crop.RoleCropInitParam
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

/**
 * 角色图片保存回调类
 */
class RoleImageSaveHandler(
    val showCrop: Boolean,
    val onShowRoleCrop: ((RoleCropInitParam) -> Unit)?,
    val storyboards: List<ImageData>,
    val role: RoleItem,
    val projectId: String,
    val onTrackEvent: ((String, Map<String, String?>) -> Unit)?,
    val onRoleUpdated: ((ModifyRoleData) -> Unit)?,
    val roleIndex: Int,
    val aiImages: State<List<RoleItem>>,
    val onImageDeleted: ((RoleItem) -> Unit)?
) : (List<ImageData>, String?) -> Unit {
    override fun invoke(savedImages: List<ImageData>, style: String?) {
        // 需要裁剪时弹出裁剪弹窗，否则直接更新角色
        if (showCrop && onShowRoleCrop != null) {
            // The dialog shows the handler's first storyboard, not one of savedImages. If
            // storyboards is empty, nothing is shown and no update is sent.
            val imageData = storyboards.firstOrNull()
            if (imageData != null) {
                // 准备裁剪信息
                val roleName = role.name
                val initialCropArea = role.cropArea
                // Arguments are positional, so savedImages fills the storyboards slot and style
                // fills projectId in the update the crop produces.
                val onCropComplete = CroppedImageHandler(
                    onRoleUpdated, role, roleIndex, savedImages, style, aiImages
                )
                // The crop dialog's delete removes this role's image.
                val onDelete: () -> Unit = {
                    onImageDeleted?.invoke(role)
                }

                // 从RoleSource中获取图片来源
                val avatarId = role.roleSource.imageSource


                // The dialog starts from the role's current cropArea and is told which source the
                // role's image came from.
                onShowRoleCrop.invoke(
                    RoleCropInitParam(
                        imageData = imageData,
                        roleName = roleName,
                        showDeleteButton = true, // 裁剪弹窗上显示删除按钮
                        initialCropArea = initialCropArea,
                        onCropComplete = onCropComplete,
                        onDelete = onDelete,
                        projectId = projectId,
                        avatarImageSource = avatarId,
                        onTrackEvent = onTrackEvent // 传递埋点回调
                    )
                )
            }
        } else {
            val hasImage = (role.image?.path?.isNotBlank() == true)
            if (!hasImage) {
                // Here too savedImages becomes storyboards and style is passed as projectId.
                onRoleUpdated?.invoke(ModifyRoleData(
                    role = role,
                    roleIndex = roleIndex,
                    aiImages = aiImages.value,
                    storyboards = savedImages,
                    projectId = style
                ))
            } else {
                onRoleUpdated?.invoke(ModifyRoleData(
                    role = role,
                    roleIndex = roleIndex,
                    aiImages = aiImages.value, // 使用最新的状态值
                    storyboards = savedImages,
                    projectId = style
                ))
            }
        }
    }
}
