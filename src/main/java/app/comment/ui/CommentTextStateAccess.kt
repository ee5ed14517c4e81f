package app.comment.ui

import androidx.compose.runtime.MutableState

/** Reads and writes the comment input text held in [MutableState]; the state must hold a String. */
fun MutableState<*>.getCommentText(): String = value as String

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setCommentText(text: String) {
    (this as MutableState<String>).value = text
}
