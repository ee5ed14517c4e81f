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

        /** The state with its [errorMessage] under the name the story loads pass it by. */
        operator fun invoke(showLoadingPage: Boolean = false, showErrorPage: Boolean = false, message: String?): SingleFeedUiState =
            SingleFeedUiState(showLoadingPage = showLoadingPage, showErrorPage = showErrorPage, errorMessage = message)
    }
}
