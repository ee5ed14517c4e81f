package app.policy

/** A request scheduled with AppBootstrapper.scheduleTask and withdrawn with cancelTask. */
data class PolicyRequest(val id: String)
