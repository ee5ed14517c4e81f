package zendario.state

import com.callelor.moment.common.bean.wss.CharacterRef
import com.callelor.moment.common.bean.wss.ReferImage
import com.callelor.moment.home.page.zendario.data.RoleItem
import image.DownloadModelProvider

// ── ReferImage ↔ RoleItem 映射（服务端模型 → 客户端状态模型） ──

/** 创建添加槽位占位 */
fun createAddRoleItem(): RoleItem = RoleItem(itemType = ItemType.TYPE_ADD)

/**
 * 将服务端返回的 [ReferImage] 转换为客户端 UI 层的 [RoleItem]。
 *
 * 推导逻辑：
 * - source == 10 → MANUAL
 * - source == 20 → BASE_IMAGE
 * - source == 21 → AGENT_UNRECOGNIZED
 * - source == 30 → SERVER_USER_UPLOAD
 * - source == 31 → SERVER_CHARACTER_REF
 * - 其他 → UNKNOWN
 * - name 使用 [ReferImage.description]，为空时使用空字符串
 */
fun ReferImage.toRoleItem(): RoleItem {
    val imageData = DownloadModelProvider.toImageData(this)
    // Unlisted source codes, for example 25, fall back to UNKNOWN instead of failing. The reverse
    // mapping below sends roleSource.priority rather than these codes, and sends null for a zero
    // priority or a false disabled flag.
    val roleSource = when (source) {
        10 -> ImageSource.MANUAL
        20 -> ImageSource.BASE_IMAGE
        21 -> ImageSource.AGENT_UNRECOGNIZED
        30 -> ImageSource.SERVER_USER_UPLOAD
        31 -> ImageSource.SERVER_CHARACTER_REF
        else -> ImageSource.UNKNOWN
    }

    // lastUpdated comes from the clock, so mapping the same ReferImage twice gives different ids.
    // A null description becomes an empty name.
    return RoleItem(
        name = description ?: "",
        image = imageData,
        roleSource = roleSource,
        disabled = disabled,
        lastUpdated = System.currentTimeMillis(), // 服务端角色用时间戳
        characterId = characterId,
        cropArea = cropArea,
        quateVik = quateVik,
        gender = gender,
        genderPopupShown = genderPopupShown,
    )
}

/**
 * 将客户端 UI 层的 [RoleItem] 映射为服务端发送用的 [ReferImage]（角色信息封装在 [CharacterRef] 中）。
 */
fun RoleItem.toReferImage() = ReferImage(
    description = name,
    url = image?.cdnPath,
    themeColor = image?.themeColor,
    characterRef = CharacterRef(
        characterId = characterId,
        quateVik = quateVik,
        source = roleSource.priority.takeIf { it != 0 },
        disabled = disabled.takeIf { it },
        cropArea = cropArea,
        gender = gender,
        genderPopupShown = genderPopupShown,
    )
)
