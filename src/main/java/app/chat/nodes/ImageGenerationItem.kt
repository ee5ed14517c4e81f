/*
 * Renders the status card for an image-generation chat item: a progress row (icon, localized
 * label, "current/total" count and an optional spinner), then an optional title and an optional
 * prompt, on a rounded background. The first public overload lays out the card and calls
 * GenerationProgressBar for the top row. The second overload only renames its arguments and
 * forwards them to the first. The prompt is shown through TypingText when either animation flag is
 * set, and as plain Text otherwise.
 */
package app.chat.nodes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zendario.state.CreationItem
import app.compose.widget.LoadingIcon
import app.ui.ComposeUtils
import mellazo.typing.TypingText
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * 故事图片生成状态展示项
 * 带有圆角底色
 */
@Composable
fun ImageGenerationItem(
    message: CreationItem.ImageGeneration,
    modifier: Modifier = Modifier,
    typing: Boolean = false,
    animateOnce: Boolean = false,
    onTextUpdate: () -> Unit,
    onComplete: () -> Unit = {}
) {
    // Modifier order matters here: the first padding comes before the background, so it acts as an
    // outer margin outside the rounded 20dp fill. The second padding comes after it, so it insets
    // the content inside the fill. The test tag wraps the caller's modifier after fillMaxWidth.
    Column(
        modifier = ComposeUtils.debugTestTag(
            modifier.fillMaxWidth(),
            "story_image_status_title_label"
        )
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(
                AppTheme.colors.backgroundColor,
                RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // 第一行: 进度条
        GenerationProgressBar(
            currentCount = message.currentCount,
            totalCount = message.totalCount,
            isLoading = message.isLoading
        )

        // 第二行: 标题
        if (message.title.isNotEmpty()) {
            // The spacer sits inside the emptiness check, so an empty title leaves no 10dp gap
            // under the progress row.
            Spacer(Modifier.height(10.dp))
            Text(
                text = message.title,
                fontSize = 17.sp,
                color = AppTheme.colors.accent,
                fontWeight = FontWeight.Normal
            )
        }

        // 第三行: 提示词 (支持Typing效果)
        if (message.content.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // Either flag selects TypingText, but they drive different options: typing sets
            // showAnimation and animateOnce sets showCursor. For example, typing=false with
            // animateOnce=true gives TypingText with the cursor but no animation.
            if (typing || animateOnce) {
                // Text updates during animation are reported through onTextUpdate, and the end of
                // the animation through onComplete.
                TypingText(
                    text = message.content,
                    id = message.clientId,
                    showAnimation = typing,
                    showCursor = animateOnce,
                    textStyle = TextStyle(
                        fontSize = 17.sp,
                        color = AppTheme.colors.textSecondary,
                        lineHeight = 20.sp
                    ),
                    onAnimateNow = onTextUpdate,
                    onComplete = onComplete
                )
            } else {
                // These style values repeat the TextStyle passed to TypingText, so both branches
                // look the same once animation ends; change them together.
                Text(
                    text = message.content,
                    fontSize = 17.sp,
                    color = AppTheme.colors.textSecondary,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * 进度条组件
 * 左侧: 图标
 * 中间: 加载文字
 * 右侧: x/y 进度
 */
@Composable
private fun GenerationProgressBar(
    currentCount: Int,
    totalCount: Int,
    isLoading: Boolean
) {
    // The 5dp top and bottom padding is applied after the 32dp height, which leaves 22dp for
    // content, enough for the 20dp icon.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(32.dp)
            .padding(top = 5.dp, bottom = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标
        Icon(
            painter = painterResource(id = HomeDrawableIds.icon_msg_pic),
            contentDescription = null,
            tint = AppTheme.colors.textPrimary,
            modifier = Modifier.size(20.dp)
        )

        Spacer(Modifier.width(2.dp))

        // 加载文字 (使用国际化 key: home_ai_node_image_gen)
        Text(
            text = stringResource(HomeStringIds.home_ai_node_image_gen),
            fontSize = 15.sp,
            color = AppTheme.colors.textPrimary,
            fontWeight = FontWeight.W500
        )
        
        // 间距 6dp
        Spacer(Modifier.width(6.dp))

        // 进度
        Text(
            text = if (totalCount > 0) "$currentCount/$totalCount" else "",
            fontSize = 15.sp,
            color = AppTheme.colors.textPrimary,
            fontWeight = FontWeight.Medium
        )

        // The count text above is empty unless totalCount is positive: 2 of 4 shows "2/4", while a
        // total of 0 shows nothing but still keeps its 6dp spacer. The spinner and its own gap are
        // added only while isLoading.
        if (isLoading) {
            Spacer(Modifier.width(6.dp))
            LoadingIcon(
                color = AppTheme.colors.accent,
                size = 16.dp
            )
        }
    }
}

/** [ImageGenerationItem] under the names the AI chat rows pass it by. */
@Composable
fun ImageGenerationItem(
    entity: CreationItem.ImageGeneration,
    showBody: Boolean = false,
    showActions: Boolean = false,
    modifier: Modifier = Modifier,
    onInViewCallback: () -> Unit,
    onSelect: () -> Unit = {}
) {
    // Argument mapping: showBody becomes typing, showActions becomes animateOnce, onInViewCallback
    // becomes onTextUpdate and onSelect becomes onComplete. Both flags default to false here,
    // which gives plain, non-animated text.
    ImageGenerationItem(
        message = entity,
        modifier = modifier,
        typing = showBody,
        animateOnce = showActions,
        onTextUpdate = onInViewCallback,
        onComplete = onSelect
    )
}
