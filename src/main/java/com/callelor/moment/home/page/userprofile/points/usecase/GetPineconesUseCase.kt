/*
 * Fetches the pinecone balance on the IO dispatcher and turns each outcome into a PineconesResult,
 * so the caller gets a value instead of an exception from the request.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.points.PineconesData
import com.callelor.moment.home.page.userprofile.points.usecase.PineconesResults.PineconesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logE
import errors.ErrorMessages

/**
 * UseCase for getting user's current pinecone balance.
 */
class GetPineconesUseCase {

    /**
     * Execute the use case to get user's pinecone balance.
     */
    suspend operator fun invoke(): PineconesResult {
        return withContext(Dispatchers.IO) {
            try {
                val response = PointsApi.getInstance().fetchPinecones()
                if (response.isSuccess()) {
                    val data = response.data
                    // A successful response with a null body still counts as success and falls
                    // back to a default-constructed PineconesData.
                    PineconesResult.PineconesSuccess(data ?: PineconesData())
                } else {
                    PineconesResult.PineconesFailure(response.code, response.responseMsg())
                }
            } catch (e: Exception) {
                logE("GetPineconesUseCase execute failed: ${e.message}", "GetPineconesUseCase")
                // A null code marks a failure that came from an exception rather than from the
                // server's response.
                PineconesResult.PineconesFailure(null, ErrorMessages.defaultMessage())
            }
        }
    }
}
