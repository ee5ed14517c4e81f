/*
 * Sends an unlock request for the given story id on the IO dispatcher and reports the outcome as
 * an UnlockStoryDraftResult, turning thrown exceptions into a Failed result.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.points.UnlockStoryDraftRequest
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftResults.UnlockStoryDraftResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logE
import errors.ErrorMessages

/**
 * UseCase for unlocking a story draft.
 */
class UnlockStoryDraftUseCase {

    /**
     * Execute the use case to unlock story draft.
     */
    suspend operator fun invoke(storyId: String): UnlockStoryDraftResult {
        return withContext(Dispatchers.IO) {
            try {
                val request = UnlockStoryDraftRequest(storyId)
                val response = PointsApi.getInstance().unlockStoryDraft(request)
                // Unlike the balance and product-list calls, a success with a null body is treated
                // as a failure because Success needs non-null data; Failed then takes the
                // response's code and message.
                if (response.isSuccess() && response.data != null) {
                    UnlockStoryDraftResult.Success(response.data!!)
                } else {
                    UnlockStoryDraftResult.Failed(response.code, response.responseMsg())
                }
            } catch (e: Exception) {
                logE("UnlockStoryDraftUseCase execute failed: ${e.message}", "UnlockStoryDraftUseCase")
                // A null code marks a failure that came from an exception rather than from the
                // server's response.
                UnlockStoryDraftResult.Failed(null, ErrorMessages.defaultMessage())
            }
        }
    }
}
