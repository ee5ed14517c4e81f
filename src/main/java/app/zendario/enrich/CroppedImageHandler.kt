/*
 * Forwards a finished crop as a ModifyRoleData built from the role, index, storyboards and project
 * id fixed at construction, plus the cropped image. aiImages is read only when invoke runs, so the
 * update carries the list as it stands when the crop completes.
 */
package app.zendario.enrich

import character.CharacterImage

import androidx.compose.runtime.State
import app.zendario.imagestate.ModifyRoleData
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

/**
 * 角色裁剪完成回调类
 */
class CroppedImageHandler(
    val onRoleUpdated: ((ModifyRoleData) -> Unit)?,
    val role: RoleItem,
    val roleIndex: Int,
    val storyboards: List<ImageData>,
    val projectId: String?,
    val aiImages: State<List<RoleItem>>
) : (ImageData) -> Unit {
    /**
     * Does nothing when onRoleUpdated is null.
     */
    override fun invoke(croppedImage: ImageData) {
        onRoleUpdated?.invoke(ModifyRoleData(
            role = role,
            roleIndex = roleIndex,
            aiImages = aiImages.value, // 使用最新的状态值
            storyboards = storyboards,
            projectId = projectId,
            croppedImage = croppedImage
        ))
    }
}

/** A saved picture of the role as the role data lists it: its uploaded path and colour. */
internal fun toCharacterImage(image: ImageData): CharacterImage =
    CharacterImage(imageUrl = image.cdnPath.ifEmpty { image.path }, themeColor = image.themeColor)
