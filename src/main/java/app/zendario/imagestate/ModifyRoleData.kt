package app.zendario.imagestate

import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

import character.CharacterImage
import app.zendario.enrich.toCharacterImage

/**
 * 修改的角色数据
 */
data class ModifyRoleData(
    /** 选择的角色 */
    val selectRoleItem: RoleItem,

    /** 角色在列表中的索引 */
    val selectedIndex: Int,

    /** 角色列表 */
    val roleItemList: List<RoleItem>,

    /** 已保存的图片 */
    val savedImages: List<CharacterImage> = emptyList(),

    /** 角色ID */
    val characterId: String? = null,

    /** 裁剪后的图片结果 */
    val baseImageCropResult: ImageData? = null
) {
    /** The role being edited, the list it stands in and its place there, as the dialog names them. */
    val role: RoleItem get() = selectRoleItem
    val roles: List<RoleItem> get() = roleItemList
    val index: Int get() = selectedIndex
}

/**
 * A [ModifyRoleData] under the names the role crop and save handlers build it by: [storyboards]
 * are the role's saved pictures, [projectId] its character id.
 */
fun ModifyRoleData(
    role: RoleItem,
    roleIndex: Int,
    aiImages: List<RoleItem>,
    storyboards: List<ImageData>,
    projectId: String?,
    croppedImage: ImageData? = null,
) = ModifyRoleData(role, roleIndex, aiImages, storyboards.map(::toCharacterImage), projectId, croppedImage)
