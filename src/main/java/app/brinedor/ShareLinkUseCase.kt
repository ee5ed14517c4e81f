package app.brinedor

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.share.api.ShareApi
import com.callelor.moment.home.share.api.ShareLinkData
import errors.ErrorMessages
import logging.AppLogger

typealias GetShareLinkUseCase = ShareLinkUseCase

/** Outcome of a share-link request. */
sealed class ShareLinkResult {
    data class Success(val data: ShareLinkData) : ShareLinkResult() {
        /** [data] under the name the story share reads. */
        val linkData: ShareLinkData get() = data
    }
    data class Failure(val message: String) : ShareLinkResult()
}

/**
 * 获取分享链接 UseCase: GET story/share/link for a story, GET friends_page/share/link for the
 * invite page. A success without data counts as a failure.
 */
class ShareLinkUseCase {

    private val shareRepository: ShareApi = ShareApi.getInstance()

    suspend fun getShareLink(storyId: String, channel: Int): ShareLinkResult =
        request { shareRepository.getStoryShareLink(storyId, channel) }

    /** Invite link of the friends page; [appType] is the share channel. */
    suspend fun fetchShareLink(appType: Int): ShareLinkResult =
        request { shareRepository.getFriendsPageShareLink(appType) }

    suspend fun execute(channelType: Int): ShareLinkResult = fetchShareLink(channelType)

    private suspend fun request(call: suspend () -> BaseResponse<ShareLinkData>): ShareLinkResult {
        return try {
            val response = call()
            val data = response.data
            if (response.isSuccess && data != null) {
                ShareLinkResult.Success(data)
            } else {
                ShareLinkResult.Failure(response.responseMsg())
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "获取分享链接失败: ${e.message}")
            ShareLinkResult.Failure(ErrorMessages.networkError())
        }
    }

    companion object {
        private const val TAG = "ShareLinkUseCase"
    }
}
