/*
 * Invoking the use case runs ExecuteSearchLambda in a child coroutine scope, with this instance's
 * homeApi and the given request, and returns its SearchResult.
 */
package search

import com.callelor.moment.common.bean.feed.SearchUsersResponse
import com.callelor.moment.home.page.home.api.HomeApi
import com.callelor.moment.home.page.home.api.HomeApiProvider
import kotlinx.coroutines.coroutineScope

class SearchUsersUseCase(
    val homeApi: HomeApi = HomeApiProvider.getInstance()
) {
    /** One page of GET users/search; the next page starts after [Request.lastUserId]. */
    suspend operator fun invoke(request: Request): SearchResult = coroutineScope {
        with(ExecuteSearchLambda(request, this@SearchUsersUseCase)) { invoke() }
    }

    data class Request(
        val words: String,
        val pageSize: Int,
        val lastUserId: String? = null
    )

    sealed class SearchResult {
        /**
         * errorCode is -1 for rejected input, null after a caught exception, and otherwise the
         * server's code.
         */
        data class Failed(val errorCode: Int?, val message: String) : SearchResult()
        data class Success(val data: SearchUsersResponse) : SearchResult()
    }

}
