/*
 * Fetches a story's share URL from the server through ShareLinkUseCase and turns every unusable
 * outcome into null: a blank story ID, a Failure result, or a Success whose URL is null or blank.
 * Callers must call it from a coroutine because it suspends on the use case.
 */
package app.share

import logging.AppLogger
import app.brinedor.ShareLinkResult
import app.brinedor.ShareLinkUseCase
import com.callelor.moment.common.bean.user.BaseStory

/**
 * 共享链接解析工具
 * 根据故事ID从服务器获取分享URL
 */
object ShareUrlUtil {
    private const val TAG = "ShareUrlUtil"
    
    /**
     * There is one use case instance for the whole app, shared by every call, because it is held
     * in a singleton object.
     */
    private val getShareLinkUseCase = ShareLinkUseCase()
    
    /**
     * 从服务器获取分享URL
     * @param story 故事数据
     * @param shareType 分享类型
     * @return 分享URL，如果获取失败返回null
     */
    suspend fun resolveShareUrl(story: BaseStory, shareType: Int = 0): String? {
        if (story.storyId.isBlank()) {
            AppLogger.warn(TAG, "Story ID is blank, cannot resolve share URL")
            return null
        }
        
        // shareType is passed through unchanged and defaults to 0.
        return when (val result = getShareLinkUseCase.getShareLink(story.storyId, shareType)) {
            is ShareLinkResult.Success -> {
                val url = result.data.url
                if (url.isNullOrBlank()) {
                    AppLogger.warn(TAG, "Share URL from server is empty")
                    null
                } else {
                    AppLogger.info(TAG, "Successfully resolved share URL: $url")
                    url
                }
            }
            is ShareLinkResult.Failure -> {
                AppLogger.error(TAG, "Failed to resolve share URL: ${result.message}")
                null
            }
        }
    }
}
