/*
 * Loads the next page of voices for the owner's filter on the IO dispatcher and merges it into the
 * owner's UI state; only a successful load advances the page counter.
 */
package app.dubbing.voice

import app.jalrarel.VoicesRepository.VoicesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

internal class VoiceListLoader(
    private val owner: VoicePageViewModel,
    private val fromCache: Boolean,
) {
    suspend fun load() {
        // The page is committed only on success, so after a failure the next call asks for the
        // same page again; for example, currentPage 2 requests page 3.
        val nextPage = owner.currentPage + 1
        val projectId = owner.filter?.projectId ?: ""
        val characterName = owner.filter?.character?.name ?: ""
        val category = owner.filter?.tab?.value ?: ""
        val result = withContext(Dispatchers.IO) {
            owner.getVoicesUseCase(
                projectId = projectId,
                characterName = characterName,
                page = nextPage,
                pageSize = 20,
                tabValue = category
            )
        }

        when (result) {
            is VoicesResult.Success -> {
                owner.currentPage = nextPage
                // With items [a, b] and a page [b, c], the merged list is [a, b, c], and the
                // earlier b is kept.
                val uiState = owner.mutableUiState
                // Append the new page, keeping only the first item for each voice id.
                uiState.update { state ->
                    state.copy(
                        isLoadingMore = false,
                        hasMoreData = result.hasNext,
                        voiceItems = (state.voiceItems + result.list).distinctBy { it.voiceId })
                }
            }

            is VoicesResult.Failed -> {
                // When fromCache is set, the error toast is not shown.
                if (!fromCache) {
                    ToastUtils.shortToast(result.message)
                }

                val uiState = owner.mutableUiState
                uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }
}
