package com.callelor.moment.home.page.zendario.data

import annotation.CreatorParamAnnotation

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.wss.CropArea
import com.callelor.moment.home.page.data.ImageData

import zendario.state.ImageSource
import zendario.state.ItemType

/**
 * Every field has a default, so RoleItem() builds an empty role entry.
 */
@CreatorParamAnnotation
data class RoleItem(
    val type: ItemType = ItemType.TYPE_ROLE,
    val name: String = "",
    val image: ImageData? = null,
    val roleSource: ImageSource = ImageSource.UNKNOWN,
    val disabled: Boolean = false,
    val lastUpdated: Long = 0L,
    val characterId: String? = null,
    val cropArea: CropArea? = null,  // 裁剪区域信息
    val quateVik: QuateVikItem? = null,  // 画风选择，为 null 表示未设置
    val gender: Int? = null, // 性别
    val genderPopupShown: Boolean? = null, // 是否已弹过性别选择弹窗
    /** The user's lock: a locked role is never overwritten by recognised or loaded roles. */
    @get:JvmName("isUserModifiedLock") val isUserModified: Boolean = false,
) {
    /** A RoleItem of [type], given under the name the add slot passes it by. */
    constructor(itemType: ItemType) : this(type = itemType)

    /**
     * Only MANUAL counts as user-modified; the default UNKNOWN and every other source return
     * false.
     */
    fun isUserModified(): Boolean = roleSource == ImageSource.MANUAL
}
