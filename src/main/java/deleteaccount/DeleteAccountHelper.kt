package deleteaccount

/** The delete-account page's back arrow: a back press on the activity. */
object DeleteAccountHelper {
    @JvmStatic
    fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
}
