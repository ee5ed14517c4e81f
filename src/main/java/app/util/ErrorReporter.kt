package app.util

/**
 * Outcome of a request: [onSuccess] with its value, or [onFailed] with a message to show. Both do
 * nothing unless overridden.
 */
interface ErrorReporter<T> {
    fun onFailed(errMsg: String) {}

    fun onSuccess(value: T) {}
}
