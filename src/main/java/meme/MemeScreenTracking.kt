package meme

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import app.analytics2.PageTracker
import template.MemeTemplate

/** The screen state as the observers read it: always the view model's latest. */
private fun MemeViewModel.latestUiState(): State<MemeUiState> = object : State<MemeUiState> {
    override val value: MemeUiState get() = uiState.value
}

/** Reports each template once it shows on screen (see [VisibleItemsObserver]). */
internal suspend fun MemeViewModel.visibilityTracker(listState: LazyStaggeredGridState, templateList: List<MemeTemplate>) {
    VisibleItemsObserver(listState, latestUiState(), this).observe()
}

/** Loads the next page when few items remain below the screen (see [RemainingItemsObserver]). */
internal suspend fun MemeViewModel.remainingItemsObserver(listState: LazyStaggeredGridState, uiState: MemeUiState) {
    RemainingItemsObserver(listState, latestUiState(), this).observe()
}

/** Reports a tap on the template at [index] (1-based in the report). */
internal fun PageTracker.trackItemClick(index: Int, template: MemeTemplate) {
    trackPageClick(
        "template",
        mapOf(
            "index" to (index + 1).toString(),
            "template_id" to (template.templateId ?: ""),
            "copy_type" to template.copyType.toString(),
        ),
    )
}
