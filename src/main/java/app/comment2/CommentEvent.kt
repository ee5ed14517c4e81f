package app.comment2

/** One-off events of the comment panel. */
sealed class CommentEvent {
    /** Scroll to the root comment [commentId] and then to [replyTo] inside it. */
    data class ReplyEvent(val commentId: String, val replyTo: String) : CommentEvent()

    data class ErrorEvent(val message: String) : CommentEvent()
}

/** Asks the panel to focus the input and open the keyboard, e.g. after picking a reply target. */
object DismissEvent : CommentEvent()
