package app.block

import app.flow.BlockEvents
import app.flow.QuateVikSource
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.user.BlockUserRequest
import com.callelor.moment.home.page.userprofile.api.UserProfileApi

/**
 * POST users/block. A change the server accepts is posted on [QuateVikSource] as a
 * [BlockEvents.BlockStatusEvent].
 */
class BlockUserUseCase {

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
