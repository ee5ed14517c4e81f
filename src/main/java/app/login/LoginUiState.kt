package app.login

/**
 * Default values give the initial state: not loading, no error, no success.
 */
data class LoginUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val loginSuccess: Boolean = false
)
