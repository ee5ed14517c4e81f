package app.voice2

/**
 * The schedule monitor that a cancel event stops (CancelEventBus). Nothing in the app starts one,
 * so stopping finds nothing running.
 */
internal object Core {
    fun stopScheduleMonitor() {}
}
