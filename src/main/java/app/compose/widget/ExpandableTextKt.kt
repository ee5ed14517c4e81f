/*
 * Shows a string as a paragraph that expands and collapses in Compose. The content is first
 * measured at the available width with the line limit; if it fits, it is shown as plain text.
 * Otherwise the view switches between a shortened version ending in an expand link and the full
 * text ending in a collapse link. The expanded flag is flipped only by those two link listeners,
 * and each measurement is remembered against its inputs so it is redone only when width, text or
 * style change.
 */
package app.compose.widget

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import theme.AppTheme

/**
 * Line limit for the collapsed state when the caller passes no maxLines; the last of these lines
 * also holds the expand link.
 */
private const val DEFAULT_COLLAPSED_MAX_LINES = 4

/**
 * 可展开/收缩文本。
 *
 * 折叠态：[Text] 限定 [maxLines]，末行末尾接 [expandText]。
 * 展开态：不限制行数，单独一行接 [collapseText]（除非最后一行剩余空间足够放下，则与内容同行）。
 */
@Composable
fun ExpandableText(
  modifier: Modifier = Modifier,
  content: String,
  maxLines: Int = DEFAULT_COLLAPSED_MAX_LINES,
  expandText: String = stringResource(CommonStrings.common_expand),
  collapseText: String = stringResource(CommonStrings.common_collapse),
  style: TextStyle = TextStyle.Default.copy(
    color = AppTheme.colors.textColor,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    lineHeight = 24.sp,
  ),
  linkStyle: SpanStyle = SpanStyle(
    color = AppTheme.colors.linkColor,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
  ),
) {
  // Empty or whitespace-only content emits nothing, so the widget takes no space.
  if (content.isBlank()) return

  // Saveable state keeps the expanded choice across recreation; it starts collapsed.
  var isExpanded by rememberSaveable { mutableStateOf(false) }
  val textMeasurer = rememberTextMeasurer()

  // The style is stored as a span so that a subSequence cut from this string keeps its styling.
  val expandedContent = remember(style, content) {
    buildAnnotatedString {
      withStyle(style.toSpanStyle()) { append(content) }
    }
  }

  BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
    val maxWidthPx = constraints.maxWidth

    // 展开链接文字的宽度，用于在折叠态末行为其预留空间
    val singleLine = remember(textMeasurer, expandText, style) {
      textMeasurer.measure(AnnotatedString(expandText), style)
    }

    // With Clip overflow and maxLines, hasVisualOverflow reports whether the content needs more
    // room than the line limit allows at this width.
    val collapsedLayout = remember(expandedContent, maxWidthPx, maxLines, textMeasurer, style) {
      textMeasurer.measure(
        text = expandedContent,
        style = style,
        overflow = TextOverflow.Clip,
        maxLines = maxLines,
        constraints = Constraints(maxWidth = maxWidthPx),
      )
    }

    val hasOverflow = collapsedLayout.hasVisualOverflow
    val singleLineWidth = singleLine.size.width
    val maxWidth = constraints.maxWidth

    // Text that fits needs no link, so the expanded flag has no effect here.
    if (!hasOverflow) {
      Text(text = content, modifier = Modifier.fillMaxWidth(), style = style)
    } else if (isExpanded) {
      val collapseAnnotated = remember(content, collapseText, style, linkStyle, maxWidth, textMeasurer) {
        // 末尾收起链接能否与正文同行？
        val contentPlusLabel = textMeasurer.measure(
          text = AnnotatedString("$content $collapseText"),
          style = style,
          constraints = Constraints(maxWidth = maxWidth),
        )
        val contentOnly = textMeasurer.measure(
          text = AnnotatedString(content),
          style = style,
          constraints = Constraints(maxWidth = maxWidth),
        )
        // The label goes on a line of its own only if appending it adds a line. For example,
        // content filling 3 lines that grows to 4 with " Collapse" gets a newline; otherwise the
        // label follows a space.
        val collapseOnOwnLine = contentPlusLabel.lineCount > contentOnly.lineCount
        buildAnnotatedString {
          withStyle(style.toSpanStyle()) { append(content) }
          if (collapseOnOwnLine) append("\n")
          withLink(
            LinkAnnotation.Clickable(
              tag = "COLLAPSE",
              styles = TextLinkStyles(style = linkStyle),
              linkInteractionListener = { isExpanded = false },
            ),
          ) {
            append(if (collapseOnOwnLine) collapseText else " $collapseText")
          }
        }
      }
      Text(text = collapseAnnotated, style = style, modifier = Modifier.fillMaxWidth())
    } else {
      val collapsedText = remember(collapsedLayout, singleLineWidth, maxWidth, expandText, linkStyle) {
        val lastLine = collapsedLayout.lineCount - 1
        val lineEnd = collapsedLayout.getLineEnd(lastLine, visibleEnd = true)
        // rightX is where the expand label must start to end at the right edge. For example,
        // maxWidth 1000 and a label 120 wide give 880, clamped at 0 for labels wider than the box.
        val rightX = (maxWidth.toFloat() - singleLineWidth.toFloat()).coerceAtLeast(0f)
        val lineTop = collapsedLayout.getLineTop(lastLine)
        val rawIdx = collapsedLayout.getOffsetForPosition(Offset(rightX, lineTop))
        // The cut stops one character before the character found at rightX on the last line, and
        // never goes past the last visible character or below 0.
        val cutEnd = (rawIdx - 1).coerceIn(0, lineEnd)
        buildAnnotatedString {
          append(expandedContent.subSequence(0, cutEnd))
          withLink(
            LinkAnnotation.Clickable(
              tag = "EXPAND",
              styles = TextLinkStyles(style = linkStyle),
              linkInteractionListener = { isExpanded = true },
            ),
          ) {
            append(expandText)
          }
        }
      }
      // maxLines is applied again, so the shortened text plus link stays within the same line
      // count even if the label is slightly too wide.
      Text(
        text = collapsedText,
        style = style,
        maxLines = maxLines,
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }
}
