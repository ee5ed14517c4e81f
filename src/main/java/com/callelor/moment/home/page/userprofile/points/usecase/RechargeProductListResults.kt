/*
 * Groups the outcomes of the recharge product list request: Success carries the products, and
 * Failed carries a nullable error code and a message.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.points.RechargeProduct

class RechargeProductListResults {

    /**
     * Result sealed class for recharge product list.
     */
    sealed class RechargeProductListResult {
        data class Success(val products: List<RechargeProduct>) : RechargeProductListResult()
        data class Failed(val errorCode: Int?, val message: String) : RechargeProductListResult()
    }
}
