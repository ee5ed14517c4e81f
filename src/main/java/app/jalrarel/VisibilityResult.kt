package app.jalrarel

/** Result of changing a story's visibility. */
sealed class VisibilityResult {
    object Success : VisibilityResult()

    /** [message] is the server's message, or the default error text when the request failed. */
    data class Failure(val message: String) : VisibilityResult()
}
