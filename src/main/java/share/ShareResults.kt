package share

/** Hands [desc] to the lambda's result callback. */
fun onShareResult(lambda: CommentSelectLambda, desc: String): Any {
    lambda.onResult(desc)
    return Unit
}
