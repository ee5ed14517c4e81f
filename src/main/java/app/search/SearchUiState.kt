/*
 * Immutable search screen state; users stays null until results arrive and is reset to null by a
 * blank query.
 */
package app.search

import com.callelor.moment.common.bean.user.BaseUserInfo

data class SearchUiState(
        val query: String = "",
        val users: List<BaseUserInfo>? = null,
        val total: Int = 0,
        val hasMore: Boolean = false,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val errorMessage: String? = null
)
