/*
 * Chat message for a confirmation card, labelled by its messageId.
 */
package app.chat.message

data class ConfirmCard(
    val messageId: String,
    val title: String? = null,
    val storySummary: String,
    val content: String,
    val example: String? = null,
) : ChatMessage {
    override val label: String get() = messageId
}
