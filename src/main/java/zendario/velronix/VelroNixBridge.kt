/*
 * Passes pause, resume and finish requests from the ASR behaviour callback on to the view model's
 * asrHelper engine.
 */
package zendario.velronix

import app.voice2.AsrBehaviorCallback
import velronix.VelroNixViewModel

/**
 * 连接 ViewModel 与语音识别引擎的桥接类。
 */
class VelroNixBridge(
    private val viewModel: VelroNixViewModel,
) : AsrBehaviorCallback {

    override fun pause() {
        viewModel.asrHelper.stopEngine()
    }

    override fun resume() {
        viewModel.asrHelper.restartEngine()
    }

    /**
     * The handler is stored as onQuestionSelected before finishTalking is called. This way it is
     * already in place by the time finishing is triggered.
     */
    override fun setFinishHandler(finishHandler: (Any?) -> Unit) {
        viewModel.onQuestionSelected = finishHandler
        viewModel.asrHelper.finishTalking()
    }
}
