package comment.analytics

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Events and time labels of the comment panel. */
object CommentAnalytics {

    /** Sends [event] for one comment; blank optional fields are left out. */
    fun logEvent(
        event: String,
        groupId: String,
        authorId: String?,
        currentPage: String,
        reqId: String?,
        commentType: String,
        commentId: String,
        parentCommentId: String?,
        clickButton: String?
    ) {
        AppLogEventBuilder.create(event).apply {
            putString("group_id", groupId)
            putString("author_id", authorId ?: "")
            putString("current_page", currentPage)
            reqId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
            putString("comment_type", commentType)
            putString("comment_id", commentId)
            parentCommentId?.takeIf { it.isNotBlank() }?.let { putString("parent_comment_id", it) }
            clickButton?.takeIf { it.isNotBlank() }?.let { putString("click_button", it) }
            reportAsync()
        }
    }

    /** [logEvent] under the name the comment row calls. */
    fun trackEvent(
        event: String,
        groupId: String,
        authorId: String?,
        currentPage: String,
        reqId: String?,
        commentType: String,
        commentId: String,
        parentCommentId: String?,
        clickButton: String?
    ) = logEvent(event, groupId, authorId, currentPage, reqId, commentType, commentId, parentCommentId, clickButton)

    fun logProjectInfoShow(groupId: String?, reqId: String?, authorInfo: AuthorInfo?) {
        AppLogEventBuilder.create("project_info_show").apply {
            putString("group_id", groupId.orEmpty())
            putString("author_id", authorInfo?.authorUserId.orEmpty())
            reqId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
            reportAsync()
        }
    }

    fun logProjectInfoClick(
        groupId: String?, reqId: String?, styleName: String?, templateId: String?, parentGroupId: String?,
        clickName: String
    ) {
        projectInfoClick(groupId, reqId, styleName, templateId, parentGroupId, clickName, null)
    }

    fun logStyleCopyClick(
        groupId: String?, reqId: String?, styleName: String?, templateId: String?, parentGroupId: String?,
        clickName: String, styleId: String?
    ) {
        projectInfoClick(groupId, reqId, styleName, templateId, parentGroupId, clickName, styleId)
    }

    private fun projectInfoClick(
        groupId: String?, reqId: String?, styleName: String?, templateId: String?, parentGroupId: String?,
        clickName: String, styleId: String?
    ) {
        AppLogEventBuilder.create("project_info_click").apply {
            putString("group_id", groupId.orEmpty())
            reqId?.takeIf { it.isNotBlank() }?.let { putString("req_id", it) }
            putString("style_name", styleName)
            putString("template_id", templateId)
            putString("parent_group_id", parentGroupId)
            putString("click_name", clickName)
            putString("style_id", styleId)
            reportAsync()
        }
    }

    /** Time of [createdAt] (seconds): HH:mm today, MM-dd this year, else yyyy-MM-dd. */
    fun formatTime(createdAt: Long, nowSeconds: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = createdAt * 1000 }
        val now = Calendar.getInstance().apply { timeInMillis = nowSeconds * 1000 }
        val pattern = when {
            time.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd"
            time.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(createdAt * 1000))
    }

    fun formatRelativeTime(createdAt: Long): String = formatTime(createdAt, System.currentTimeMillis() / 1000)
}
