package app.sync

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.tasks.api.TasksApiHolder
import errors.ErrorMessages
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
     * Failed responses and any Exception come back as Error instead of being thrown, so callers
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
        } catch (e: Exception) {
            AppLogger.error(TAG, "Hot start sync error: ${e.message}")
            Logger2.getLogWTF(e)
            // The exception text is only logged; callers receive the generic default message.
            SyncResult.Error(ErrorMessages.getDefaultMessage())
        }
    }
}
