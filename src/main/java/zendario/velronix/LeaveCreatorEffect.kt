/*
 * Logs a "leave_creator" analytics event when the effect is disposed. It fires only when the
 * custom entrance is enabled, it is the first run, and a start time has been recorded.
 */
package zendario.velronix

import androidx.compose.runtime.DisposableEffectResult
import app.analytics2.AppLogEventBuilder
import velronix.VelroNixViewModel
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam

class LeaveCreatorEffect(
    private val param: VelroNixInitParam,
    private val viewModel: VelroNixViewModel,
): DisposableEffectResult {

    override fun dispose() {
        if (param.customEntranceInfo.enabled) {
            val startTime = viewModel.startTimeMillis
            // A start time of 0 skips the event.
            if (viewModel.isFirstRun && startTime != 0L) {
                val endTime = System.currentTimeMillis()
                // The duration is wall-clock milliseconds since the recorded start. For example, a
                // start of 1000 and an end of 4500 give "3500".
                val duration = endTime - startTime
                val event = AppLogEventBuilder.create("leave_creator")
                event.putAll(viewModel.buildAnalyticsParams())
                event.put("duration", duration.toString())
                // The status is always sent as "qa_answering", no matter what the screen state is.
                event.put("status", "qa_answering")
                // The event carries the view model's analytics params first, and "duration" and
                // "status" are put after them.
                event.reportAsync()
            }
        }
    }
}
