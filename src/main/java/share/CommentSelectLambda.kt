package share

/** Receives a share's result description. */
class CommentSelectLambda(val onResult: (String) -> Unit)
