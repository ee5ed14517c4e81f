/*
 * Singleton that turns received attribution data into a navigation step and a log entry.
 * initialize stores the navigation callback and creates the data callback. handleAttributionData
 * picks the route from the attribution type and from whether a story was resolved.
 * handleStoryDetailError sends the user home with a distinct source tag. Navigation goes through
 * safe calls, so before initialize, or when it got null, nothing navigates but the logging still
 * runs.
 */
package app.attribution

import app.analytics2.AppLogCallbacks
import app.attribution.AttributionMarker as AttributionDataCallback
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.getStoryId
import logging.AppLogger

/**
 * App归因管理器
 * 处理归因数据接收、故事详情回调和导航
 */
object AttributionManager {

    /**
     * Tag shared by every log message this object writes.
     */
    private const val TAG = "ApplogAttributionManager"

    // 归因事件回调
    private var attributionDataCallback: AttributionDataCallback? = null
    /**
     * Nullable, and replaced on every initialize call. The default argument of null therefore
     * clears a callback set by an earlier call.
     */
    private var navigationCallback: AttributionNavigationCallback? = null

    /**
     * 初始化归因管理器
     * @param navigationCallback 导航回调
     */
    fun initialize(navigationCallback: AttributionNavigationCallback? = null) {
        this.navigationCallback = navigationCallback
        this.attributionDataCallback = AppLogCallbacks(0)
        AppLogger.info(TAG, "ApplogAttributionManager initialized")
    }

    /**
     * 获取归因数据回调
     */
    fun getAttributionDataCallback(): AttributionDataCallback? = attributionDataCallback

    /**
     * 处理归因数据
     */
    fun handleAttributionData(data: AttributionInfo?, story: BaseStory?) {
        // A null data argument returns with no navigation and no log, even when a story is passed.
        if (data == null) return

        // Exact string match: any type other than these two literals, including different casing,
        // falls to the generic branch.
        when (data.type) {
            "feed_share" -> {
                AppLogger.info(TAG, "Handling feed share attribution")
                if (story != null) {
                    AppLogger.info(TAG, "Navigate to story detail: ${story.getStoryId()}")
                    navigationCallback?.navigateToHomeWithStory(story)
                    logAttributionSuccess("feed_share", story.getStoryId())
                } else {
                    AppLogger.info(TAG, "No story found, navigate to default page")
                    navigationCallback?.navigateToHome("share_back")
                    // Logs the requested data.storyId, since there is no resolved story to take an
                    // ID from.
                    logAttributionPartialSuccess("feed_share", data.storyId)
                }
            }
            "story_detail" -> {
                AppLogger.info(TAG, "Handling story detail attribution")
                if (story != null) {
                    AppLogger.info(TAG, "Navigate to home with story: ${story.getStoryId()}")
                    navigationCallback?.navigateToHomeWithStory(story)
                    logAttributionSuccess("story_detail", story.getStoryId())
                } else {
                    AppLogger.warning(TAG, "Story not found for story_detail attribution")
                    navigationCallback?.navigateToHome("share_back")
                    // Unlike feed_share, a missing story here is logged as the error
                    // "story_not_found", though both branches navigate home with "share_back".
                    logAttributionError(data.storyId, "story_not_found")
                }
            }
            else -> {
                AppLogger.info(TAG, "Unknown attribution type: ${data.type}")
                // 默认处理
                AppLogger.info(TAG, "Handling generic attribution: ${data.type}")
                if (story != null) {
                    AppLogger.info(TAG, "Navigate to home with story: ${story.getStoryId()}")
                    navigationCallback?.navigateToHomeWithStory(story)
                } else {
                    AppLogger.info(TAG, "Navigate to home")
                    navigationCallback?.navigateToHome("share_back")
                }
                // The generic branch always logs success, recording "none" as the story ID when no
                // story was found.
                logAttributionSuccess("generic", story?.getStoryId() ?: "none")
            }
        }
    }

    /**
     * 处理故事详情错误
     */
    fun handleStoryDetailError(storyId: String, error: String) {
        AppLogger.error(TAG, "Story detail error: $storyId -> $error")
        // The "story_detail_error" source separates this route from the "share_back" fallback used
        // in handleAttributionData.
        navigationCallback?.navigateToHome("story_detail_error")
        logAttributionError(storyId, error)
    }

    /**
     * 记录归因成功
     */
    fun logAttributionSuccess(type: String, storyId: String) {
        AppLogger.info(TAG, "Attribution success: type=$type, storyId=$storyId")
    }

    /**
     * 记录部分归因成功
     */
    private fun logAttributionPartialSuccess(type: String, storyId: String) {
        AppLogger.info(TAG, "Attribution partial success: type=$type, storyId=$storyId")
    }

    /**
     * 记录归因错误
     */
    fun logAttributionError(storyId: String, error: String) {
        // The log line always names type story_detail, whatever the caller's context.
        AppLogger.error(TAG, "Attribution error: type=story_detail, storyId=$storyId, error=$error")
    }
}
