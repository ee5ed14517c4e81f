/*
 * Connects a speech recognizer to screen callbacks. Start and stop recording go straight to the
 * wrapped recognizer. Stop behavior and recording-state changes also keep the caller's stored
 * input mode in sync. When recognition finishes, the companion helper checks the text against
 * length limits from the UI state and shows a toast for empty, too-short or too-long text. It then
 * passes the mode and the possibly truncated text to two separate callbacks. The secondary
 * constructor only reorders its arguments into the primary one, so onReportStageChange becomes the
 * callback that receives the mode and onStoryConfirmed the one that receives the text.
 */
package zendario.textonly

import app.jalrarel.CreatorUiState
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrCallback
import app.voice2.AsrState

public class SpeechInputController(recognizer: AsrBehaviorCallback, getRecordingMode: () -> String?, modeChangeListener: (String) -> Unit, limits: CreatorUiState?, onTextRecognized: (String) -> Unit, onStateChanged: (String) -> Unit, onRecordingState: (AsrState) -> Unit, onStopped: () -> Unit) : AsrCallback {
   private final val recognizer: AsrBehaviorCallback = recognizer
   private final val getRecordingMode: () -> String? = getRecordingMode
   private final val modeChangeListener: (String) -> Unit = modeChangeListener
   private final val limits: CreatorUiState? = limits
   private final val onTextRecognized: (String) -> Unit = onTextRecognized
   private final val onStateChanged: (String) -> Unit = onStateChanged
   private final val onRecordingState: (AsrState) -> Unit = onRecordingState
   private final val onStopped: () -> Unit = onStopped

   constructor(asrBehaviorCallback: AsrBehaviorCallback, onReportStageChange: (String) -> Unit, onInputMethodUsed: (String) -> Unit, getLastInputMethod: () -> String?, onStoryConfirmed: (String) -> Unit, onSwitchToKeyboard: () -> Unit, onAsrStateChange: (AsrState) -> Unit, creatorUiState: CreatorUiState?) : this(asrBehaviorCallback, getLastInputMethod, onInputMethodUsed, creatorUiState, onReportStageChange, onStoryConfirmed, onAsrStateChange, onSwitchToKeyboard)

   override fun startRecording() {
      this.recognizer.startRecording()
   }

   override fun stopRecording() {
      this.recognizer.stopRecording()
   }

   override fun onAsrStopBehavior(recordingMode: String) {
      // An empty mode is treated as "asr_press". The listener fires only when the resolved mode
      // differs from what getRecordingMode reports, so repeating the current mode causes no
      // callback.
      val actualMode = if (recordingMode.length == 0) "asr_press" else recordingMode
      if (actualMode != this.getRecordingMode.invoke()) {
         this.modeChangeListener.invoke(actualMode)
      }
      // The result lambda captures actualMode, so the mode reported with the text is the one
      // resolved at stop time, not whatever getRecordingMode returns when the result arrives.
      this.recognizer.finish(
         onResult = { recognizedText ->
            SpeechInputController.Companion.handleAsrResult(
               this.limits,
               this.onTextRecognized,
               actualMode,
               this.onStateChanged,
               recognizedText
            )
         }
      )
   }

   override fun onRecordingStateChanged(state: AsrState) {
      this.onRecordingState.invoke(state)
      // Entering press recording sets the mode to "asr_press" unless it already is, after the raw
      // state has been forwarded.
      if (state == AsrState.PRESS_RECORDING && "asr_press" != this.getRecordingMode.invoke()) {
         this.modeChangeListener.invoke("asr_press")
      }
   }

   /**
    * The keyboard switch only calls onStopped; no result or toast is produced.
    */
   override fun onCancelled() {
      this.onStopped.invoke()
   }

   public companion object {
      private fun handleAsrResult(creatorUiState: CreatorUiState?, onTextRecognized: (String) -> Unit, mode: String, onStateChanged: (String) -> Unit, recognizedText: String?) {
         // Null and whitespace-only results skip all limit checks and go straight to the
         // not-recognized toast in the else branch.
         if (recognizedText != null && !recognizedText.isBlank()) {
            var trimmedText = recognizedText
            // Without a UI state the limits default to 0 and 500, measured in String.length units.
            val maxLength = creatorUiState?.maxTextLength() ?: 500
            val minLength = creatorUiState?.minTextLength() ?: 0
            // Text below the minimum triggers a toast and calls neither callback.
            if (trimmedText.length < minLength) {
               ToastUtils.shortToast(BaseApplication.getInstance().getString(HomeStringIds.home_story_text_lower_limit, minLength))
               return
            }
            // Overlong text is cut, not rejected: with the default limit of 500, a 520-character
            // result shows the upper-limit toast and still delivers its first 500 characters.
            if (trimmedText.length > maxLength) {
               ToastUtils.shortToast(BaseApplication.getInstance().getString(HomeStringIds.home_story_text_upper_limit))
               trimmedText = trimmedText.take(maxLength)
            }
            // The mode goes to the first callback before the text goes to the second.
            onTextRecognized.invoke(mode)
            onStateChanged.invoke(trimmedText)
         } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_text_not_recognized))
         }
      }
   }
}
