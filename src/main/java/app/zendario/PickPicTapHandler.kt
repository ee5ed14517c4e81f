/*
 * Handles taps on a picture: each accepted tap flips between mode 0 and 1, marks the handler busy,
 * sets a tap label and hands the new mode to the view model. Mode 0 also sets a target page and
 * calls handlePickPic in the given scope, while mode 1 calls onFunctionClick directly. Taps are
 * dropped while busyState is true, and this file never sets it back to false.
 */
package app.zendario

import android.os.SystemClock
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PickPicTapHandler(
    private val enabled: Boolean,
    private val mode: Int?,
    private val viewModel: ZendaRioViewModel,
    private val targetPage: Int,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Boolean>,
    private val lastTapTime: MutableLongState,
    private val modeState: MutableState<Int>,
    private val picTrackState: MutableState<String>,
    private val bigPicTrackState: MutableState<String>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, the handler returns without installing tap detection.
        if (!enabled) return
        // newMode is 0 for any mode other than 0, including null, and 1 only when mode is 0; for
        // example, mode null gives 0.
        detectTapGestures(
            onTap = {
                if (busyState.value) return@detectTapGestures
                val now = SystemClock.elapsedRealtime()
                // Ignore taps that follow the previous one within 300 ms
                if (now - lastTapTime.longValue < 300) return@detectTapGestures
                lastTapTime.longValue = now
                val newMode = if (mode != 0) 0 else 1
                busyState.value = true
                modeState.value = newMode
                if (newMode == 0) {
                    picTrackState.value = "click_pic"
                    // A negative targetPage means there is no page to set.
                    if (targetPage >= 0) {
                        viewModel.setTargetScrollPage(targetPage)
                    }
                    scope.launch { handlePickPic(viewModel, newMode) }
                } else {
                    bigPicTrackState.value = "click_bigpic"
                    viewModel.onFunctionClick(newMode)
                }
            },
        )
    }
}

/** A tap on a picture in the pager: the creator goes to [mode] (0 the pager, 1 the big picture). */
internal fun handlePickPic(viewModel: ZendaRioViewModel, mode: Int) {
    viewModel.onFunctionClick(mode)
}
