package usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.FollowListRequest
import com.callelor.moment.common.bean.user.FollowListResponse
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * One page of GET users/follow/list (friends, following or followers of a user) from a cursor;
 * cursor 0 is the first page.
 */
class GetFollowListUseCase {

    sealed class FollowListResult {
        data class Success(val page: FollowListResponse) : FollowListResult() {
            val response: FollowListResponse get() = page
        }
        data class Failure(val message: String) : FollowListResult()
    }

    sealed class Result {
        data class Success(val response: FollowListResponse) : Result()
        data class Error(val message: String) : Result()
    }

    /** One page as [Result]. */
    suspend fun execute(request: FollowListRequest): Result = when (val result = invoke(request)) {
        is FollowListResult.Success -> Result.Success(result.page)
        is FollowListResult.Failure -> Result.Error(result.message)
    }

    suspend operator fun invoke(request: FollowListRequest): FollowListResult {
        return try {
            val response = LoginApi.instance.getFollowList(request.cursor, request.relationType, request.targetUserId)
            val data = response.data
            if (response.isSuccess && data != null) {
                FollowListResult.Success(data)
            } else {
                FollowListResult.Failure(response.responseMsg())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.logE("获取关注列表失败: ${e.message}", TAG)
            FollowListResult.Failure(ErrorMessages.networkError())
        }
    }

    companion object {
        private const val TAG = "GetFollowListUseCase"
    }
}
