/*
 * Reloads a tab's records from the start for a refresh and marks isRefreshing while the use case
 * runs. A success replaces the list with the returned page with duplicate ids removed, and resets
 * the cursor and hasNext. An error only clears isRefreshing, so the old records stay and hasError
 * keeps its value.
 */
package app.points.detailcard

import com.callelor.moment.home.page.userprofile.points.usecase.AssetRecordsUseCase
import kotlinx.coroutines.flow.update

internal class RefreshRecords(private val viewModel: PointDetailCardViewModel) {
    suspend fun run() {
        viewModel._uiState.update { it.copy(isRefreshing = true) }

        // Passes no cursor, whereas ReloadRecords passes 0L.
        when (val result = viewModel.getAssetRecordsUseCase.execute(nextCursor = null, type = viewModel.tabType.index)) {
            is AssetRecordsUseCase.Result.Success -> {
                viewModel._uiState.update {
                    it.copy(
                        isRefreshing = false,
                        records = result.data.records?.distinctBy { record -> record.id } ?: emptyList(),
                        nextCursor = result.data.nextCursor ?: 0L,
                        hasNext = result.data.hasNext ?: false
                    )
                }
            }
            is AssetRecordsUseCase.Result.Error -> {
                viewModel._uiState.update {
                    it.copy(
                        isRefreshing = false
                    )
                }
            }
        }
    }
}
