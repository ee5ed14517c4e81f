/*
 * Keeps the view model's selected pager index in step with the pager. When the current page lies
 * inside pageList, it also logs a creator_bigpic_view analytics event. The event's status comes
 * from pageType. It also carries the project id, the image count, a one-based image index and the
 * view model's base creator map.
 */
package app.zendario

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import app.analytics2.AppLogEventBuilder
import app.story.model.StoryType
import kotlinx.coroutines.flow.update

class PageChangeReporter(
    private val viewModel: ZendaRioViewModel,
    private val pagerState: PagerState,
    private val pageList: List<Any?>,
    private val pageType: StoryType,
    private val projectIdState: State<String>
) {
    suspend fun report() {
        // Runs on every call, before the bounds check, so currentSelectPagerIndex follows the pager even when
        // no event is logged.
        viewModel.uiState.update { state ->
            state.copy(currentSelectPagerIndex = pagerState.currentPage)
        }
        
        // An empty pageList has size 0, so no page passes this check and nothing is logged.
        if (pagerState.currentPage >= 0 && pagerState.currentPage < pageList.size) {
            val status = when (pageType) {
                StoryType.ADD_STORY_TYPE -> "inputting"
                StoryType.CHAT_INPUT_TYPE -> "form_filling"
                StoryType.AI_CHAT_TYPE -> "agent"
                StoryType.ENRICH_STORY_TYPE -> "inputting"
                StoryType.PREVIEW_TYPE -> "preview"
            }
    
            val event = AppLogEventBuilder.create("creator_bigpic_view", "status", status)
            event.putString("current_page", "creator_edit")
            event.putString("project_id", projectIdState.value)
            event.putNumber("img_cnt", pageList.size)
            // Converts to one-based, e.g. page 0 of 3 is reported as img_index 1.
            event.putNumber("img_index", pagerState.currentPage + 1)
            event.putAll(viewModel.buildCreatorBaseMap())
            event.reportAsync()
        }
    }
}
