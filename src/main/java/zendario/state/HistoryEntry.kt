/*
 * Pairs a server response with the creation list captured alongside it.
 */
package zendario.state

import app.zendario.state.CreationItem
import com.callelor.moment.common.bean.wss.base.WSResponse

data class HistoryEntry(
    val response: WSResponse<*>,
    val chatSnapshot: List<CreationItem>,
)
