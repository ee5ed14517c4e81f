package source

/** Where the comment panel was opened from. */
enum class CommentSource {
    FEED,
}
