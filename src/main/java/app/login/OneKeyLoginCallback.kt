package app.login

import app.analytics2.PageTracker

/**
 * The one-key login page's login button click, as OneKeyLoginSetup hands it to the carrier page
 * (kind 3 is the only kind it builds): runs [OneKeyLoginSetup.onOneKeyLoginClick].
 */
class OneKeyLoginCallback(
    private val viewModel: LoginViewModel,
    private val tracker: PageTracker?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        OneKeyLoginSetup.onOneKeyLoginClick(viewModel, tracker)
    }
}
