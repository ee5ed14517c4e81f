/*
 * Loads one page of history messages for a project on the IO dispatcher and hands back an
 * ExecuteOutcome. A blank project id fails locally; otherwise the paging arguments go to
 * FetchHistoryUseCase, whose result is returned unchanged.
 */
package app.jalrarel

import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 历史消息 Executor：结果以 [ExecuteOutcome] 形式返回，由调用方处理。
 */
class WsMessageExecutor {

    sealed class ExecuteOutcome {
        data class Success(val messages: List<WSResponse<*>>, val hasMore: Boolean = false) : ExecuteOutcome()
        /**
         * errorCode defaults to -1 and throwable to null for failures without a server code or
         * cause.
         */
        data class Failure(val message: String, val errorCode: Int = -1, val throwable: Throwable? = null) : ExecuteOutcome()

        companion object {
            /** [Failure] under the name the blank project id check builds it by. */
            @Suppress("FunctionName")
            fun Failed(message: String, errorCode: Int = -1, throwable: Throwable? = null): ExecuteOutcome =
                Failure(message, errorCode, throwable)
        }
    }

    /**
     * 在 IO 线程执行，返回 [ExecuteOutcome]。
     */
    suspend fun execute(
        projectId: String,
        cursor: String? = null,
        limit: Int = 100,
    ): ExecuteOutcome = withContext(Dispatchers.IO) {
        if (projectId.isBlank()) {
            return@withContext ExecuteOutcome.Failed(LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty))
        }
        // A null cursor is passed on as an empty string, and limit is 100 unless the caller sets
        // it.
        FetchHistoryUseCase(projectId, cursor.orEmpty(), limit).fetch()
    }
}
