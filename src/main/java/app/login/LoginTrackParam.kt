package app.login

/**
 * A null loginEntrance means no entrance was given.
 */
data class LoginTrackParam(val loginEntrance: String? = null)

/** [LoginTrackParam.loginEntrance] under the name the phone form's tracking reads it by. */
val LoginTrackParam.entrance: String? get() = loginEntrance
