package app.profile.points

import com.callelor.moment.common.bean.points.RechargeProduct

// 充值商品列表的UI状态
data class RechargeProductsUiState(
    val isLoading: Boolean = false,
    val rechargeProducts: List<RechargeProduct> = emptyList()
)
