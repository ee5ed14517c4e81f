/*
 * One story page that pairs an image with the dialogues spoken over it.
 */
package com.callelor.moment.common.bean.user

import com.callelor.moment.common.bean.dubbing.DubbingDialogue

/**
 * 故事页面数据
 */
data class StoryPage(
    val index: Int,                                    // 页面索引
    val image: ImageInfo,                          // 图片信息
    val dialogues: List<DubbingDialogue>           // 该页面的对白列表
) {
    /**
     * Adds each dialogue's totalDurationMs starting from 0L, so an empty list gives 0.
     */
    val totalDubbingDurationMs: Long
        get() = dialogues.fold(0L) { acc, d -> acc + d.totalDurationMs }
}
