package app.comment2

/**
 * What the input bar posts to: the story itself (PRIMARY) or a comment (REPLY) under the root
 * rootId, answering parentId (targetId) written by replyName.
 */
data class CommentTarget(
    val level: CommentLevel = CommentLevel.PRIMARY,
    val rootId: String? = null,
    val parentId: String? = null,
    val targetId: String? = null,
    val replyName: String? = null,
    val entrance: CommentTrigger = CommentTrigger.BOTTOM,
)
