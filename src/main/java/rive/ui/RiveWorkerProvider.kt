package rive.ui

import app.rive.core.CommandQueue

/** LocalRiveWorker's value where no RiveWorkerProvider is composed above. */
object RiveWorkerProvider {
    @JvmStatic fun defaultRiveWorker(): CommandQueue? = null
}
