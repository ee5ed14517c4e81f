/*
 * Keeps the line holding the selection end at least 30 dp inside the top and bottom edges of a
 * scrolling text field's viewport. run() reads shared Compose states for viewport height, text
 * layout and field value, then waits 200 ms. After the wait it scrolls with animation only when
 * the cursor line sits inside that margin.
 */
package addstory

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

// 自动滚动逻辑，光标在文本中移动时，滚动到光标位置
internal class CursorScrollEffect2(
    private val scrollState: ScrollState,
    private val density: Density,
    private val viewportHeight: MutableIntState,
    private val textLayoutResult: MutableState<TextLayoutResult?>,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    suspend fun run() {
        val currentViewportHeight = viewportHeight.intValue
        // Returns without scrolling until the viewport has been measured and a text layout exists.
        if (currentViewportHeight <= 0 || textLayoutResult.value == null) {
            return
        }

        delay(200)

        val cursorPosition = textFieldValueState.value.selection.end

        val cursorLine = textLayoutResult.value?.getLineForOffset(cursorPosition) ?: 0
        val cursorLineBottom = textLayoutResult.value?.getLineBottom(cursorLine) ?: 0f
        val cursorLineTop = textLayoutResult.value?.getLineTop(cursorLine) ?: 0f
        val currentScroll = scrollState.value
        // 延迟之后重新读取可视区域高度
        val viewportBottom = currentScroll + viewportHeight.intValue
        val TOP_SPACING_DP = with(density) { 30.dp.toPx() }

        // Example with a 1000 px viewport, a 90 px margin, scroll 0 and a line bottom at 950:
        // since 950 > 910, the target is 950 - 1000 + 90 = 40.
        if (cursorLineBottom > viewportBottom - TOP_SPACING_DP) {
            val targetScroll = cursorLineBottom - viewportHeight.intValue + TOP_SPACING_DP

            // 将结果显式转换为 Int
            val intTargetScroll = targetScroll.toInt()

            scrollState.animateScrollTo(intTargetScroll.coerceAtLeast(0))

        } else if (cursorLineTop < currentScroll + TOP_SPACING_DP) {
            val targetScroll = cursorLineTop - TOP_SPACING_DP

            // 将结果显式转换为 Int
            val intTargetScroll = targetScroll.toInt()

            scrollState.animateScrollTo(intTargetScroll.coerceAtLeast(0))
        }
    }
}
