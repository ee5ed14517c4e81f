package search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.search.SearchItemAction
import app.search.SearchViewModel
import app.search.userKey
import com.callelor.moment.common.bean.user.BaseUserInfo
import search.widget.SearchUserItem

/**
 * The result rows, keyed by user id, so two results with the same userId would give duplicate
 * keys, which the lazy list rejects.
 */
fun addResultItems(users: List<*>, viewModel: SearchViewModel, scope: LazyListScope): Any {
    val list = users.filterIsInstance<BaseUserInfo>()
    with(scope) {
        items(list, key = ::userKey) { user ->
            SearchUserItem(
                user = user,
                onItemClick = SearchItemAction(viewModel, user, 0),
                onItemButtonClick = SearchItemAction(viewModel, user, 1)
            )
        }
    }
    return Unit
}
