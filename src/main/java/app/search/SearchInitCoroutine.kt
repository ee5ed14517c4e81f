/*
 * Hands the screen's back action, login navigation and initial query to the view model's
 * initialize, which only stores them. The back action presses the activity's back dispatcher and
 * does nothing when the activity is null.
 */
package app.search

import androidx.activity.ComponentActivity
import app.bridge.LoginInitParam

internal fun SearchInitCoroutine(
    vm: SearchViewModel,
    onNavigateToLoginScreen: (LoginInitParam) -> Unit,
    query: String?,
    activity: ComponentActivity?
) {
    vm.initialize(
        triggerBackEvent = { handleBackPress(activity) },
        onNavigateToLoginScreen = onNavigateToLoginScreen,
        queryText = query
    )
}

/**
 * Handle back press logic
 */
private fun handleBackPress(activity: ComponentActivity?) {
    activity?.onBackPressedDispatcher?.onBackPressed()
}

/** The back event the search view model triggers. */
object SearchInitCoroutine {
    @JvmStatic
    fun handleBackPress(activity: ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
}
