/*
 * Info-editing step; order 3 follows EditResultStep and precedes ReferenceEditStep.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

/**
 * 信息编辑步骤
 */
data object InfoEditStep : CustomStyleStep() {
    override val order: Int = 3
    override fun toString(): String = "InfoEdit"
}
