package app.util

/** Outcome of an asynchronous request such as a permission prompt. */
interface ConvertCallback {
    fun onSuccess()

    fun onFailed(msg: String)
}
