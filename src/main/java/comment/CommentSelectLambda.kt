package comment

/** The comment list's default select callback, which does nothing. */
object CommentSelectLambda {
    @JvmStatic
    fun onSelect(): Any = Unit
}
