package app.avatar

/** The avatar page's back arrow: a back press on the activity. */
object UserGridHelpers {
    @JvmStatic
    fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
}
