/*
 * Result-editing step; order 2 sits between GeneratingStep and InfoEditStep.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 编辑结果步骤
 */
data object EditResultStep : CustomStyleStep() {
    override val order: Int = 2
    override fun toString(): String = "EditResult"
}
