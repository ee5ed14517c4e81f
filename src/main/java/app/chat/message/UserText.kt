/*
 * Chat message holding a user's text, labelled by its messageId.
 */
package app.chat.message

data class UserText(
    val messageId: String,
    val text: String
) : ChatMessage {
    override val label: String get() = messageId
}
