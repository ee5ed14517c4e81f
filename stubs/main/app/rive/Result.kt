// Stand-in for Rive's Compose API (app.rive:rive-android): the outcome of loading a Rive file.
package app.rive

sealed class Result<out T> {
    data class Success<T>(val value: T) : Result<T>()
    data class Error(val throwable: Throwable) : Result<Nothing>()
}
