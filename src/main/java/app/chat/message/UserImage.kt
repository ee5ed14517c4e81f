/*
 * Chat message holding a user's image URL, labelled by its messageId.
 */
package app.chat.message

data class UserImage(
    val messageId: String,
    val imageUrl: String
) : ChatMessage {
    override val label: String get() = messageId
}
