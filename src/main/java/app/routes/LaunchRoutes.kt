package app.routes

/** Landing tabs the launch screen can route to. */
object LaunchRoutes {
    const val login = "login"
    const val feed = "feed"
}
