package app.login

/**
 * A null loginEntrance means no entrance was given.
 */
data class LoginTrackParam(val loginEntrance: String? = null)
