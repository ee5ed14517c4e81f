package app.profile.points

import com.callelor.moment.common.bean.points.RechargeProduct

// 充值商品列表的UI状态
data class RechargeProductsUiState(
    val isLoading: Boolean = false,
    val rechargeProducts: List<RechargeProduct> = emptyList()
) {
    /** [rechargeProducts] under the name the recharge sheet's product check (SuspendActionLambda's kind 9) reads them by. */
    val productList: List<RechargeProduct> get() = rechargeProducts
}
