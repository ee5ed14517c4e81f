package com.callelor.moment.common.bean.push

/**
 * Unread badges: [mineRedDotCount] is the Me tab's dot (notifications plus completed drafts),
 * [draftUnreadNum] the completed drafts not yet seen.
 */
data class MainRedDotCount(
    val mineRedDotCount: Int = 0,
    val draftUnreadNum: Int = 0,
)
