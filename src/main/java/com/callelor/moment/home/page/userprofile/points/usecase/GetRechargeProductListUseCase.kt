/*
 * Loads the recharge product list on the IO dispatcher and maps the response to Success or Failed,
 * so callers handle one sealed result instead of exceptions.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.userprofile.points.usecase.RechargeProductListResults.RechargeProductListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logE
import errors.ErrorMessages

/**
 * UseCase for getting recharge product list.
 */
class GetRechargeProductListUseCase {

    /**
     * Execute the use case to get recharge product list.
     */
    suspend operator fun invoke(): RechargeProductListResult {
        return withContext(Dispatchers.IO) {
            try {
                val response = PointsApi.getInstance().fetchRechargeProducts()
                if (response.isSuccess()) {
                    val data = response.data
                    // A null body and a null product list both become an empty list, so a
                    // successful call with no body looks the same as one with no products.
                    RechargeProductListResult.Success(data?.products ?: emptyList())
                } else {
                    RechargeProductListResult.Failed(response.code, response.responseMsg())
                }
            } catch (e: Exception) {
                logE("GetRechargeProductListUseCase execute failed: ${e.message}", "GetRechargeProductListUseCase")
                // Exceptions are logged and reported with a null code, which sets them apart from
                // server failures that carry response.code.
                RechargeProductListResult.Failed(null, ErrorMessages.defaultMessage())
            }
        }
    }
}
