/*
 * Result of an author info fetch: Success may still hold null data, while Failed carries a message
 * and an optional cause.
 */
package app.jalrarel

import com.callelor.moment.home.page.home.comment.data.AuthorInfo

/** 作者信息拉取结果 */
internal sealed class AuthorInfoResult {
    data class Success(val data: AuthorInfo?) : AuthorInfoResult()
    data class Failed(val message: String, val throwable: Throwable?) : AuthorInfoResult()
}
