package usecase

/**
 * Results of the use cases that read one key of the common config.
 */
class QuateVikResult {
    sealed class FeedConfigResult<out T> {
        /** The key was read; data is null when it is absent or could not be parsed. */
        data class FeedConfigSuccess<out T>(val data: T?) : FeedConfigResult<T>() {
            /** [data] under the name the feed config loader reads it by. */
            val config: T? get() = data
        }

        data class FeedConfigError(val message: String?) : FeedConfigResult<Nothing>() {
            /** The failure's message, under the name the creation config load reads it by. */
            val error: String? get() = message
        }
    }
}
