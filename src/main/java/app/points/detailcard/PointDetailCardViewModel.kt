/*
 * Holds one tab's paged point records in a state flow and fetches them through
 * AssetRecordsUseCase, passing the tab's index as the record type. Full loads run through
 * ReloadRecords (initial load, with an error flag) and RefreshRecords (refresh gesture), which
 * write _uiState directly. loadMoreIfNeeded appends the next page from the stored cursor. All
 * three share the one lazily created use case and the one state flow, while the UI reads only the
 * read-only uiState.
 */
package app.points.detailcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.points.detail.LazyItemSpec
import com.callelor.moment.home.page.userprofile.points.usecase.AssetRecordsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PointDetailCardViewModel(
    internal val tabType: LazyItemSpec
) : ViewModel() {

    companion object {
        private const val TAG = "PointDetailCardViewMode"

        @JvmStatic fun createAssetRecordsUseCase(): AssetRecordsUseCase = AssetRecordsUseCase()
    }

    /**
     * Built on first use and shared with ReloadRecords and RefreshRecords, which reach it through
     * this property.
     */
    internal val getAssetRecordsUseCase: AssetRecordsUseCase by lazy {
        AssetRecordsUseCase()
    }

    /**
     * Internal so the loaders in this package can update it; uiState exposes the same flow without
     * write access.
     */
    internal val _uiState = MutableStateFlow(PointDetailCardUiState())
    internal val mutableUiState: MutableStateFlow<PointDetailCardUiState> get() = _uiState
    val uiState: StateFlow<PointDetailCardUiState> = _uiState.asStateFlow()

    suspend fun reloadRecords() = ReloadRecords(this)

    suspend fun refreshRecords() = RefreshRecords(this).run()

    fun loadMoreIfNeeded() {
        val currentState = _uiState.value
        // Returns early while a page is in flight or after a response reported no further pages,
        // so repeated scroll signals add no extra requests.
        if (currentState.isLoadingMore || !currentState.hasNext) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }

            // Reads the cursor stored by the last completed load.
            when (val result = getAssetRecordsUseCase.execute(
                nextCursor = _uiState.value.nextCursor,
                type = tabType.index
            )) {
                is AssetRecordsUseCase.Result.Success -> {
                    // Appends the page and keeps the first record per id, e.g. ids 1,2,3 plus 3,4
                    // gives 1,2,3,4; a missing hasNext becomes false, which stops later calls.
                    _uiState.update { state ->
                        state.copy(
                            isLoadingMore = false,
                            records = (state.records + (result.data.records ?: emptyList()))
                                .distinctBy { it.id },
                            nextCursor = result.data.nextCursor ?: 0L,
                            hasNext = result.data.hasNext ?: false
                        )
                    }
                }
                is AssetRecordsUseCase.Result.Error -> {
                    // Only the flag is cleared, so the records and cursor stay and the next call
                    // asks for the same page again.
                    _uiState.update { state ->
                        state.copy(isLoadingMore = false)
                    }
                }
            }
        }
    }

}
