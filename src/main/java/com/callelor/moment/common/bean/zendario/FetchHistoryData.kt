package com.callelor.moment.common.bean.zendario

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * A page of a project's messages, oldest first, each parsed into the class of its action (see
 * app.adapter.FetchHistoryAdapter).
 */
data class FetchHistoryData(
    val messages: List<WSResponse<*>>? = null,
    val hasMore: Boolean = false,
)
