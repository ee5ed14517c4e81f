package app.zendario

import zendario.state.ZendaRioUiState
import zendario.state.AiTextData
import app.zendario.data.AiImageData

class CombineListsAction {
    suspend operator fun invoke(
        imageList: List<AiImageData>,
        textList: List<AiTextData>,
        base: ZendaRioUiState,
    ): Triple<List<AiImageData>, List<AiTextData>, ZendaRioUiState> {
        // Returns the three inputs unchanged as one Triple, the shape ResultCollector kind 0
        // expects.
        return Triple(imageList, textList, base)
    }
}

/** The merge as the combine transform of the page card lists ([kind] is the merge's case number). */
@Suppress("UNUSED_PARAMETER")
fun CombineListsAction(kind: Int): suspend (List<AiImageData>, List<AiTextData>, ZendaRioUiState) -> Triple<List<AiImageData>, List<AiTextData>, ZendaRioUiState> =
    { imageList, textList, base -> CombineListsAction()(imageList, textList, base) }
