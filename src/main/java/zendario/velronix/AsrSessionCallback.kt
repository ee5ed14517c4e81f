/*
 * Implements AsrCallback by forwarding start and stop to the behavior client and turning
 * recognizer events into the supplied lambdas. A stop result is checked before it reaches
 * onTextConfirmed: blank text shows a toast, and overlong text is cut to maxTextLength.
 */
package zendario.velronix

import app.locale.LocaleStrings
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrCallback
import app.voice2.AsrState
import ui.toast.ToastUtils
import com.callelor.moment.home.HomeStringIds

class AsrSessionCallback(
    val asrClient: AsrBehaviorCallback,
    val maxTextLength: Int,
    val onTextConfirmed: (String, String) -> Unit,
    val onTrackEvent: (String) -> Unit,
    val onStateChange: (AsrState) -> Unit,
    val onCancel: () -> Unit,
) : AsrCallback {
  override fun startListening() {
    asrClient.startListening()
  }

  override fun stopListening() {
    asrClient.stopListening()
  }

  /**
   * Each call replaces the client's stop handler with one that captures this recordingMode, which
   * is later passed on with the text.
   */
  override fun onAsrStopBehavior(recordingMode: String) {
    asrClient.setStopResultHandler { text ->
      onAsrStopResult(maxTextLength, onTextConfirmed, recordingMode, text)
    }
  }

  override fun onRecognizerState(state: AsrState) {
    // Only the two start states emit analytics events. Every state, including these two, is then
    // forwarded to onStateChange.
    when (state) {
      AsrState.START_RECORDING -> onTrackEvent("asr_press")
      AsrState.START_RECOGNIZE -> onTrackEvent("asr_click")
      else -> {}
    }
    onStateChange(state)
  }

  override fun onRecordingCancelled() {
    onCancel()
  }

  companion object {
    private fun onAsrStopResult(
        maxLength: Int,
        callback: (String, String) -> Unit,
        mode: String,
        text: String?,
    ) {
      // For null or whitespace-only text, the callback is not invoked and only the "not
      // recognized" toast is shown.
      if (text == null || text.isBlank()) {
        ToastUtils.shortToast(
            LocaleStrings.getString(HomeStringIds.home_ai_text_not_recognized)
        )
      } else {
        var processed = text
        // Example: with maxLength 5, "hello world" shows the limit toast and is passed on as
        // "hello". take needs a non-negative maxLength.
        if (processed.length > maxLength) {
            ToastUtils.shortToast(
                LocaleStrings.getString(HomeStringIds.home_ai_content_exceeds_limit)
            )
            processed = processed.take(maxLength)
        }
        callback(processed, mode)
      }
    }
  }
}
