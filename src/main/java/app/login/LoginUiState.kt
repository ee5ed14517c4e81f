package app.login

/**
 * Default values give the initial state: not loading, no error, no success.
 */
data class LoginUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val loginSuccess: Boolean = false
)

/** The message to toast (the toast effect's name for [LoginUiState.error]). */
val LoginUiState.toastMessage: String? get() = error

/** [LoginUiState.copy] under the toast effect's name for [LoginUiState.error]. */
fun LoginUiState.copy(toastMessage: String?): LoginUiState = copy(error = toastMessage)
