@file:JvmName("DraftItemKt")

package com.callelor.moment.common.bean.user

/**
 * 判断草稿中是否有需要解锁的模糊图片
 */
fun DraftItem.isNeedUnlock(): Boolean {
    // A null image list, an empty list, or an isBlur that is null all count as not blurred, so the
    // result is false.
    return currentImages?.any { it.isBlur == true } ?: false
}

/** [isNeedUnlock] as a property, as the profile's draft card reads it. */
val DraftItem.isNeedUnlock: Boolean
    @JvmName("needUnlock") get() = isNeedUnlock()
