package login

/** The login page's back arrow: a back press on the activity. */
object TextModifierLambda {
    @JvmStatic
    fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
}
