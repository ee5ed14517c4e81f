/*
 * Reports a show and close analytics pair for a post-play overlay, using isShown so that one close
 * follows one show. trackShow takes the play id from its argument or the provider and skips a
 * blank one. It then builds inspiration_show, records the shown state, time and play id, and sends
 * the event. trackClose acts only after a show and reuses the stored play id. It sends
 * inspiration_close with the time since the show, or resets without sending if the id is blank.
 * The item and page are read from providers at call time.
 */
package feed.groupleave

import app.analytics2.AppLogEventBuilder
import app.brinonex.BrinoNexItem

/**
 * post_play_overlay 曝光/关闭埋点（inspiration_show / inspiration_close）
 *
 * 说明：
 * - `play_id`：本次播放实例 ID
 * - duration：从展示开始到关闭的毫秒数
 */
internal class PostPlayOverlayTracker(
    private val fromPage: String,
    private val currentPageProvider: () -> String,
    private val brinoNexItemProvider: () -> BrinoNexItem,
    private val isSelectedProvider: () -> Boolean,
    private val playIdProvider: () -> String,
    private val referReqIdProvider: () -> String = { "" },
) {
	        // POST_PLAY_OVERLAY_ENTRY_TYPE is sent as entry_type on both events.
	        companion object {
	            const val POST_PLAY_OVERLAY_ENTRY_TYPE = "post_play_overlay"

	            /** The default referReqIdProvider: no refer request id. */
	            @JvmStatic
	            fun emptyString(): String = ""
    }

    // Stays true from a reported show until the next close, so repeated trackShow calls are
    // ignored and trackClose without a show does nothing.
    private var isShown: Boolean = false
    // A value of 0 means no show time was recorded, and trackClose then reports a duration of 0.
    private var shownAtMs: Long = 0L

    private var isPending: Boolean = false
    // 展示时记录的 play_id，关闭时优先使用
    private var pendingPlayId: String? = null

    // An explicit playId wins over the provider. Only null falls back, so an empty argument is not
    // replaced and is stopped by the blank check.
    fun trackShow(playId: String? = null) {
        if (isShown) return

	        val brinoNexItem = brinoNexItemProvider()

	        val playIdResolved =
	            playId ?: playIdProvider()

	        // Nothing is reported and isShown stays false, so a later call can try again.
	        if (playIdResolved.isBlank()) return

	        val builder =
	            AppLogEventBuilder.create("inspiration_show").apply {
	                    putString("entry_type", POST_PLAY_OVERLAY_ENTRY_TYPE)

	                    val story = brinoNexItem.baseStory

	                    val groupId = story.storyId

	                    putString("group_id", groupId)

	                    val authorId = story.creator?.userId

	                    putString("author_id", authorId)

	                    putString("req_id", brinoNexItem.reqId)
	                    putString(
	                        "current_page",
	                        currentPageProvider(),
                    )
	                    putString("from_page", fromPage)
	                    putNumber("group_type", story.projectType)
	                    putString("play_id", playIdResolved)
	                    // template_id / copy_type 取自 copyData
	                    val templateId = story.copyData?.templateId

	                    putString(
	                        "template_id",
	                        templateId,
                    )

	                    // The default of 0 applies when the copyData chain yields null.
	                    putNumber("copy_type", story.copyData?.copyType ?: 0)

	                    // refer_req_id 为空白时不传
	                    val referReqId = referReqIdProvider()

	                    putString(
	                        "refer_req_id",
	                        referReqId.takeIf { it.isNotBlank() },
                    )
	                }

	        // State is set only after the event has been built, just before it is sent.
	        isShown = true
	        shownAtMs = System.currentTimeMillis()
	        pendingPlayId = playIdResolved
	        builder.reportAsync()
    }

    fun trackClose() {
	        if (!isShown) return

	        // The item is read at close time, so it may differ from the one shown.
	        val brinoNexItem = brinoNexItemProvider()

	        // The id stored at show wins. For example, a show with "p1" followed by a provider
	        // change to "p2" still closes with "p1".
	        val playIdResolved =
	            pendingPlayId ?: playIdProvider()

	        // For example, shown at 1000 and closed at 3500 gives 2500; a clock that moves
	        // backwards gives 0.
	        val durationMs =
	            if (shownAtMs > 0) (System.currentTimeMillis() - shownAtMs).coerceAtLeast(0) else 0L

	        // State is reset without a close event, so the next trackShow can report again.
	        if (playIdResolved.isBlank()) {
	            isShown = false
	            pendingPlayId = null
	            return
	        }
	        AppLogEventBuilder.create("inspiration_close").apply {
	                    putString("entry_type", POST_PLAY_OVERLAY_ENTRY_TYPE)

	                    val story = brinoNexItem.baseStory

	                    val groupId = story.storyId

	                    putString("group_id", groupId)

	                    putString("author_id", story.creator?.userId)
	                    putString("req_id", brinoNexItem.reqId)
	                    putString("current_page", currentPageProvider())
	                    putString("from_page", fromPage)
	                    putNumber("group_type", story.projectType)
	                    putString("play_id", playIdResolved)
	                    putNumber("duration", durationMs)
	                    reportAsync()
	                }

	        isShown = false
	        pendingPlayId = null
    }
}
