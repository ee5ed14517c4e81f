/*
 * Shows a short toast of the speech error message mapped by AsrHelper, then starts the cancel
 * collector.
 */
package app.zendario

import app.speech.AsrHelper
import app.voice2.CancelEventBus
import ui.toast.ToastUtils

class ShowToastEffect(private val message: String?) {
    suspend fun run() {
        ToastUtils.shortToast(AsrHelper.mapErrorMessage(message))
        CancelEventBus.startCancelCollector()
    }
}
