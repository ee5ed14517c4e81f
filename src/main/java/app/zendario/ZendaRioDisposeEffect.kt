/*
 * Runs when the screen's disposable effect leaves composition. It may report a leave_creator
 * analytics event, then detaches the ZendaRioViewModel from the settings view model. After that it
 * runs the exit callback if one is set and dismisses any queue dialog that has a state.
 */
package app.zendario

import androidx.compose.runtime.DisposableEffectResult
import app.analytics2.AppLogEventBuilder
import app.dialog2.QueueDialog
import app.main.MainViewModels
import app.main.MainViewModel
import app.publish.policy.AppBootstrapper
import logging.AppLogger

class ZendaRioDisposeEffect(
                             private val viewModel: ZendaRioViewModel
) : DisposableEffectResult {
    override fun dispose() {
        val v = viewModel
        // The event is reported for a selected and saved role, or for no selected role with no
        // back pending. A selected but unsaved role skips it, and so does an unselected role with
        // a back pending.
        if (v.isSelectedRole || !v.isBackPending) {
            if (v.isSelectedRole && !v.isSaved) {
                // skip
            } else {
                // The duration is in milliseconds since startTimeMillis and is sent as a string,
                // so a start 1500 ms ago gives "1500".
                val duration = System.currentTimeMillis() - v.startTimeMillis
                AppLogEventBuilder.create("leave_creator")
                    .putAll(v.buildCreatorBaseMap())
                    .putString("status", v.currentStatus())
                    .putString("project_id", v.projectId.value)
                    .putString("duration", duration.toString())
                    .putBoolean("is_back", v.isBack)
                    .putBoolean("is_saved", v.isSavedState)
                    .reportAsync()
            }
        }
        AppLogger.log("JalvaRio", "JalvaRio disposing, clearing ZendaRioViewModel")
        val feedViewModel = MainViewModels.getSettingsViewModel()
        AppLogger.log("DeepLinkHelper", "[PushMsg] clearCurZendaRioViewModel called")
        // The reference is cleared before the exit callback runs.
        feedViewModel.zendaRioViewModelRef = null
        AppLogger.log("DeepLinkHelper", "[PushMsg] Triggering onJalvaRioExit callback")
        // The tab image is cleared only when an exit callback is set; the callback itself is
        // invoked here.
        feedViewModel.onJalvaRioExit?.let {
            MainViewModel.clearGenerationTabImage()
            it()
        }
        AppLogger.log("DeepLinkHelper", "[PushMsg] onJalvaRioExit callback completed")
        // Performs the same dismissal as BusyQueueEffect's non-busy branch.
        QueueDialog.getState()?.let { AppBootstrapper.dismissDialog(it.id) }
    }
}
