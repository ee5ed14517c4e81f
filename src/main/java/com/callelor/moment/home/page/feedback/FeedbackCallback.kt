/*
 * Handles the result of a feedback submit. Both outcomes set the view model's loading flag back to
 * false. A failure shows the given message; a success shows a localized confirmation toast and
 * then runs onSuccess.
 */
package com.callelor.moment.home.page.feedback

import app.locale.LocaleStrings
import app.util.ErrorReporter
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

class FeedbackCallback(
    private val viewModel: FeedbackViewModel,
    private val onSuccess: () -> Unit
) : ErrorReporter<Unit> {
    override fun onFailed(errMsg: String) {
        viewModel.loading.value = false
        ToastUtils.shortToast(errMsg)
    }

    override fun onSuccess(value: Unit) {
        viewModel.loading.value = false
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_submitted))
        onSuccess.invoke()
    }
}
