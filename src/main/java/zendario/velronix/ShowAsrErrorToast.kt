/*
 * Shows a short toast with the ASR error mapped by AsrHelper, then starts the cancel-event
 * collector.
 */
package zendario.velronix

import app.speech.AsrHelper
import app.voice2.CancelEventBus
import ui.toast.ToastUtils

suspend fun showAsrErrorToast(message: String) {
    ToastUtils.shortToast(AsrHelper.mapErrorMessage(message))
    CancelEventBus.startCancelCollector()
}
