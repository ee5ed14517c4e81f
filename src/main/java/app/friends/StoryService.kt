package app.friends

import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.friends.api.FriendsApiProvider
import logging.AppLogger

/**
 * One page of the friends feed: [items] the stories as sent, [list] the same as feed items,
 * [hasNext] true when the page came back full, [total] the stories on this page.
 */
data class FriendsStoryPage(
    val items: List<BaseStory>,
    val list: List<BrinoNexItem>,
    val hasNext: Boolean,
    val total: Int,
)

object StoryService {
    /**
     * Page [pageNum] of the friends' stories ([userType] 1 = friends). A failed response or a
     * network error comes back as a failure.
     */
    suspend fun getFriendsList(userType: Int, pageNum: Int, pageSize: Int): Result<FriendsStoryPage> = runCatching {
        val response = FriendsApiProvider.getInstance().getFriendsStories(page = pageNum, size = pageSize)
        if (!response.isSuccess()) throw IllegalStateException(response.responseMsg())
        val data = response.data
        val stories = data?.stories ?: emptyList()
        FriendsStoryPage(
            items = stories,
            list = stories.map { BrinoNexItem.createBrinoNexItem(baseStory = it, reqId = data?.reqId, isRec = data?.isRec) },
            hasNext = stories.size >= pageSize,
            total = stories.size,
        )
    }
}

/** Logs a failed request's message; the result is handed on unchanged. */
fun <T> Result<T>.defaultErrorHandle(): Result<T> = onFailure { AppLogger.logWarn("StoryService", "request failed: ${it.message}") }
