package app.points.detailcard

import com.callelor.moment.common.bean.points.AssetRecord

/**
 * The records of one points tab. isLoading is the first (skeleton) load, on from the start, isRefreshing a pull and
 * isLoadingMore a further page; nextCursor 0 is the start.
 */
data class PointDetailCardUiState(
    val isLoading: Boolean = true,
    val hasError: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val records: List<AssetRecord> = emptyList(),
    val nextCursor: Long = 0L,
    val hasNext: Boolean = false
) {
    /** The first load ended without an error; a card entering composition again keeps its records. */
    val isLoaded: Boolean get() = !isLoading && !hasError
}
