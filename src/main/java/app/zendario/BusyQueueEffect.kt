/*
 * Drives the busy-queue dialog from the current ZendaRioUiState. When the state is busy, it shows
 * QueueDialog with the state's busy count, limit, message and flag plus four callbacks, then tries
 * the QUEUE notification guide. Otherwise it dismisses any queue dialog that has a state. The
 * callbacks log popup_show and popup_click events, fall back the story, or dismiss the popup and,
 * outside chat, jump home.
 */
package app.zendario

import android.content.Context
import androidx.compose.runtime.State
import app.analytics2.AppLogEventBuilder
import app.dialog2.QueueDialog
import app.notification2.NotificationPermissionGuideManager
import app.notification2.NotificationScenario
import app.publish.policy.AppBootstrapper
import app.story.model.StoryType
import zendario.state.ZendaRioUiState

class BusyQueueEffect(
                               private val inputType: StoryType,
                               private val context: Context,
                               private val state: State<ZendaRioUiState>,
                               private val viewModel: ZendaRioViewModel
) {
    suspend fun run() {
        if (uiStateOf(state).isBusy) {
            // Both AI chat and chat input count as chat, and this flag decides whether dismissing
            // the dialog also jumps home.
            val isChat = inputType == StoryType.AI_CHAT_TYPE || inputType == StoryType.CHAT_INPUT_TYPE
            val s = uiStateOf(state)
            // The callbacks are passed in the order dismiss, fallback, shown, click. Each lambda
            // binds a private handler to this instance's viewModel and isChat.
            QueueDialog.show(s.busyCount, isChat, s.busyLimit, s.busyMessage, s.busyFlag,
                { onPopupDismissed(isChat) },
                { onPopupFallback() },
                { type -> onPopupShown(type) },
                { type, clickName -> onPopupClick(type, clickName) }
            )
            NotificationPermissionGuideManager.tryShow(context, NotificationScenario.QUEUE)
        } else {
            // When the state is not busy and QueueDialog has a current state, that state's id goes
            // to AppBootstrapper.dismissDialog. With no state, nothing happens.
            QueueDialog.getState()?.let { AppBootstrapper.dismissDialog(it.id) }
        }
    }

    private fun onPopupFallback() {
        viewModel.fallbackStory()
    }

    private fun onPopupShown(type: Int) {
        // The show event carries popup_type service_busy_queue_started, the type supplied by the
        // dialog and the current project id.
        val builder = AppLogEventBuilder.create("popup_show", "popup_type",
            "service_busy_queue_started")
        builder.putInt("type", type)
        builder.putString("project_id", viewModel.projectId.value)
        builder.report()
    }

    companion object {
        /**
         * A button of the busy queue dialog was tapped (ZendaRioBiFunction's click callback); the
         * dialog's own callback reaches it through the private onPopupClick below.
         */
        @JvmStatic
        fun onPopupClick(viewModel: ZendaRioViewModel, type: Int, clickName: String): Unit? {
            val builder = AppLogEventBuilder.create("popup_click", "popup_type",
                "service_busy_queue_started")
            builder.putInt("type", type)
            builder.putString("click_name", clickName)
            builder.putString("project_id", viewModel.projectId.value)
            builder.report()
            // Always returns Unit, never null, even though the return type is nullable.
            return Unit
        }
    }

    private fun onPopupClick(type: Int, clickName: String) {
        onPopupClick(viewModel, type, clickName)
    }

    /**
     * The popup is always cleared in the view model. Only non-chat inputs then go home, and they
     * pass null to jumpToHome.
     */
    private fun onPopupDismissed(isChat: Boolean) {
        viewModel.dismissPopup()
        if (!isChat) viewModel.jumpToHome(null)
    }

    private fun uiStateOf(state: State<ZendaRioUiState>): ZendaRioUiState {
        return state.value
    }
}
