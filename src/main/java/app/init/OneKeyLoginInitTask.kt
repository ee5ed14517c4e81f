package app.init

import app.login3.OneKeyLoginHelper
import app.startup.AppInitTask

/** Starts the carrier one-tap SDK and its first pre-login, so one-tap is ready by the login page. */
object OneKeyLoginInitTask : AppInitTask {
    override fun initialize() {
        OneKeyLoginHelper.init3()
    }
}
