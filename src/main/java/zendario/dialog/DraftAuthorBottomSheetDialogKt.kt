/*
 * Shows an author's draft details in a modal bottom sheet that opens fully expanded and is closed
 * only through the caller's onDismiss callback. The public composable owns the sheet state and a
 * scroll state and passes the scroll state and the nullable AuthorInfo down to a private content
 * builder. That builder lays out a drag bar, a circular avatar, the nickname with a fixed label,
 * the combined input text and, when present, a style tag. Every field read tolerates a null info,
 * falling back to empty text and the placeholder avatar.
 */
@file:JvmName("DraftAuthorBottomSheetDialogKt")

package zendario.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import com.callelor.moment.home.page.home.comment.data.UserInputMessage
import widget.ArtStyleTagItem
import icons.AppIcons
import theme.AppTheme
import app.audiocache.backgroundRounded

@Composable
fun DraftAuthorBottomSheetDialog(
    info: AuthorInfo? = null,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded makes the sheet go straight to its full height instead of stopping at
    // a half-open state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Created here rather than inside the content so the scroll position is remembered for as long
    // as this composable stays in the composition.
    val transcriptionScrollState = rememberScrollState()

    // Unspecified max width lets the sheet span the whole screen width instead of the Material 3
    // default cap.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        containerColor = AppTheme.colors.sheetBackground,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        // The content draws its own drag handle
        dragHandle = null
    ) {
        DialogContent(
            info = info,
            transcriptionScrollState = transcriptionScrollState
        )
    }
}

/**
 * Declared on ColumnScope so it can only be called from column content such as the sheet's content
 * lambda.
 */
@Composable
private fun ColumnScope.DialogContent(
    info: AuthorInfo?,
    transcriptionScrollState: ScrollState
) {

    // Height stays between 128dp and 637dp; once the text needs more than the cap, the inner
    // column scrolls instead of growing the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 128.dp, max = 637.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A 40 by 4 dp rounded bar centred in a full-width row stands in for the sheet's drag
        // handle, which is turned off.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center,
            content = {
                Box(
                    modifier = Modifier
                        .width(40.dp)
                        .height(4.dp)
                        .backgroundRounded(5f,
                            backgroundColor = AppTheme.colors.dragHandle)
                )
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.Top
        ) {

            AsyncImage(
                model = info?.authorAvatar?.let { toDownloadUrl(it) },
                contentDescription = "作者头像",
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape),
                placeholder = painterResource(id = AppIcons.avatarPlaceholder()),
                error = painterResource(id = AppIcons.avatarPlaceholder()),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(24.dp))

            // Weight 1f gives this column all the width left after the 32dp avatar and the 24dp
            // spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = info?.authorNickname ?: "",
                        color = AppTheme.colors.secondaryText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )

                    Spacer(modifier = Modifier.width(4.dp))


                    // The label text is fixed and kept to one line, ending in an ellipsis if space
                    // runs out.
                    Text(
                        text = "故事描述",
                        modifier = Modifier
                            .background(
                                color = AppTheme.colors.tagBackground,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = AppTheme.colors.secondaryText,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                Spacer(modifier = Modifier.height(2.dp))

                // This is the only scrolling region, so the avatar and name row stay put while
                // long text scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(transcriptionScrollState),
                    verticalArrangement = Arrangement.Top
                ) {

                    // Joins the original input and the modified input into one string for a single
                    // Text.
                    val text = buildString {
                        info?.originalInput?.let { append(it)  }
                        // A newline is added only when both parts are non-null and non-blank. For
                        // example, "A" and "B" give "A\nB", while "A" and null give just "A". A
                        // blank original is still appended, but it gets no separator.
                        if (info?.originalInput?.isNullOrBlank() == false && info.modifyInput?.isNullOrBlank() == false) {
                            append("\n")
                        }
                        info?.modifyInput?.let { append(it) }
                    }

                    Text(
                        text = text,
                        color = AppTheme.colors.primaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 23.sp
                    )

                    // The tag shows only when both the icon and the display name are non-blank. In
                    // the preview the icon is null, so no tag is drawn there.
                    if (!info?.styleInfo?.style_icon.isNullOrBlank() && !info?.styleInfo?.style_show_name.isNullOrBlank()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        ArtStyleTagItem(
                            icon = info?.styleInfo?.style_icon,
                            name =  info?.styleInfo?.style_show_name
                        )
                    }

                    // Trailing space inside the scroll area keeps the last line or tag clear of
                    // the sheet's bottom edge when scrolled to the end.
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DraftAuthorBottomSheetPreview() {

    // Sample data for the preview. Its style has a null icon, so the preview shows the text
    // without a style tag.
    val authorInfo = AuthorInfo(
        authorNickname = "无敌大老黑",
        userInputMessage = UserInputMessage(
            initialMessage = "我叫李富贵，我是一个社畜，996工作是我每天的常态...",
            editMessages = "修改意见：第一张图老板的形象和参考图的不像..."
        ),
        styleInfo = QuateVikItem(
            style_id = "style_001",
            style_show_name = "水彩风格",
            style_icon = null
        )
    )

    DraftAuthorBottomSheetDialog(
        info = authorInfo,
        onDismiss = {}
    )
}

internal fun previewDismissLambda(): Any = Unit
