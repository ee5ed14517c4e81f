package app.common

/** The app's analytics tracker, one for the whole process. */
object AnalyticsTracker {
    @JvmStatic
    fun getInstance(): AnalyticsTracker = this
}
