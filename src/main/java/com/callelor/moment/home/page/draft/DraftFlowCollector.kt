/*
 * Wraps a draft-list collector and passes each emission through unchanged unless it is empty;
 * empty lists are dropped without suspending.
 */
package com.callelor.moment.home.page.draft

import com.callelor.moment.common.bean.user.DraftItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 收集器，只向下游转发非空的 List<DraftItem>
 */
class DraftFlowCollector(
    private val delegate: FlowCollector<List<DraftItem>>
) : FlowCollector<List<DraftItem>> {
    override suspend fun emit(value: List<DraftItem>) {
        // 过滤掉空列表
        if (value.isNotEmpty()) {
            delegate.emit(value)
        }
    }
}
