package app.flow

/** Events about the user's session, posted on [QuateVikSource]. */
interface LoginEvent : TimeSource

/** The app came to the foreground with the session in place. */
data object LoginSuccessEvent : LoginEvent

/** The app went to the background. */
data object AppExitEvent : LoginEvent
