/*
 * Handles a back press on the creator screen, and acts only when no back-event handler is active
 * and the pending flag is set. It clears focus, then either raises the style flag or reports a
 * "modify_click" page click. It then forwards the press to the activity's back dispatcher and
 * clears the pending flag.
 */
package app.zendario

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import app.analytics2.PageTracker
import app.story.model.StoryType
import zendario.state.ZendaRioUiState
import androidx.activity.ComponentActivity as ComponentActivityRef

private class CreatorBackPressLambda(
    private val focusManager: FocusManager,
    private val isPreview: Boolean,
    private val viewModel: ZendaRioViewModel,
    private val analytics: PageTracker,
    private val activity: ComponentActivityRef?,
    private val uiState: State<ZendaRioUiState>,
    private val pendingFlag: MutableState<Boolean>,
    private val showStyleState: MutableState<Boolean>,
    private val projectIdState: State<String>
) {
    operator fun invoke() {
        val currentStyle = viewModel.selectedStyle
        // When the UI state says a back-event handler is active, the whole press is ignored here.
        if (!uiState.value.handlerBackEvent) {
            if (pendingFlag.value) {
                focusManager.clearFocus()
                // This is true only off the preview page type and outside preview mode. Only that
                // case shows the style state instead of reporting the click.
                val tail = uiState.value.curPageType !== StoryType.PREVIEW_TYPE && !isPreview
                if (tail) {
                    showStyleState.value = true
                } else {
                    viewModel.buildCreatorBaseMap().let { creatorMap ->
                        val projectId = projectIdState.value
                        val style = currentStyle.value
                        // A missing selected style sends empty strings for both style keys rather
                        // than dropping them.
                        val extendMap = mapOf(
                            "project_id" to projectId,
                            "style_name" to (style?.style_show_name ?: ""),
                            "style_id" to (style?.style_id ?: "")
                        )
                        // Entries of the base map win over the click-specific ones
                        val mergedMap = extendMap + creatorMap
                        analytics.trackPageClick("modify_click", mergedMap)
                    }
                }
                // If the activity is null, nothing is dispatched, but the pending flag is still
                // cleared below.
                activity?.onBackPressedDispatcher?.onBackPressed()
                // Clearing the flag last makes repeated presses do nothing until something sets it
                // again.
                pendingFlag.value = false
            }
        }
    }
}
