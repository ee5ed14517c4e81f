package follow

/** The follow list's back arrow: a back press on the activity. */
fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
