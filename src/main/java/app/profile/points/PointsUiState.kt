package app.profile.points

import com.callelor.moment.common.bean.points.PineconesData

// 用于积分页面的UI状态
data class PointsUiState(
    val isRefreshing: Boolean = false,
    val pineconesData: PineconesData? = null
)
