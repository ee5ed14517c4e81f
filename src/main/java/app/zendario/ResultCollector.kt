/*
 * Applies each value from a combined flow to view model state, and the constructor's kind decides
 * how the value is read. Kind 0 expects a triple of image list, text list and base UI state, and
 * rebuilds the page cards from them; every other kind expects an image list and stores its
 * selected cost.
 */
package app.zendario

import msg.PageCardGenerator
import zendario.state.ZendaRioUiState
import zendario.state.AiTextData
import app.zendario.data.AiImageData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ResultCollector(
    private val viewModel: ZendaRioViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val typed = value as Triple<Any, Any, Any>
                @Suppress("UNCHECKED_CAST")
                val imageList = typed.first as List<AiImageData>
                @Suppress("UNCHECKED_CAST")
                val textList = typed.second as List<AiTextData>
                // Only the base state's placeholder flag and image action states are used; the
                // other fields come from the current UI state.
                val base = typed.third as ZendaRioUiState
                viewModel.updatePageCards(imageList)
                viewModel.uiStateFlow.update {
                    it.copy(
                        pageCardDataList = PageCardGenerator.buildPageCards(
                            imageList,
                            textList,
                            base.showPlaceholderImage,
                            base.imageActionStates,
                        ),
                        roundFeedbackState = viewModel.feedbackStateFlow.value,
                    )
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val typed = value as List<AiImageData>
                // For example, selected counts 2 and 3 plus an unselected 5 give 5.
                val totalCost = typed.filter { it.selected }.sumOf { it.count }
                viewModel.rechargeUiStateFlow.update { it.copy(remainCostPoints = totalCost) }
            }
        }
    }
}
