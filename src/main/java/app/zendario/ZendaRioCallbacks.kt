/*
 * Maps ASR start, stop and finish events onto the engine held in the view model's asrHelper.
 * onFinish stores the handler on the view model before calling finishTalking.
 */
package app.zendario

import app.voice2.AsrBehaviorCallback

class ZendaRioCallbacks(
                               private val viewModel: ZendaRioViewModel
) : AsrBehaviorCallback {
    override fun onStart() {
        viewModel.asrHelper.value.restartEngine()
    }

    override fun onStop() {
        viewModel.asrHelper.value.stopEngine()
    }

    override fun onFinish(finishHandler: (String) -> Unit) {
        viewModel.finishHandler = finishHandler
        viewModel.asrHelper.value.finishTalking()
    }
}
