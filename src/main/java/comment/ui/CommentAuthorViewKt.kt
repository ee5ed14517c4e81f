/*
 * Renders an author's input card in a comment thread: a round avatar, a nickname row, a paged body
 * text, a relative timestamp and an optional art-style tag. CommentAuthorView joins the original
 * input and the modify input, limits runs of blank lines, and turns a play-icon template into a
 * one-character slot. It measures the original input to choose a collapsed line limit, and it
 * keeps the collapse flag and page size per groupId. CommentAuthorContent lays out the row and
 * passes that state down to PaginatedText, which measures the text again and adds an expand or
 * collapse link. Taps log through CommentAnalytics, and the highlighted source can also jump
 * through JumpHandler. The file also holds the author action menu, two event trackers, previews,
 * and plain functions that apply the same state changes and recompositions from outside the
 * composables.
 */
@file:JvmName("CommentAuthorViewKt")

package comment.ui

import androidx.compose.runtime.Composer
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.R
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import com.callelor.moment.home.page.home.comment.data.HighlightItem
import com.callelor.moment.home.page.home.comment.data.UserInputMessage
import config.RemoteConfig
import shadow.commonShadow
import app.analytics2.AppLogEventBuilder.EventBuilderFactory
import app.ui.debounceClick
import app.ui.debugTestTag
import highlight.HighlightRange
import icons.AppIcons as Placeholders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import router.JumpHandler
import widget.ArtStyleTagItem
import theme.AppTheme
import comment.analytics.CommentAnalytics as CommentUtils

/**
 * Draws nothing when both inputs are blank. A tap anywhere on the card calls onReplyClick with
 * groupId, or with "" when it is null. A long press passes the author info to onEndCardItemClick,
 * but only when that info is non-null. Tapping the avatar or nickname calls onLoginRequired. The
 * style tag logs a copy-style click, then calls onTopicClick.
 */
@Composable
fun CommentAuthorView(
    groupId: String? = null,
    commentAuthorInfo: AuthorInfo? = null,
    authorId: String? = null,
    currentPage: String? = null,
    reqId: String? = null,
    onReplyClick: (topicId: String) -> Unit = {},
    onLoginRequired: () -> Unit = {},
    onTopicClick: () -> Unit = {},
    onEndCardItemClick: (AuthorInfo) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Read once per composition, then remembered. A missing key, or a value that is not a Number,
    // falls back to 2. A config value of 3.0 gives 3 collapsed lines.
    val collapsedLineCount = remember {
        (RemoteConfig.configMap()?.get("story_input_collapsed_line_count") as? Number)?.toInt() ?: 2
    }
    // Keyed on groupId, so a card that is reused for another group starts collapsed again.
    // rememberSaveable keeps the flag across configuration changes.
    var isCollapsed by rememberSaveable(groupId) { mutableStateOf(true) }
    // Read only while the text is expanded. It starts at EXPANDED_PAGE_SIZE and goes back to it on
    // collapse.
    var pageSize by rememberSaveable(groupId) { mutableIntStateOf(EXPANDED_PAGE_SIZE) }

    // Example: an original of "a\n\n\n\nb" and a modify input of "c" are joined as
    // "a\n\n\n\nb\n\nc". The cap of 2 consecutive newlines then makes it "a\n\nb\n\nc".
    val fullText = remember(commentAuthorInfo?.originalInput, commentAuthorInfo?.modifyInput) {
        limitConsecutiveNewlines(
            buildFullText(commentAuthorInfo?.originalInput, commentAuthorInfo?.modifyInput),
            2
        )
    }
    // The return comes after the remember calls and before the LaunchedEffect. An empty card
    // therefore logs no show event, and the earlier state slots keep the same order whether or not
    // the function returns here.
    if (fullText.isEmpty()) return

    // Runs once when the card enters composition, and again only when groupId changes.
    // Recomposition alone does not log the show event again.
    LaunchedEffect(groupId) {
        CommentUtils.logProjectInfoShow(groupId, reqId, commentAuthorInfo)
    }

    // The pointerInput keys restart the gesture detector whenever the group, the info or either
    // callback changes. Without them, taps would keep calling the lambdas captured the first time.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.white,
            )
            .pointerInput(groupId, commentAuthorInfo, onReplyClick, onEndCardItemClick) {
                detectTapGestures(
                    onTap = { onReplyClick(groupId.orEmpty()) },
                    onLongPress = {
                        if (commentAuthorInfo != null) onEndCardItemClick(commentAuthorInfo)
                    },
                )
            }
            .padding(start = 12.dp, top = 8.dp, end = 20.dp, bottom = 16.dp),
    ) {
        // maxWidth is measured inside the card's padding, because the padding sits in this box's
        // own modifier. On a 360dp-wide screen that gives 360 − 32 = 328dp, so the text gets
        // 288dp.
        val density = LocalDensity.current
        // 减去头像宽度和间距后的正文可用宽度
        val textWidth = maxWidth - 32.dp - 8.dp
        val textMeasurer = rememberTextMeasurer()
        val style = mainTextStyle()
        val originalInput = commentAuthorInfo?.originalInput
        // Only the first highlight in the list is ever shown or handled.
        val highlight = commentAuthorInfo?.userInputMessage?.highlights?.firstOrNull()

        // Replaces the template with just the source name, so the measured line count includes
        // roughly the width of the inline icon-and-name. Example: "Try {play_icon}{Tune}" becomes
        // "Try Tune". The original stays unchanged when there is no exact template match or the
        // name is blank.
        val displayOriginal = remember(originalInput, highlight) {
            val sourceName = highlight?.sourceName?.takeIf { it.isNotBlank() }
            if (originalInput != null && sourceName != null) {
                val template = "$PLAY_ICON_TEMPLATE{$sourceName}"
                if (originalInput.contains(template)) originalInput.replace(template, sourceName) else originalInput
            } else {
                originalInput
            }
        }
        // Measures only the original input, at the same width and style that PaginatedText uses. A
        // null or blank original gives 0. Density is a key because the width in pixels depends on
        // it.
        val originalLineCount = remember(displayOriginal, textWidth, density) {
            if (!displayOriginal.isNullOrBlank()) {
                textMeasurer.measure(
                    AnnotatedString(displayOriginal),
                    style,
                    constraints = Constraints(maxWidth = with(density) { textWidth.roundToPx() }),
                ).lineCount
            } else {
                0
            }
        }
        val modifyInput = commentAuthorInfo?.modifyInput
        // 原始输入较短且有修改意见时，收起状态下只展示原始输入部分
        val showOriginalOnly = remember(originalLineCount, modifyInput) {
            // Example: the original fits in 1 line, the collapsed limit is 2, and a modify input
            // exists. The result is true, so the collapsed view stops after that single line and
            // hides the blank line and the modify text behind the expand link. A count of 0 always
            // gives false.
            if (originalLineCount in 1 until collapsedLineCount) {
                !commentAuthorInfo?.modifyInput.isNullOrBlank()
            } else {
                false
            }
        }
        // Collapsed: the original's own line count or the configured limit. Expanded: the page
        // size, which runs 20, 40, 60 and so on.
        val maxLines = if (isCollapsed) {
            if (showOriginalOnly) originalLineCount else collapsedLineCount
        } else {
            pageSize
        }

        // The text is trimmed before the template search, so the index that
        // processHighlightTemplate returns is correct for the exact string shown.
        val trimmedText = remember(fullText) { fullText.trim() }
        // displayText has the template replaced by one character, and highlightRange covers that
        // one character. PaginatedText places the icon there.
        val (displayText, highlightRange) = remember(trimmedText, highlight) {
            processHighlightTemplate(trimmedText, highlight)
        }

        // Jumps launched in this scope are cancelled when the card leaves composition.
        val coroutineScope = rememberCoroutineScope()

        CommentAuthorContent(
            commentAuthorInfo = commentAuthorInfo,
            originalProject = displayText,
            pageSize = maxLines,
            isCollapsed = isCollapsed,
            onExpand = {
                if (isCollapsed) {
                    // The first expand switches to paging mode at 20 lines.
                    isCollapsed = false
                    pageSize = EXPANDED_PAGE_SIZE
                } else {
                    // Each later tap on the expand link shows 20 more lines: 20 → 40 → 60.
                    pageSize += EXPANDED_PAGE_SIZE
                }
            },
            onCollapse = {
                isCollapsed = true
                pageSize = EXPANDED_PAGE_SIZE
            },
            onMoreClick = onLoginRequired,
            onEndCardItemClick = {
                val styleInfo = commentAuthorInfo?.styleInfo
                val styleId = if (styleInfo?.sourceType != null && styleInfo.sourceType != 0) {
                    // The style id is reported only when sourceType is non-null and non-zero.
                    // Otherwise null is logged.
                    styleInfo.style_id
                } else {
                    null
                }
                CommentUtils.logStyleCopyClick(
                    groupId,
                    reqId,
                    styleInfo?.style_show_name,
                    commentAuthorInfo?.parentSourceInfo?.templateId,
                    commentAuthorInfo?.parentSourceInfo?.storyId,
                    "copy_project_style",
                    styleId,
                )
                onTopicClick()
            },
            highlight = highlightRange,
            onHighlightClick = {
                onInviteClick(commentAuthorInfo, groupId, reqId, highlightRange, coroutineScope)
            },
        )
    }
}

/**
 * Holds no state. All collapse and page decisions come from CommentAuthorView, and each tap goes
 * back up through the callbacks passed in.
 */
@Composable
private fun CommentAuthorContent(
    commentAuthorInfo: AuthorInfo?,
    originalProject: String,
    pageSize: Int,
    isCollapsed: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onMoreClick: () -> Unit,
    onEndCardItemClick: () -> Unit,
    highlight: HighlightRange? = null,
    onHighlightClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            AuthorAvatar(
                avatarId = commentAuthorInfo?.authorAvatar,
                onClick = onMoreClick,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) takes the width left after the 32dp avatar and the 8dp spacer. This must
            // match the textWidth subtraction in CommentAuthorView, or the collapsed line count
            // measured there will differ from what is drawn here.
            Column (modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                AuthorInfoRow(
                    nickname = commentAuthorInfo?.authorNickname,
                    onClick = onMoreClick,
                )
                Spacer(modifier = Modifier.height(2.dp))
                PaginatedText(
                    text = originalProject,
                    pageSize = pageSize,
                    isCollapsed = isCollapsed,
                    onExpand = onExpand,
                    onCollapse = onCollapse,
                    highlight = highlight,
                    onHighlightClick = onHighlightClick,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // A null timestamp is passed to the formatter as 0L.
                Text(
                    text = CommentUtils.formatRelativeTime(commentAuthorInfo?.createdAtStamp ?: 0L),
                    style = TextStyle(
                        color = AppTheme.colors.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center,
                    ),
                )
                val styleInfo = commentAuthorInfo?.styleInfo
                val styleShowName = styleInfo?.style_show_name
                // The tag appears only when styleInfo exists and its show name is not blank.
                if (styleInfo != null && !styleShowName.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(12.dp))
                    ArtStyleTagItem(
                        styleIcon = styleInfo.style_icon,
                        styleName = styleShowName,
                        onClick = onEndCardItemClick,
                    )
                }
            }
        }
    }
}

/**
 * The nickname and the tag next to it both call the same onClick, which CommentAuthorView wires to
 * onLoginRequired.
 */
@Composable
private fun AuthorInfoRow(
    nickname: String?,
    onClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null nickname shows empty text. The tag beside it still appears.
        Text(
            text = nickname ?: "",
            color = AppTheme.colors.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            modifier = Modifier.debounceClick { onClick() }
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.home_comment_story_desc),
            color = AppTheme.colors.textSecondary,
            fontSize = 10.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .background(
                    color = AppTheme.colors.tagBackground,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 6.dp, vertical = 2.dp)
                .debounceClick { onClick() }
        )
    }
}
@Composable
private fun AuthorAvatar(
    avatarId: String?,
    onClick: () -> Unit
) {
    // A null avatarId gives a null model. The default avatar drawable serves as both the loading
    // placeholder and the error image.
    val avatarUrl = avatarId?.toDownloadUrl()
    AsyncImage(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .debugTestTag("comment_author_avatar")
            .debounceClick { onClick() },
        model = avatarUrl,
        contentDescription = "作者头像",
        placeholder = painterResource(Placeholders.defaultAvatar),
        error = painterResource(Placeholders.defaultAvatar),
        contentScale = ContentScale.Crop
    )
}
/**
 * Measures the annotated text with maxLines set to the page size. If the text overflows, it is cut
 * so that the expand link fits at the end of the last visible line. If everything fits and the
 * text is expanded, a collapse link is added after the text, with one extra line allowed for it.
 * The highlight slot is drawn as inline content: a play icon followed by the source name.
 */
@Composable
private fun PaginatedText(
    text: String,
    pageSize: Int,
    isCollapsed: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    highlight: HighlightRange? = null,
    onHighlightClick: (() -> Unit)? = null,
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val moreText = stringResource(R.string.home_comment_expand)
    // The leading space keeps the collapse link apart from the last word of the text.
    val collapseText = " " + stringResource(R.string.home_comment_collapse)

    val mainTextStyle = mainTextStyle()
    val mainSpanStyle = mainTextStyle.toSpanStyle()
    val actionStyle = actionButtonStyle()

    // With a highlight, the characters in [start, end) are swapped for an inline-content slot. The
    // text before and after it keeps the main span style.
    val annotatedText = remember(text, mainSpanStyle, highlight) {
        buildAnnotatedString {
            if (highlight == null) {
                withStyle(mainSpanStyle) {
                    append(text)
                }
            } else {
                // Both ends are clamped to the text length, so a bad range cannot throw. Example:
                // length 10 and range 4..5 give text[0,4), then the slot, then text[5,10). If
                // start ≥ end, nothing is inserted and those characters are dropped.
                val start = highlight.start.coerceIn(0, text.length)
                val end = highlight.end.coerceIn(0, text.length)
                withStyle(mainSpanStyle) {
                    if (start > 0) append(text.substring(0, start))
                    // appendInlineContent adds one alternate character for the one replaced
                    // character. This keeps the offsets after the slot the same as in the plain
                    // text.
                    if (start < end) appendInlineContent(INLINE_ICON_ID)
                    if (end < text.length) append(text.substring(end))
                }
            }
        }
    }

    val sourceName = highlight?.item?.sourceName ?: ""
    val highlightTextStyle = remember(mainTextStyle) {
        mainTextStyle.copy(fontWeight = FontWeight.W500)
    }
    // The name is measured at weight W500, the weight the inline Text draws it with, so the slot
    // width matches what is drawn.
    val sourceNameLayout = remember(sourceName, highlightTextStyle) {
        if (sourceName.isNotBlank()) {
            textMeasurer.measure(AnnotatedString(sourceName), highlightTextStyle)
        } else {
            null
        }
    }
    // 占位宽度 = 播放图标宽度 + 来源名称宽度
    val placeholder = remember(highlight, sourceNameLayout, density) {
        // Width = 14dp icon + measured name width, converted from pixels to sp. Example: at
        // density 3 and font scale 1, a 120px name gives 42 + 120 = 162px, which is 54sp. With no
        // icon flag or no name, there is no placeholder.
        if (highlight?.showIcon == true && sourceNameLayout != null) {
            with(density) {
                Placeholder(
                    width = (14.dp.toPx() + sourceNameLayout.size.width).toSp(),
                    height = sourceNameLayout.size.height.toSp(),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                )
            }
        } else {
            null
        }
    }
    // The inline content is remembered without the click lambda as a key. Reading through this
    // state makes each tap call the latest lambda.
    val currentOnHighlightClick by rememberUpdatedState(onHighlightClick)
    // With no placeholder the map is empty, and the slot then has no content drawn.
    val inlineContent = remember(placeholder, sourceName) {
        if (placeholder != null) {
            mapOf(
                INLINE_ICON_ID to InlineTextContent(placeholder) {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .debounceClick { currentOnHighlightClick?.invoke() },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_comment_play),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = AppTheme.colors.highlight,
                        )
                        Text(
                            text = sourceName,
                            color = AppTheme.colors.highlight,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            maxLines = 1,
                        )
                    }
                }
            )
        } else {
            emptyMap()
        }
    }
    // Passing the same range to the measurer lets line breaking account for the slot's real width,
    // so hasVisualOverflow and the cut position both include the icon and name.
    val placeholders = remember(placeholder, highlight) {
        if (placeholder != null && highlight != null) {
            listOf(AnnotatedString.Range(placeholder, highlight.start, highlight.end))
        } else {
            emptyList()
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Pixel width used both to measure the text and to find where to cut it.
        val maxWidthPx = constraints.maxWidth
        val moreTextLayout = remember(textMeasurer, mainTextStyle, moreText) {
            textMeasurer.measure(AnnotatedString(moreText), mainTextStyle)
        }
        val moreTextWidth = moreTextLayout.size.width.toFloat()
        // Clip together with maxLines = pageSize makes hasVisualOverflow true exactly when text is
        // left after the page. The expand link is decided from that flag.
        val layoutResult = remember(annotatedText, maxWidthPx, pageSize, density, textMeasurer, placeholders) {
            textMeasurer.measure(
                text = annotatedText,
                style = mainTextStyle,
                overflow = TextOverflow.Clip,
                maxLines = pageSize,
                placeholders = placeholders,
                constraints = Constraints(maxWidth = maxWidthPx),
            )
        }
        // There are three cases. Collapsed and overflowing, or expanded and overflowing: cut the
        // text and append the expand link. No overflow: show the full text, plus the collapse link
        // when expanded.
        val displayResult = remember(layoutResult, isCollapsed, actionStyle, moreText, collapseText) {
            val hasVisualOverflow = layoutResult.hasVisualOverflow
            if (isCollapsed && hasVisualOverflow) {
                // 在最后一行末尾为"展开"留出位置后截断
                val lastLine = layoutResult.lineCount - 1
                // Example: maxWidthPx 900 and an expand link 90px wide give cutX 810. If the last
                // line ends at or before 810, the whole visible line is kept. Otherwise the text
                // is cut one character before the offset at x = 810 on that line, clamped to the
                // line end.
                val lineEnd = layoutResult.getLineEnd(lastLine, visibleEnd = true)
                val cutX = (maxWidthPx - moreTextWidth).coerceAtLeast(0f)
                val lineTop = layoutResult.getLineTop(lastLine)
                val cutIndex = if (layoutResult.getLineRight(lastLine) <= cutX) {
                    lineEnd
                } else {
                    (layoutResult.getOffsetForPosition(Offset(cutX, lineTop)) - 1).coerceIn(0, lineEnd)
                }
                val result = buildAnnotatedString {
                    append(annotatedText.subSequence(0, cutIndex))
                    withLink(LinkAnnotation.Clickable("EXPAND", TextLinkStyles(style = actionStyle)) { onExpand() }) {
                        append(moreText)
                    }
                }
                result to 0
            } else if (hasVisualOverflow) {
                val lastLine = layoutResult.lineCount - 1
                val lineEnd = layoutResult.getLineEnd(lastLine, visibleEnd = true)
                val cutX = (maxWidthPx - moreTextWidth).coerceAtLeast(0f)
                val lineTop = layoutResult.getLineTop(lastLine)
                val cutIndex = if (layoutResult.getLineRight(lastLine) <= cutX) {
                    lineEnd
                } else {
                    (layoutResult.getOffsetForPosition(Offset(cutX, lineTop)) - 1).coerceIn(0, lineEnd)
                }
                val result = buildAnnotatedString {
                    append(annotatedText.subSequence(0, cutIndex))
                    withLink(LinkAnnotation.Clickable("EXPAND", TextLinkStyles(style = actionStyle)) { onExpand() }) {
                        append(moreText)
                    }
                }
                result to cutIndex
            } else {
                // Here everything fits, so nothing is cut. A collapsed card that fits shows no
                // link at all.
                val result = buildAnnotatedString {
                    append(annotatedText)
                    if (!isCollapsed) {
                        withLink(LinkAnnotation.Clickable("COLLAPSE", TextLinkStyles(style = actionStyle)) { onCollapse() }) {
                            append(collapseText)
                        }
                    }
                }
                result to text.length
            }
        }
        // 全部展开后多留一行给"收起"
        val displayMaxLines = if (!isCollapsed && !layoutResult.hasVisualOverflow) pageSize + 1 else pageSize

        // inlineContent draws the icon and name into the slot. The link annotations handle taps on
        // the expand and collapse links without a separate click modifier.
        Text(
            text = displayResult.first,
            modifier = Modifier.fillMaxWidth(),
            maxLines = displayMaxLines,
            inlineContent = inlineContent,
            style = mainTextStyle,
        )
    }
}
/**
 * Same size and weight as the main text. The expand link was measured with mainTextStyle, so only
 * the color may differ without changing the width the cut relies on.
 */
@Composable
private fun actionButtonStyle() = SpanStyle(
    color = AppTheme.colors.textSecondary,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
)

/**
 * Shared by the line count in CommentAuthorView and the measuring and drawing in PaginatedText. A
 * change here affects all three together.
 */
@Composable
private fun mainTextStyle() = TextStyle(
    color = AppTheme.colors.textPrimary,
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    fontFamily = FontFamily.Default,
    lineHeight = 22.sp,
)

/**
 * Blank parts are dropped, and a blank line separates the two parts when both exist. If both are
 * blank, the result is "", and CommentAuthorView then draws nothing.
 */
private fun buildFullText(originalInput: String?, modifyInput: String?): String {
    val parts = mutableListOf<String>()
    if (!originalInput.isNullOrBlank()) parts.add(originalInput)
    if (!modifyInput.isNullOrBlank()) parts.add(modifyInput)
    return parts.joinToString("\n\n")
}

/**
 * 将连续换行折叠为最多 maxConsecutive 个换行（\r 计入连续数但不保留）
 */
private fun limitConsecutiveNewlines(text: String, maxConsecutive: Int = 2): String {
    // A '\r' counts toward the run but is never written. Example: "a\r\n\r\nb" with a maximum of 2
    // counts four characters and keeps only the second one, giving "a\nb".
    if (text.isEmpty()) return text
    val result = StringBuilder()
    var consecutiveCount = 0
    for (char in text) {
        if (char == '\n' || char == '\r') {
            consecutiveCount++
            if (consecutiveCount <= maxConsecutive) {
                if (char == '\n') result.append(char)
            }
        } else {
            consecutiveCount = 0
            result.append(char)
        }
    }
    return result.toString()
}

/**
 * 解析模板 {play_icon}{sourceName}，返回替换后的文本和 HighlightRange
 */
private fun processHighlightTemplate(text: String, highlight: HighlightItem?): Pair<String, HighlightRange?> {
    // A blank or missing source name gives no range. When the template is found, every copy of it
    // is replaced, and the range covers the one-character slot at the first copy. Example: "Hi
    // {play_icon}{Tune}!" gives index 3, a four-character result and the range 3..4 with the icon
    // flag set.
    val sourceName = highlight?.sourceName?.takeIf { it.isNotBlank() } ?: return text to null
    val template = "$PLAY_ICON_TEMPLATE{$sourceName}"
    val index = text.indexOf(template)
    if (index < 0) return text to null
    return text.replace(template, "\uFFFC") to HighlightRange(index, index + 1, true, highlight)
}

/**
 * Used only by AuthorActionMenu. The row is padded inside its click area, so the whole padded row
 * responds to taps.
 */
@Composable
private fun MenuItemRow(icon: Int, text: String, textColor: Color, iconColor: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debugTestTag("comment_action_menu_option")
            .debounceClick { onClick() }
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            tint = iconColor,
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = text,
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 20.sp,
        )
    }
}

/**
 * A null id or page is sent as "". req_id is added only when it is not blank. click_name is passed
 * on as given.
 */
fun trackAuthorActionMenu(
    groupId: String?,
    authorId: String?,
    currentPage: String?,
    reqId: String?,
    clickName: String?,
) {
    EventBuilderFactory.create("comment_action_panel_click").apply {
        putString("group_id", groupId.orEmpty())
        putString("author_id", authorId.orEmpty())
        putString("current_page", currentPage.orEmpty())
        if (!reqId.isNullOrBlank()) putString("req_id", reqId)
        putString("click_name", clickName)
    }.reportAsync()
}

/**
 * Sends the group and page ids, with null sent as "".
 */
fun trackDeleteAuthorInput(
    groupId: String?,
    currentPage: String?,
) {
    EventBuilderFactory.create("delete_project_info").apply {
        putString("group_id", groupId.orEmpty())
        putString("current_page", currentPage.orEmpty())
    }.reportAsync()
}

/**
 * Copy is always shown. The second row is Delete when isAuthor is true and Report otherwise, never
 * both.
 */
@Composable
fun AuthorActionMenu(
    isAuthor: Boolean,
    onCopy: () -> Unit,
    onDelete: () -> Unit,
    onReport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The shadow comes before the clip, so the clip does not cut the shadow off. The padding comes
    // after the background, so the menu color fills the padded area.
    Column(
        modifier = modifier
            .width(176.dp)
            .commonShadow(24.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(AppTheme.colors.menuBackground)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MenuItemRow(
            icon = R.drawable.icon_author_input_copy,
            text = stringResource(R.string.home_comment_copy),
            textColor = AppTheme.colors.textPrimary,
            iconColor = AppTheme.colors.textPrimary,
            onClick = onCopy,
        )

        if (isAuthor) {
            MenuItemRow(
                icon = R.drawable.icon_story_del,
                text = stringResource(R.string.home_comment_delete),
                textColor = AppTheme.colors.textWarning,
                iconColor = AppTheme.colors.textWarning,
                onClick = onDelete,
            )
        } else {
            MenuItemRow(
                icon = R.drawable.icon_author_input_report,
                text = stringResource(R.string.home_comment_report),
                textColor = AppTheme.colors.textWarning,
                iconColor = AppTheme.colors.textWarning,
                onClick = onReport,
            )
        }
    }
}

/**
 * Size of each page added by the expand link. The helper functions below also use it, so they page
 * in the same steps as CommentAuthorView.
 */
private const val EXPANDED_PAGE_SIZE = 20

// ---------- Preview ----------

@Composable
@Preview(name = "长文本-分页展开", showBackground = true)
private fun PreviewLongText() {
    // A long original and twelve modify lines, with no highlight. This shows the collapsed limit
    // and the 20-line paging.
    CommentAuthorView(
        commentAuthorInfo = AuthorInfo(
            authorAvatar = null,
            authorNickname = "无敌大老黑",
            isAuthorSelf = true,
            userInputMessage = UserInputMessage(
                initialMessage = "我叫李富贵，我是一个社畜，996工作是我每天的常态。我在社会上的绰号叫\"牛马\"。昨天开会，老板说我做事像原始人很低效，没想到我穿越了，穿越后我变成了一块牛排，为了提高我的身份，我被放在一个在低温、恒湿的环境中风干一段时间，我自己体内的酶素会分解蛋白质，使我的肉质变得更软能并且产生更多的谷氨酸鲜味物质。哈哈哈哈哈哈我身价倍涨。现在我终于不是普通牛马了，我是高级牛马。老板看到我的变化非常满意，他说我现在终于像个现代人了。",
                editMessages = "修改意见1：第一张图老板的形象和参考图的不像。\n修改意见2：第四张图的文字看不清楚。\n修改意见3：第二张图缺少办公室氛围。\n修改意见4：第三张图光线太暗。\n修改意见5：第五张图人物表情不够生动。\n修改意见6：整体色调偏冷，需要调整。\n修改意见7：背景细节不够丰富。\n修改意见8：人物动作僵硬。\n修改意见9：缺少故事性。\n修改意见10：构图需要优化。\n修改意见11：视觉重点不突出。\n修改意见12：需要增加细节描写。",
            ),
            styleInfo = QuateVikItem(
                style_id = "style_001",
                style_show_name = "水彩风格",
            )
        ),
    )
}

@Composable
@Preview(name = "短文本", showBackground = true)
private fun PreviewShortText() {
    // A one-line original with no modify input. showOriginalOnly stays false, and the text fits
    // without any link.
    CommentAuthorView(
        commentAuthorInfo = AuthorInfo(
            authorAvatar = null,
            authorNickname = "无敌大老黑",
            isAuthorSelf = true,
            userInputMessage = UserInputMessage(
                initialMessage = "我想要一个可爱的小猫咪",
                editMessages = null,
            ),
            styleInfo = QuateVikItem(
                style_id = "style_001",
                style_show_name = "水彩风格",
            )
        ),
    )
}

/**
 * Must be the same key in appendInlineContent and in the inlineContent map, or the slot stays
 * empty.
 */
private const val INLINE_ICON_ID = "highlight_icon"
/**
 * The full template is this prefix followed by the source name in braces. CommentAuthorView and
 * processHighlightTemplate both build it the same way.
 */
private const val PLAY_ICON_TEMPLATE = "{play_icon}"

// Composed again with the same arguments ([changed] and [default] are the caller's masks).
@Composable
internal fun updatePaginatedText(
    text: String,
    pageSize: Int,
    isCollapsed: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    highlight: HighlightRange?,
    onHighlightClick: (() -> Unit)?,
    changed: Int,
    default: Int,
): Any {
    PaginatedText(text, pageSize, isCollapsed, onExpand, onCollapse, highlight, onHighlightClick)
    return Unit
}

internal fun updateCommentAuthorContent(
    commentAuthorInfo: AuthorInfo?,
    originalProject: String,
    pageSize: Int,
    isCollapsed: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onMoreClick: () -> Unit,
    onEndCardItemClick: () -> Unit,
    highlight: HighlightRange?,
    onHighlightClick: (() -> Unit)?,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any {
    // Java hands the composer over: the composable runs inside a composable lambda it invokes.
    val content: @Composable () -> Unit = { CommentAuthorContent(commentAuthorInfo, originalProject, pageSize, isCollapsed, onExpand, onCollapse, onMoreClick, onEndCardItemClick, highlight, onHighlightClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}

// The author menu's row composed again with the same arguments (colours as their packed values; [changed] is the caller's change mask).
@Composable
internal fun updateMenuItemRow(icon: Int, text: String, textColor: Long, iconColor: Long, onClick: () -> Unit, changed: Int): Any {
    MenuItemRow(icon, text, Color(textColor.toULong()), Color(iconColor.toULong()), onClick)
    return Unit
}

/** A tap on the text's expand link: [onLinkClick] runs. */
fun onExpandLinkClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}

/** A tap on the text's collapse link: [onLinkClick] runs. */
fun onCollapseLinkClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}

/** A tap on the text's ellipsis link: [onLinkClick] runs. */
fun onEllipsisLinkClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}

/** The text's collapse link: the text goes back to its collapsed lines and the page size starts again. */
fun collapseOrExpandLines(isCollapsed: androidx.compose.runtime.MutableState<Boolean>, pageSize: androidx.compose.runtime.MutableIntState): Any {
    isCollapsed.value = true
    pageSize.intValue = EXPANDED_PAGE_SIZE
    return Unit
}

/** The text's expand link: the first tap pages the text by 20 lines, each further tap adds 20. */
fun expandContent(isCollapsed: androidx.compose.runtime.MutableState<Boolean>, pageSize: androidx.compose.runtime.MutableIntState): Any {
    // Applies the same state change as the onExpand lambda in CommentAuthorView. Keep the two in
    // step if the paging rule changes.
    if (isCollapsed.value) {
        isCollapsed.value = false
        pageSize.intValue = EXPANDED_PAGE_SIZE
    } else {
        pageSize.intValue += EXPANDED_PAGE_SIZE
    }
    return Unit
}

/** CommentAuthorView composed again with the arguments of its first call. */
@Suppress("UNCHECKED_CAST")
fun updateCommentAuthorView(
    groupId: String?, commentAuthorInfo: AuthorInfo?, authorId: String?, currentPage: String?, reqId: String?,
    onReplyClick: (String) -> Unit, onLoginRequired: () -> Unit, onTopicClick: () -> Unit,
    onEndCardItemClick: (AuthorInfo) -> Unit, modifier: Modifier, changed: Int, defaults: Int,
    composer: androidx.compose.runtime.Composer, force: Int
): Any {
    val content: @Composable () -> Unit = {
        CommentAuthorView(
            groupId, commentAuthorInfo, authorId, currentPage, reqId, onReplyClick, onLoginRequired, onTopicClick,
            onEndCardItemClick, modifier
        )
    }
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** The same restart as [updateCommentAuthorView]. */
fun forwardCommentAuthorView(
    groupId: String?, commentAuthorInfo: AuthorInfo?, authorId: String?, currentPage: String?, reqId: String?,
    onReplyClick: (String) -> Unit, onLoginRequired: () -> Unit, onTopicClick: () -> Unit,
    onEndCardItemClick: (AuthorInfo) -> Unit, modifier: Modifier, changed: Int, defaults: Int,
    composer: androidx.compose.runtime.Composer, force: Int
): Any = updateCommentAuthorView(
    groupId, commentAuthorInfo, authorId, currentPage, reqId, onReplyClick, onLoginRequired, onTopicClick,
    onEndCardItemClick, modifier, changed, defaults, composer, force
)

// The author row and avatar composed again with the same arguments ([changed] is the caller's mask).
@Composable
internal fun updateAuthorInfoRow(changed: Int, nickname: String?, onClick: () -> Unit): Any {
    AuthorInfoRow(nickname, onClick)
    return Unit
}

@Composable
internal fun updateAuthorAvatar(changed: Int, avatarId: String?, onClick: () -> Unit): Any {
    AuthorAvatar(avatarId, onClick)
    return Unit
}

/** Default string callback of the author view: ignored. */
fun ignoreString(value: String): Any = Unit

/** Default author callback of the author view: ignored. */
fun emptyAuthorInfoCallback(authorInfo: AuthorInfo): Any = Unit

/**
 * The highlighted source's tap (ComposeThunk case 7): the click is reported, then the source's
 * router opens in [scope] when it has one.
 */
fun onInviteClick(commentAuthorInfo: AuthorInfo?, groupId: String?, reqId: String?, highlightRange: HighlightRange?, coroutineScope: CoroutineScope): Any {
    // A non-blank storyId logs the click as parent_group. A null or blank one logs it as
    // parent_template.
    val storyId = commentAuthorInfo?.parentSourceInfo?.storyId
    val clickName = if (!storyId.isNullOrBlank()) "parent_group" else "parent_template"
    CommentUtils.logProjectInfoClick(
        groupId,
        reqId,
        commentAuthorInfo?.styleInfo?.style_show_name,
        commentAuthorInfo?.parentSourceInfo?.templateId,
        commentAuthorInfo?.parentSourceInfo?.storyId,
        clickName,
    )
    // The jump runs only when the highlight carries a router. It is launched in the given scope,
    // so it is cancelled if that scope ends.
    val router = highlightRange?.item?.router
    if (router != null) {
        coroutineScope.launch {
            JumpHandler.jump(router, groupId)
        }
    }
    return Unit
}

/** PreviewShortText's restart: composes it again. */
@Composable
fun updatePreviewShortText(changed: Int): Any {
    PreviewShortText()
    return Unit
}

/** PreviewLongText's restart: composes it again. */
@Composable
fun updatePreviewLongText(changed: Int): Any {
    PreviewLongText()
    return Unit
}
