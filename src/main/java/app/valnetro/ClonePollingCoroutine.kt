/*
 * Polls the clone-voice status for one id until it reaches a final result, reading and writing the
 * view model's `_uiState` and reporting through its tracking and `showError` methods. It first
 * sets the state to POLLING, then calls the status use case up to 150 times, waiting 2 seconds
 * between tries while the clone is still pending. A success that carries voice data is tracked,
 * posted as a `VoiceCloned` event and shown as SUCCESS. A success without voice data, a failed
 * status, three request failures in a row, or running out of attempts each end in an error message
 * instead.
 */
package app.valnetro

import app.valnetro.CloneVoiceViewModel
import app.valnetro.CloneVoiceViewModel as VelroNixViewModel
import eventbus.EventBus
import app.flow.VoiceEvents
import app.locale.LocaleStrings
import logging.AppLogger
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

class ClonePollingCoroutine(
    private val viewModel: CloneVoiceViewModel,
    private val cloneVoiceId: String
) {
    suspend fun CoroutineScope.poll() {
        viewModel._uiState.update { it.copy(cloneStatus = UploadState.POLLING) }
        AppLogger.info("CloneVoiceViewModel", "Starting polling for cloneVoiceId: $cloneVoiceId")

        var attempt = 0
        val maxAttempts = 150
        var consecutiveFails = 0

        // The loop also stops once the calling scope is no longer active; with 150 attempts and
        // 2000 ms delays, a clone that stays pending waits about 300 seconds plus request time.
        while (isActive && attempt < maxAttempts) {
            attempt++
            AppLogger.info("CloneVoiceViewModel", "Polling attempt $attempt/$maxAttempts")

            when (val result = viewModel.getCloneVoiceStatusUseCase(cloneVoiceId)) {
                is VelroNixViewModel.PollResult.Success -> {
                    // Resetting here means only back-to-back request failures count: fail, fail,
                    // success, fail leaves the counter at 1.
                    consecutiveFails = 0
                    val response = result.response
                    AppLogger.info("CloneVoiceViewModel", "Poll result - status: ${response.status}, voiceId: ${response.voiceId}, name: ${response.name}")

                    when {
                        response.isSuccess -> {
                            val voice = response.voice
                            if (voice != null) {
                                AppLogger.info("CloneVoiceViewModel", "Clone voice SUCCESS! voiceId: ${voice.voiceId}, name: ${voice.name}")
                                viewModel.trackVerifyResult(verifyResult = "success", voiceId = voice.voiceId, voiceName = voice.name)
                                // 克隆声音成功，发布事件通知
                                EventBus.post(VoiceEvents.VoiceCloned(voice))
                                viewModel._uiState.update { it.copy(cloneStatus = UploadState.SUCCESS) }
                            } else {
                                AppLogger.error("CloneVoiceViewModel", "Clone voice response missing voice data")
                                viewModel.trackVerifyResult(verifyResult = "fail", voiceId = null, voiceName = null)
                                viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_data_error))
                            }
                            // Returning ends polling for both the voice and no-voice cases, so the
                            // timeout message below is never added on top.
                            return
                        }
                        response.isFailed -> {
                            AppLogger.error("CloneVoiceViewModel", "Clone voice FAILED! errorMsg: ${response.errorMsg}")
                            viewModel.trackVerifyResult(verifyResult = "fail", voiceId = null, voiceName = null)
                            viewModel.showError(responseMsg(response.errorMsg))
                            return
                        }
                        else -> {
                            // A status that is neither success nor failed means the clone is still
                            // in progress, so wait before the next attempt.
                            delay(2000L)
                        }
                    }
                }
                is VelroNixViewModel.PollResult.Failed -> {
                    consecutiveFails++
                    AppLogger.error("CloneVoiceViewModel", "Polling failed (${consecutiveFails}/3): ${result.message}")
                    // The third failure in a row shows the request's message and stops, without
                    // using the remaining attempts.
                    if (consecutiveFails >= 3) {
                        viewModel.showError(responseMsg(result.message))
                        return
                    }
                    delay(2000L)
                }
            }
        }
        // This is true only when all 150 attempts ran; if the scope became inactive earlier, the
        // loop exits with no message.
        if (attempt >= maxAttempts) {
            AppLogger.error("CloneVoiceViewModel", "Polling timeout after $maxAttempts attempts")
            viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_timeout))
        }
    }
}
