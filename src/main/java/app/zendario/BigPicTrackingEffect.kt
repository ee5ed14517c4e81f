/*
 * Reports entry into and exit from the creator big-picture view as analytics events by comparing
 * current visibility with the last value stored in `bigPicShown`. An enter event fires on the
 * not-shown-to-shown edge and a quit event on the shown-to-not-shown edge. Each fires only when
 * its reason state is non-null, and that reason is then cleared, so a later transition is reported
 * only after a new reason is set. The stored flag is written last, so the next run compares
 * against this run's result.
 */
package app.zendario

import app.analytics2.AppLogEventBuilder
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class BigPicTrackingEffect(
    private val visible: Boolean,
    private val pageIndex: Int?,
    private val images: List<*>,
    private val pagerState: PagerState,
    private val tracker: ZendaRioViewModel,
    private val bigPicShown: MutableState<Boolean>,
    private val bigPicEntrance: MutableState<String?>,
    private val projectIdState: State<String>,
    private val endTypeState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Shown means visible and on page 0; a null index counts as not shown.
        val shouldBeShown = visible && pageIndex == 0
        if (shouldBeShown && !bigPicShown.value) {
            if (bigPicEntrance.value != null) {
                (AppLogEventBuilder.create("enter_creator_bigpic")).apply {
                    putString("project_id", projectIdState.value)
                    putNumber("img_cnt", images.size)
                    // The page is reported 1-based, so current page 0 is sent as 1.
                    putNumber("img_index", pagerState.currentPage + 1)
                    putString("bigpic_entrance", bigPicEntrance.value)
                    putAll(tracker.buildCreatorBaseMap())
                }.reportAsync()
                bigPicEntrance.value = null
            }
        }
        if (!shouldBeShown && bigPicShown.value) {
            if (endTypeState.value != null) {
                (AppLogEventBuilder.create("quit_creator_bigpic")).apply {
                    putString("project_id", projectIdState.value)
                    putNumber("img_cnt", images.size)
                    putNumber("img_index", pagerState.currentPage + 1)
                    putString("end_type", endTypeState.value)
                    putAll(tracker.buildCreatorBaseMap())
                }.reportAsync()
                endTypeState.value = null
            }
        }
        bigPicShown.value = shouldBeShown
    }
}
