package app.story.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import feed.groupleave.FeedReporter

internal class PushMessageHandlerLambda(
    private val pagerStateRef: PagerState,
    private val lastPage: Int,
    private val storyRef: BrinoNexItem,
    private val storyId: String,
    private val creatorInfo: BrinoNexConfig,
    private val sourcePage: String,
    private val fromPage: String,
    private val onPageChanged: ((Float) -> Unit)?,
    private val stateRef: State<*>,
    private val rightSlideState: State<*>,
    private val progressRef: MutableFloatState
) {
    /**
     * Reports a page swipe only when the pager has left lastPage. Moving forward reports
     * next_image and group_left_slide. Moving back reports prev_image and group_right_slide.
     */
    suspend fun invoke() {
        val storyItem = storyRef
        val sourcePageVal = sourcePage
        val fromPageVal = fromPage
        val storyData = storyItem
        val pageCreator = creatorInfo

        val currentPageVal = pagerStateRef.currentPage
        // On the same page nothing is reported and the progress is left unchanged.
        if (currentPageVal == lastPage) return

        val storyGroupId = storyId
        if (currentPageVal > lastPage) {
            FeedReporter.reportPlayClick(
                storyData, storyGroupId, pageCreator.sourcePageName,
                "next_image", sourcePageVal, fromPageVal
            )
            FeedReporter.reportPageClick(
                storyData, storyGroupId, pageCreator.sourcePageName,
                currentStateValue(stateRef), rightSlideValue(rightSlideState),
                "group_left_slide"
            )
        } else {
            FeedReporter.reportPlayClick(
                storyData, storyGroupId, pageCreator.sourcePageName,
                "prev_image", sourcePageVal, fromPageVal
            )
            FeedReporter.reportPageClick(
                storyData, storyGroupId, pageCreator.sourcePageName,
                currentStateValue(stateRef), rightSlideValue(rightSlideState),
                "group_right_slide"
            )
        }

        // Progress is set to the whole page index, e.g. page 3 gives 3.0, and that value is passed
        // to onPageChanged.
        progressRef.setProgressFraction(currentPageVal)
        onPageChanged?.invoke(progressRef.getProgressFraction())
    }
}
