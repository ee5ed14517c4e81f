package app.zendario

import zendario.state.ZendaRioUiState
import com.callelor.moment.home.page.data.ImageData
import app.zendario.data.AiImageData

class CombineListsAction {
    suspend operator fun invoke(
        imageList: List<AiImageData>,
        baseImages: List<ImageData>,
        base: ZendaRioUiState,
    ): Triple<List<AiImageData>, List<ImageData>, ZendaRioUiState> {
        // Returns the three inputs unchanged as one Triple, the shape ResultCollector kind 0
        // expects.
        return Triple(imageList, baseImages, base)
    }
}
