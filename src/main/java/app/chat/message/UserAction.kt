/*
 * Chat message recording a QuestionAction by the user, labelled by messageId.
 */
package app.chat.message

data class UserAction(
    val messageId: String,
    val actionType: QuestionAction
) : ChatMessage {
    override val label: String get() = messageId
}
