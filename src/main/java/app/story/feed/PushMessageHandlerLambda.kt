/*
 * Holds two flows. invoke reports analytics when a story's pager has moved away from lastPage: the
 * direction picks the click and slide labels, and the new page is then written to progressRef and
 * passed to the callback. handlePush decodes a transmitted push payload and parses it as
 * PushMessageData. It drops expired offline messages, rewrites the route through the service, runs
 * the UI action on the main thread and finally reports arrival, logging any exception instead of
 * rethrowing it.
 */
package app.story.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import app.audiocache.UiHelpers
import logging.AppLogger
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import json.JsonUtil
import com.igexin.sdk.message.GTTransmitMessage
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import customstyle.widget.CoroutineActionLambda
import feed.groupleave.FeedReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import push.PushStatsReporter
import kotlin.text.Charsets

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
    suspend fun invoke() {
        val storyItem = storyRef
        val sourcePageVal = sourcePage
        val fromPageVal = fromPage
        val storyData = storyItem
        val pageCreator = creatorInfo

        val currentPageVal = pagerStateRef.currentPage
        // When the page has not changed, nothing is reported and the progress is left as it is.
        if (currentPageVal == lastPage) return

        val storyGroupId = storyId
        // A higher page counts as forward; with lastPage 1 and current page 2, "next_image" and
        // "group_left_slide" are sent.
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

        // Progress is set to the whole page index, so page 3 reaches the callback as 3.0.
        progressRef.setProgressFraction(currentPageVal)
        onPageChanged?.invoke(progressRef.getProgressFraction())
    }



    companion object {
        /**
         * 处理透传消息 - 非 Composable 函数，可以被 suspend 函数调用
         * 
         * @param message 推送消息
         * @param context 上下文
         */
        suspend fun handlePush(
            message: GTTransmitMessage,
            context: CustomIntentService
        ) {
            try {
                // A null payload throws at the non-null assertion, and the catch below logs it.
                val payload = String(message.payload!!, Charsets.UTF_8)
                AppLogger.info("CustomIntentService", "receiver payload = $payload, taskId = ${message.taskId}, messageId = ${message.messageId}")

                // A payload that cannot be parsed ends handling silently, with no UI action and no
                // arrival report.
                val pushData = JsonUtil.jsonToObj(payload, PushMessageData::class.java) ?: return
                // Online messages count as clicks, while offline ones are first checked for expiry
                // and dropped when expired.
                val isClickAction = !message.isOffline
                if (message.isOffline && pushData.isExpired()) return

                val processedData = context.processRouteWithSource(pushData)
                AppLogger.info("CustomIntentService", "Original route: ${pushData.route}")
                AppLogger.info("CustomIntentService", "Processed route: ${processedData.route}")

                val pushMessage = PushMessage(
                    processedData,
                    message.taskId,
                    message.messageId
                )

                // Process UI action on main thread
                withContext(Dispatchers.Main) {
                    // The action runs inside withContext, so arrival is reported only after it has
                    // completed without throwing.
                    CoroutineActionLambda(isClickAction, pushMessage).invoke(this)
                }

                // Arrival is reported with the processed data, so it carries the rewritten route
                // and not the original one.
                PushStatsReporter.reportArrive(message.messageId, processedData)
            } catch (e: Exception) {
                UiHelpers.logConcatTag(
                    "Error processing push message: ",
                    e.message,
                    AppLogger,
                    "CustomIntentService"
                )
            }
        }
    }
}
