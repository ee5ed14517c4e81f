/*
 * Chat message for a question card, labelled by messageId; change and skip default to enabled, and
 * options to an empty, collapsed list.
 */
package app.chat.message

data class QuestionCard(
    val messageId: String,
    val inputType: ContentType,
    val question: String,
    val example: String? = null,
    val index: Int? = null,
    val total: Int? = null,
    val enableChange: Boolean = true,
    val enableSkip: Boolean = true,
    val options: List<String> = emptyList(),
    val optionsExpanded: Boolean = false,
) : ChatMessage {
    override val label: String get() = messageId
}
