package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.points.PineconesData

/**
 * PineconesFailure.errorCode is null when the request threw instead of returning a response.
 */
class PineconesResults {

    sealed class PineconesResult {
        data class PineconesSuccess(val data: PineconesData) : PineconesResult()
        data class PineconesFailure(val errorCode: Int?, val message: String) : PineconesResult()
    }
}
