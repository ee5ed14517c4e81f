package com.callelor.moment.common.bean.user

/**
 * 项目类型
 */
enum class ProjectType(val value: Int) {
    /**
     * Codes start at 0 here, unlike PatternType, where 0 means UNKNOWN.
     */
    PICTURE(0),   // 图片项目
    TEXT(1),      // 文字项目
    MEME(2)       // 表情包
}
