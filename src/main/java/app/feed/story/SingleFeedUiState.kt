package app.feed.story

/**
 * Defaults show neither loading nor error page and no message.
 */
data class SingleFeedUiState(
    val showLoadingPage: Boolean = false,
    val showErrorPage: Boolean = false,
    val errorMessage: String? = null
) {
    companion object {
        /** Neither the loading nor the error page. */
        fun loaded(): SingleFeedUiState = SingleFeedUiState(showLoadingPage = false, showErrorPage = false)
    }
}
