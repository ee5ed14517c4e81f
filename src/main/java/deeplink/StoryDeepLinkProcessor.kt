/*
 * Handles "story" deep links by reading the link's query parameters, fetching the story detail,
 * optionally preloading a page of comments around a linked comment, and then dispatching
 * navigation to the single feed. The optional "extras" parameter is URL-decoded and parsed as JSON
 * to pick out a refer group id. fetchCommentPreview runs its request on the IO dispatcher. It
 * returns null after showing a toast, and sync treats that null as the signal to stop without
 * navigating. sync returns true on every path and reports problems through toasts, not through its
 * return value.
 */
package deeplink

import app.bridge.SingleFeedInitParam
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import com.callelor.moment.home.page.home.comment.api.CommentApi
import com.callelor.moment.home.page.home.comment.api.parseCommentList
import com.callelor.moment.home.page.home.comment.api.getFloatCommentList
import app.comment.CommentInitParam
import comment.CommentListData as CommentList
import org.koin.core.Koin
import errors.ErrorMessages
import json.JsonUtil
import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2
import app.deeplink.model.DeepLinkData
import navigation.DeepLinkContext
import navigation.NavigatorDispatcher
import navigation.NavigationEvent
import app.story.GetStoryDetailUseCase
import app.story.StoryDetailResult
import ui.toast.ToastUtils
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoryDeepLinkProcessor : SyncSource {
    
    companion object {
        private const val TAG = "StoryDeepLinkProcessor"
        /**
         * Largest number of comments fetchCommentPreview asks for in the preview page around the
         * linked comment.
         */
        private const val COMMENT_PRELOAD_LIMIT = 20
    }

    /**
     * Created once per processor instance and reused for every story link it handles.
     */
    private val storyRepository: GetStoryDetailUseCase = GetStoryDetailUseCase()
    
    override fun getSubscriptions(): Set<String> = setOf("story")
    
    /**
     * Every exit returns true: missing id, error results, failed previews, exceptions and
     * successful navigation alike. The context argument is not read.
     */
    override suspend fun sync(data: DeepLinkData, context: DeepLinkContext?): Boolean {
        val uri = data.uri
        // An absent source becomes an empty string, which is passed on to the feed init param.
        val source = uri.getQueryParameter("source") ?: ""
        
        var referGroupId: String? = null
        // Expects a URL-encoded JSON object of strings: %7B%22refer_group_id%22%3A%22g1%22%7D
        // decodes to {"refer_group_id":"g1"} and gives referGroupId "g1". This decoding runs
        // before the try block, so exceptions here are not handled by this method's catch.
        val extrasEncodeStr = uri.getQueryParameter("extras")
        if (extrasEncodeStr != null) {
            val extrasJson = URLDecoder.decode(extrasEncodeStr, "UTF-8")
            val storyExtraMap = JsonUtil.jsonToObj(
                extrasJson,
                StringMapTypeToken2().type
            ) as Map<String, String>?
            referGroupId = storyExtraMap?.get("refer_group_id")?.takeIf { it.isNotBlank() }
        }
        
        AppLogger.info(TAG, "Navigating to story")
        var storyId = uri.getQueryParameter("story_id")
        val commentId = uri.getQueryParameter("comment_id")
        val questionSheetId = uri.getQueryParameter("question_sheet_id")

        // Check empty parameters
        val validStoryId = storyId?.takeIf { it.isNotBlank() }
        // A missing or blank story_id, such as "  ", shows a not-found toast and returns before
        // any network call.
        if (validStoryId == null) {
            AppLogger.error(TAG, "story is null or blank")
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_story_not_found))
            return true
        }
        // Rebinds storyId to the checked value so later calls receive a non-null id.
        storyId = validStoryId

        // Exceptions from the detail fetch, the comment preview or the dispatch are logged and
        // shown as a generic toast. The method then falls through to return true.
        try {
            // Fetch story details
            val result: StoryDetailResult = storyRepository.fetchStoryDetail(storyId, questionSheetId)
            when (result) {
                is StoryDetailResult.Error -> {
                    // An error result shows its own message and skips navigation.
                    ToastUtils.shortToast(result.message)
                    return true
                }
                is StoryDetailResult.Success -> {
                    val storyDetailItem = result.story
                    // Pre-fetch comments based on the commentId
                    var commentInfo: Pair<CommentList, AuthorInfo?>? = null

                    if (!commentId.isNullOrBlank()) {
                        // With a comment_id, a null preview ends handling without navigating,
                        // because fetchCommentPreview has already shown the toast. Without a
                        // comment_id, commentInfo stays null and the feed opens with no preloaded
                        // comments.
                        commentInfo = fetchCommentPreview(storyId, commentId) ?: return true
                    }

                    // Navigate to the single feed
                    val dispatcher: NavigatorDispatcher = DispatcherResolver.getDispatcher(this)
                    dispatcher.dispatch(
                        NavigationEvent.NavigateToSingleFeed(
                            SingleFeedInitParam.fromStoryDetail(
                                source,
                                storyDetailItem,
                                CommentInitParam(
                                    storyId,
                                    commentId,
                                    commentInfo?.first,
                                    commentInfo?.second
                                ),
                                referGroupId
                            )
                        )
                    )
                    return true
                }
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        }
        return true
    }
    
    /**
     * Pairs the parsed comment page with the author from the response data. It returns null, after
     * showing a toast, when the request reports failure, when the page has no comments, or when
     * anything throws.
     */
    private suspend fun fetchCommentPreview(
        storyId: String,
        commentId: String
    ): Pair<CommentList, AuthorInfo?>? {
        return try {
            val commentApi = CommentApi()
            // Only the request itself is moved to Dispatchers.IO. Parsing and toasts run on the
            // caller's context.
            val response = withContext(Dispatchers.IO) {
                commentApi.getFloatCommentList(storyId, commentId, COMMENT_PRELOAD_LIMIT)
            }
            
            if (!response.isSuccess) {
                // A blank server message is replaced by the default error text.
                val msg = response.responseMsg().ifBlank { ErrorMessages.defaultMessage() }
                ToastUtils.shortToast(msg)
                return null
            }
            
            val res = commentApi.parseCommentList(response)
            // A successful response with zero comments is reported as a comment that may have been
            // deleted, and no preview is returned.
            if (res.comments.isEmpty()) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_comment_may_deleted))
                null
            } else {
                // The author is null when the response data is null, but the pair is still
                // returned, so navigation goes ahead.
                res to response.data?.author()
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
            null
        }
    }

    override fun getKoin(): Koin = KoinHolder.getKoin(this)
}
