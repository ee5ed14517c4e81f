/*
 * Builds the decoration box for the nickname text field. It is a pill-shaped filled box whose row
 * gives the editable text all the spare width and shows a live character count at the end.
 */
package app.profile.nick

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * 昵称输入框的 decorationBox：
 *  1. 圆角底色容器，水平 16dp / 垂直 12dp 内边距
 *  2. Row 中左侧占满剩余宽度放置输入框本体（`innerTextField()`）
 *  3. 右侧字数计数（`N/20`，15sp）
 */
internal fun NickEditInputContent(
    textState: MutableState<TextFieldValue>
): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors().inputBackground, RoundedCornerShape(50))
            .padding(16.dp, 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the counter keep its natural width while the text area takes the
            // rest.
            Box(modifier = Modifier.weight(1f)) {
                innerTextField()
            }
            // Uses String.length, so UTF-16 units are counted: "Tom" shows 3/20, and an emoji
            // outside the basic plane adds 2. The 20 is only shown here; nothing in this block
            // stops longer input.
            val charCount = textFieldStateOf(textState).text.length.toString() + "/20"
            Text(
                charCount,
                Modifier.padding(start = 12.dp),
                color = AppTheme.colors().secondaryText,
                fontSize = 15.sp
            )
        }
    }
}
