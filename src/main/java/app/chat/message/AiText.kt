package app.chat.message

data class AiText(
    val messageId: String,
    val content: String,
    val isStreaming: Boolean = false
) : ChatMessage {
    /**
     * A getter rather than a stored value, so label always equals messageId, even after copy().
     */
    override val label: String get() = messageId

    /** [messageId] under the name the friends chat's typing effect (FriendsSideEffectTask) reads it by. */
    val id: String get() = messageId
}
