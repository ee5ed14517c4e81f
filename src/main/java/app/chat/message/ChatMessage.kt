package app.chat.message

/**
 * One entry of the question chat. The list keys each entry by its label, which is the message id.
 */
sealed interface ChatMessage : Labeled {
    val label: String

    override fun label(): String = label
}
