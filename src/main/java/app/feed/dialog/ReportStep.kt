package app.feed.dialog

/**
 * What a submit sends: a story with story and author reasons, a user alone, a comment (handed to
 * the caller), or one reason about the creator's prompt.
 */
enum class ReportStep {
    STORY_AND_USER,
    USER_ONLY,
    COMMENT,
    SINGLE_SUBMIT,
}

/** Where the report sheet was opened and about what, for the report events. */
data class ReportParams(
    val previousPage: String?,
    val currentPage: String,
    val pageSource: String?,
    val storyId: String?,
    val storyAuthorId: String?,
    val commentId: String?,
    val commentAuthorId: String?,
)
