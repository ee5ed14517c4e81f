package app.comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A small label after a commenter's name, e.g. "author" or "me". */
@Composable
fun Tag(modifier: Modifier, backgroundColor: Color, textColor: Color, text: String) {
    Text(
        text = text,
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = textColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.W500,
        maxLines = 1
    )
}
