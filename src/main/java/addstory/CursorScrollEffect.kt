/*
 * Keeps the cursor's line inside a scrolled viewport. After a short pause it reads the scroll
 * position, the cursor offset and the stored text layout. It then animates the scroll up or down
 * when that line lies outside the visible range.
 */
package addstory

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CursorScrollEffect(
    private val scrollState: ScrollState,
    private val density: Density,
    private val textState: MutableState<TextFieldValue>,
    private val layoutState: MutableState<TextLayoutResult?>,
    // Which screen launched the effect; every screen runs the same logic.
    private val screen: Int
) {

    // Scrolls so the line holding the cursor stays visible, keeping a 30dp margin.
    suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        val scrollValue = scrollState.value
        val viewportSize = scrollState.viewportSize
        // An unmeasured viewport has size zero, so nothing is scrolled.
        if (viewportSize <= 0) return
        val visibleBottom = scrollValue + viewportSize
        val margin = with(density) { 30.dp.toPx() }
        val cursorEnd = textState.value.selection.end
        val line = layoutState.value?.getLineForOffset(cursorEnd) ?: 0
        val lineBottom = layoutState.value?.getLineBottom(line) ?: 0f
        val lineTop = layoutState.value?.getLineTop(line) ?: 0f
        // The margin is never negative, so each test reduces to the line leaving the view, and the
        // margin only sets where the scroll lands. Example: scroll 500, viewport 1000, margin 60,
        // lineBottom 1550 scrolls to 1550 - 1000 + 60 = 610.
        val scrollUp = lineTop < scrollValue + margin && lineTop < scrollValue
        val scrollDown = lineBottom > visibleBottom - margin && lineBottom > visibleBottom
        when {
            scrollUp -> scrollState.animateScrollTo((lineTop - margin).toInt().coerceAtLeast(0))
            scrollDown -> scrollState.animateScrollTo((lineBottom - viewportSize + margin).toInt())
        }
    }

}
