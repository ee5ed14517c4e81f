/*
 * Runs the initial or retry load of a tab's records and drives isLoading and hasError so the UI
 * can show a loading or error state. It writes the view model's shared state flow directly. On
 * error the existing records, cursor and hasNext are left as they were.
 */
package app.points.detailcard

import com.callelor.moment.home.page.userprofile.points.usecase.AssetRecordsUseCase
import kotlinx.coroutines.flow.update

suspend fun ReloadRecords(viewModel: PointDetailCardViewModel) {
    // hasError is not reset here, so an earlier failure stays flagged until this request ends.
    viewModel._uiState.update { it.copy(isLoading = true) }

    // Fetches from the first page, and a success replaces the whole records list.
    when (val result = viewModel.getAssetRecordsUseCase.execute(nextCursor = 0L, type = viewModel.tabType.index)) {
        is AssetRecordsUseCase.Result.Success -> {
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    hasError = false,
                    records = result.data.records?.distinctBy { record -> record.id } ?: emptyList(),
                    nextCursor = result.data.nextCursor ?: 0L,
                    hasNext = result.data.hasNext ?: false
                )
            }
        }
        is AssetRecordsUseCase.Result.Error -> {
            // Only a later successful reload sets hasError back to false.
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    hasError = true
                )
            }
        }
    }
}
