package feed.groupleave

import app.analytics2.AppLogEventBuilder
import app.brinonex.BrinoNexItem

/**
 * 上报群组离开事件（group_leave）
 *
 * 字段逻辑：
 *    - play_duration_ms = 离开时间 - startTimeMs（不小于 0）
 *    - group_id = story.storyId
 *    - author_id = story.creator.userId
 *    - is_following 仅来自 creator.isFollowing，缺失时为 false
 */
internal class GroupLeaveController(
    private val fromPage: String,
    private val currentPlayIdProvider: () -> String,
    private val currentPlaySourceProvider: () -> String,
    private val currentReferReqIdProvider: () -> String,
    private val currentPageProvider: () -> String,
    val isSelectedProvider: () -> Boolean,
) {
    /** 当前正在播放且将要离开的一次停留 */
	data class ActiveSession(
		val brinoNexItem: BrinoNexItem,
	    val startTimeMs: Long,
	    /** 进入该内容时捕获的 play_id */
	    val playId: String,
	    /** 进入该内容时捕获的 play_source */
	    val playSource: String,
	    /** 进入该内容时捕获的 refer_req_id */
	    val referReqId: String,
	)

	/**
	 * Null when no stay is open. Callers clear it right after reporting, so one session is
	 * reported at most once.
	 */
	var activeSession: ActiveSession? = null
	/**
	 * Item saved at pause so that resume can start a new session for the same content.
	 */
	var pendingBrinoNexItem: BrinoNexItem? = null

	fun startSession(brinoNexItem: BrinoNexItem) {
	    // 同一内容重复 start（未 leave）时保留已有会话
	    val current = activeSession
	    // Matches by storyId rather than item identity, so an updated item for the same story
	    // keeps the original start time and the captured play ids.
	    if (current != null && current.brinoNexItem.baseStory.storyId == brinoNexItem.baseStory.storyId) return
	    val playId = currentPlayIdProvider()
	    val playSource = currentPlaySourceProvider()
	    // 播放 ID 或播放来源缺失时，不创建会话
	    if (playId.isBlank() || playSource.isBlank()) return
	    activeSession =
	        ActiveSession(
	            brinoNexItem = brinoNexItem,
	            startTimeMs = System.currentTimeMillis(),
	            playId = playId,
	            playSource = playSource,
	            referReqId = currentReferReqIdProvider(),
	        )
	}

    /**
     * 计算 duration 并上报 group_leave
     *
     * @param session 用于构造上报数据的会话快照
     */
		fun reportGroupLeave(
	        session: ActiveSession,
	    ) {
		    val brinoNexItem = session.brinoNexItem
	        // 计算停留时长（毫秒）
        val endTimeMs = System.currentTimeMillis()
	        // Clamped so a clock that moved backwards gives 0. For example, start 10_000 and end
	        // 9_500 report 0 rather than -500.
	        val duration = (endTimeMs - session.startTimeMs).coerceAtLeast(0)

	        val story = brinoNexItem.baseStory
	        val storyId = story.storyId

	        val creatorId = story.creator?.userId

	        val reqId = brinoNexItem.reqId

	        val isFollowing = story.creator?.isFollowing ?: false

	        AppLogEventBuilder.create("group_leave").apply {
	            putString("group_id", storyId)
	            putString("author_id", creatorId)
	            putString("current_page", currentPageProvider())
	            putString("from_page", fromPage)
	            putString("from_position", "default")
	            putNumber("group_type", story.projectType)
	            putString("req_id", reqId)
	            putNumber("play_duration_ms", duration)
	            putBoolean("is_following", isFollowing)
            // play_id / play_source 取自进入该内容时捕获的会话信息
		            putString("play_source", session.playSource)
		            putString("play_id", session.playId)
	            putString("music_id", story.music?.musicId)
			            // voice_id_list 为空白时不传
				            putString(
				                "voice_id_list",
				                story.voiceIdList?.takeIf { it.isNotBlank() },
                )
	            // refer_req_id 为空白时不传
		            putString("refer_req_id", session.referReqId.takeIf { it.isNotBlank() })
	            reportAsync()
	        }
    }

    /** A leave being reported; while it runs no second leave starts. */
    var leaveJob: kotlinx.coroutines.Job? = null

    /** A stay is open, so there is something to leave. */
    fun canLeave(): Boolean = activeSession != null

    /** Reports the open stay of [brinoNexItem] as left and closes it. */
    fun leave(brinoNexItem: BrinoNexItem) {
        val session = activeSession ?: return
        if (session.brinoNexItem.baseStory.storyId != brinoNexItem.baseStory.storyId) return
        reportGroupLeave(session)
        activeSession = null
    }
}
