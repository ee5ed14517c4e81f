/*
 * Validates a search request, then fetches one page of matching users from the home API and wraps
 * the outcome as a SearchResult. A blank keyword or a non-positive page size fails early with code
 * -1 and a localized message, before any network call. Server-side failures keep the response code
 * and message, and a thrown exception is logged and reported with a null code.
 */
package search

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import app.locale.LocaleStrings
import errors.ErrorMessages
import logging.Logger2
import search.SearchUsersUseCase.Request
import search.SearchUsersUseCase.SearchResult

class ExecuteSearchLambda(val request: Request, val useCase: SearchUsersUseCase) {
    suspend fun CoroutineScope.invoke(): SearchResult {
        val words = request.words
        val pageSize = request.pageSize

        if (words.isBlank()) {
            return SearchResult.Failed(-1, LocaleStrings.getString(HomeStringIds.home_search_keyword_required))
        }
        if (pageSize <= 0) {
            return SearchResult.Failed(-1, LocaleStrings.getString(HomeStringIds.home_page_size_invalid))
        }

        return try {
            val response = useCase.homeApi.searchUsers(
                words = words,
                pageSize = pageSize,
                lastId = request.lastUserId
            )
            val data = response.data
            // Success is only built with non-null data, so a successful status with an empty body
            // becomes Failed.
            if (response.isSuccess() && data != null) {
                SearchResult.Success(data)
            } else {
                SearchResult.Failed(response.code, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.logE("SearchUsersUseCase execute failed: ${e.message}", "SearchUsersUseCase")
            SearchResult.Failed(null, ErrorMessages.unknownErrorMessage())
        }
    }
}
