package app.zendario

import zendario.state.ZendaRioUiState
import zendario.state.AiTextData
import app.zendario.image.AiImageData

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
