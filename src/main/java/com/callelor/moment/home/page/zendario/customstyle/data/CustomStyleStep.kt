package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 自定义风格流程步骤
 */
sealed class CustomStyleStep {
    /**
     * Position in the flow; the five steps use distinct values from 0 through 4.
     */
    abstract val order: Int

    /** [order] under the name the custom style screen's step transition reads it by. */
    fun order(): Int = order
}
