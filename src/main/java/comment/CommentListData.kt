package comment

import com.google.gson.annotations.SerializedName
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import comment.model.Comment

/**
 * Answer of GET story/comment/list: one page of root comments (or of one root's replies when
 * root_id was sent), the cursor of the next page, and the story creator's info for the header.
 */
data class CommentListData(
    @SerializedName("comments") val comments: List<Comment> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("cursor") val cursor: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("author_info") val authorInfo: AuthorInfo? = null,
) {
    /** [authorInfo] under the name the story deep link reads it by. */
    fun author(): AuthorInfo? = authorInfo
}
