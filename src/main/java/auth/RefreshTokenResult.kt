package auth

/** Outcome of a token refresh (login.RefreshTokenUseCase). */
sealed interface RefreshTokenResult {
    data object RefreshTokenSuccess : RefreshTokenResult

    data class RefreshTokenFailure(val code: Int, val message: String) : RefreshTokenResult
}
