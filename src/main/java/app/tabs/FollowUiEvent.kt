package app.tabs

/** What a follow tab's list asks of the screen that holds it. */
sealed interface FollowUiEvent {
    /** The page after [cursor]; a null [userId] means the list's own user. */
    data class LoadMore(val userId: String?, val cursor: Long) : FollowUiEvent
}
