package richtext

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

/** Text with a tappable part: the part after the first comma is the link, the rest plain. */
object LinkTextHelper {
    fun buildClickableText(content: String, textColor: Color, linkColor: Color, onClick: () -> Unit): AnnotatedString {
        val split = content.indexOfFirst { it == '，' || it == ',' } + 1
        return buildAnnotatedString {
            withStyle(SpanStyle(color = textColor)) { append(content.substring(0, split)) }
            withLink(LinkAnnotation.Clickable("link", TextLinkStyles(SpanStyle(color = linkColor))) { onClick() }) {
                append(content.substring(split))
            }
        }
    }
}
