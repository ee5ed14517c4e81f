package app.sync

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.tasks.api.TasksApiHolder
import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.QuateVikRefreshTask
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.Logger2

/**
 * 热启动同步用例
 */
class HotStartSyncUseCase {
    
    companion object {
        private const val TAG = "HotStartSyncUseCase"
    }
    
    /**
     * Failed responses and any Exception but cancellation come back as Error instead of being thrown, so callers
     * only branch on the result.
     */
    suspend fun execute(): SyncResult {
        return try {
            AppLogger.info(TAG, "Executing hot start sync")
            val response = TasksApiHolder.getInstance().postHotStartSync()
            
            if (response.isSuccess()) {
                AppLogger.info(TAG, "Hot start sync succeeded")
                Success
            } else {
                val msg = response.responseMsg()
                AppLogger.error(TAG, "Hot start sync failed, code: ${response.code}, msg: $msg")
                SyncResult.Error(msg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "Hot start sync error: ${e.message}")
            Logger2.getLogWTF(e)
            // The exception text is only logged; callers receive the generic default message.
            SyncResult.Error(ErrorMessages.getDefaultMessage())
        }
    }

    /**
     * Once per process: the cold start sync, the art style refresh and a delayed log flush, side
     * by side. Each task logs its own failure, so one failing does not stop the others.
     */
    suspend fun doColdStartTaskTree() {
        coroutineScope {
            val tasks = QuateVikRefreshTask()
            launch { tasks.coldStartSync() }
            launch { tasks.refreshArtStyles() }
            launch { tasks.flushLogsAfterDelay() }
        }
    }

    /**
     * Each later return to the foreground: the hot start sync (then the AppLog common params) and
     * a delayed config fetch, which only goes out if no fetch has succeeded yet.
     */
    suspend fun doHotStartTaskTree() {
        coroutineScope {
            val tasks = QuateVikRefreshTask()
            launch { tasks.hotStartSync() }
            launch { tasks.refreshConfigAfterDelayRetry() }
        }
    }
}
