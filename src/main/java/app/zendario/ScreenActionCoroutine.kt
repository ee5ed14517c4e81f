package app.zendario

import androidx.compose.runtime.State
import app.profile.UserProfileViewModel
import app.search.SearchUiState
import app.search.SearchViewModel
import kotlin.coroutines.Continuation

/**
 * A screen action run in a view model's scope. Case 24 is the me page's profile save: the
 * nickname and avatar the edit dialog saved go into the shown profile. The search list's
 * load-more check (built with the view model and its UI state) is the collector of
 * LoadMoreScrollCoroutine: it gets each (total items, last visible index) pair.
 */
class ScreenActionCoroutine(
    private val target: Any?,
    private val first: Any?,
    private val second: Any?,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (Any?) -> Unit {

    /** The search list's load-more check over [vm] and its [uiState]. */
    constructor(vm: SearchViewModel, uiState: State<SearchUiState>) : this(vm, uiState, null, null, SEARCH_LOAD_MORE)

    override suspend fun invoke(value: Any?) {
        when (caseIndex) {
            24 -> (target as UserProfileViewModel).onProfileModified(first as String, second as String)
            SEARCH_LOAD_MORE -> {
                val (total, lastIndex) = value as Pair<*, *>
                @Suppress("UNCHECKED_CAST")
                val uiState = first as State<SearchUiState>
                // Within the last 5 items the next page is asked for; loadMoreUsers skips it while
                // loading or when no page remains.
                if (total as Int > 0 && lastIndex as Int >= total - 5 && uiState.value.hasMore) {
                    (target as SearchViewModel).loadMoreUsers()
                }
            }
        }
    }

    private companion object {
        const val SEARCH_LOAD_MORE = -1
    }
}
