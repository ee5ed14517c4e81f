/*
 * Photo-selection step; order 0 puts it before GeneratingStep at 1.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 选择照片步骤
 */
data object SelectImagesStep : CustomStyleStep() {
    override val order: Int = 0
    override fun toString(): String = "SelectImages"
}
