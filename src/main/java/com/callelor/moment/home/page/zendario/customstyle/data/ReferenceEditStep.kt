/*
 * Reference-image editing step with order 4, placed after InfoEditStep.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 参考图片编辑步骤
 */
data object ReferenceEditStep : CustomStyleStep() {
    override val order: Int = 4
    override fun toString(): String = "ReferenceEdit"
}
