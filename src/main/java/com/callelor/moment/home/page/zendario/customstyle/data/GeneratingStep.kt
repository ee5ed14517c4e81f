/*
 * Generating step; order 1 follows SelectImagesStep and precedes EditResultStep.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 生成中步骤
 */
data object GeneratingStep : CustomStyleStep() {
    override val order: Int = 1
    override fun toString(): String = "Generating"
}
