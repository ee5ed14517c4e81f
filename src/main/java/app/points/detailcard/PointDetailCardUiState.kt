package app.points.detailcard

import com.callelor.moment.common.bean.points.AssetRecord

/**
 * The records of one points tab. isLoading is the first (skeleton) load, isRefreshing a pull and
 * isLoadingMore a further page; nextCursor 0 is the start.
 */
data class PointDetailCardUiState(
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val records: List<AssetRecord> = emptyList(),
    val nextCursor: Long = 0L,
    val hasNext: Boolean = false
)
