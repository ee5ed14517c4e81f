/*
 * Holds the submit-in-progress flag as Compose state, plus one FeedbackRepository, for as long as
 * the view model lives.
 */
package com.callelor.moment.home.page.feedback

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FeedbackViewModel: ViewModel() {
    val loading = mutableStateOf(false)
    val repository = FeedbackRepository()

}
