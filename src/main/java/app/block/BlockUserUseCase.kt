package app.block

import app.flow.BlockEvents
import app.flow.QuateVikSource
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.BlockUserRequest
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import errors.ErrorMessages
import logging.logE

/**
 * POST users/block. A change the server accepts is posted on [QuateVikSource] as a
 * [BlockEvents.BlockStatusEvent].
 */
class BlockUserUseCase {

    sealed class Result {
        object Success : Result()
        data class Failure(val message: String) : Result()
    }

    /** [action] is [BlockUserRequest.ACTION_BLOCK] or [BlockUserRequest.ACTION_UNBLOCK]. */
    suspend fun execute(targetUserId: String, action: Int): Result {
        return try {
            val response = send(targetUserId, action)
            if (response.isSuccess) Result.Success else Result.Failure(response.responseMsg())
        } catch (e: Exception) {
            logE("BlockUserUseCase $action failed: ${e.message}", "BlockUserUseCase")
            Result.Failure(ErrorMessages.networkError())
        }
    }

    suspend fun blockUser(targetUserId: String): BaseResponse<EmptyBean> =
        send(targetUserId, BlockUserRequest.ACTION_BLOCK)

    suspend fun unblockUser(targetUserId: String): BaseResponse<EmptyBean> =
        send(targetUserId, BlockUserRequest.ACTION_UNBLOCK)

    private suspend fun send(targetUserId: String, action: Int): BaseResponse<EmptyBean> {
        val response = UserProfileApi.getInstance().blockUser(BlockUserRequest(targetUserId, action))
        if (response.isSuccess) {
            QuateVikSource.post(BlockEvents.BlockStatusEvent(targetUserId, action == BlockUserRequest.ACTION_BLOCK))
        }
        return response
    }
}
