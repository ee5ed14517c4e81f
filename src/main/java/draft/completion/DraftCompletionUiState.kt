/*
 * UI state with a single loading flag, false by default.
 */
package draft.completion

data class DraftCompletionUiState(
    val isLoading: Boolean = false
)
