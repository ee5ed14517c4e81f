/*
 * Draws a full-width, semi-transparent overlay that shows a story's debug label and an expand or
 * collapse button beneath it. The expanded flag is not held in the composable: it reads the view
 * model's debugLabelExpanded flow, and the button calls onDebugLabelToggle, which writes the
 * negated value into mutableDebugLabelExpanded. The layout then switches between a fixed 50.dp
 * height and wrap-content height, and the arrow icon and button caption change with it. The
 * JvmName annotation makes Java callers see these top-level functions as static methods of
 * DebugLabelViewKt.
 */
@file:JvmName("DebugLabelViewKt")

package app.feed.gesture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image

import com.callelor.moment.home.HomeDrawableIds

import app.brinonex.BrinoNexItem
import app.story.feed.GlobalStoryViewModel
import app.ui.debounceClick
import shadow.TextShadowStyle
import theme.AppTheme

import kotlinx.coroutines.flow.update

/**
 * 展示Story的debugLabel参数的视图组合件
 */
@Composable
fun DebugLabelView(
    brinoNexItem: BrinoNexItem,
    globalStoryViewModel: GlobalStoryViewModel
) {
    // collectAsState recomposes this view on every new flag value. The State object itself is
    // handed to the toggle, so the click reads the value current at click time.
    val expandedState = globalStoryViewModel.debugLabelExpanded.collectAsState()

    // A null, empty or whitespace-only label falls back to the placeholder text. For example, a
    // label of "   " fails isNotBlank, so takeIf yields null and the placeholder is shown.
    val displayText = (brinoNexItem.baseStory.debugLabel?.takeIf { it.isNotBlank() } ?: "没有 debugLabel 信息")

    // When collapsed, the column is capped at 50.dp. Column measures the unweighted button row
    // first, then gives the weighted text only the height left over. With a row of about 40.dp (a
    // 36.dp icon plus 4.dp bottom padding), the text gets roughly 10.dp including its own 8.dp
    // vertical padding, and overflow is ellipsized. When expanded, wrapContentHeight lets the text
    // take its full height.
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxWidth()
            .background(AppTheme.colors.overlayBackground.copy(0.4f))
            .zIndex(
                100f
            ) // 提高zIndex使悬浮层显示在上层
            .then(
                if (expandedState.value) Modifier.wrapContentHeight() else Modifier.height(
                    50.dp
                )
            ),  // 根据展开状态调整高度
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 文字内容
        Text(
            text = displayText,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false) // 允许在可用空间内扩展
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = TextShadowStyle()
        )

        // 展开/收起按钮（位于文字下方）
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(bottom = 4.dp)
                .background(AppTheme.colors.buttonBackground, CircleShape)
                .padding(horizontal = 10.dp)
                .debounceClick(onClick = { onDebugLabelToggle(globalStoryViewModel, expandedState) }),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 箭头图标
            Image(
                painterResource(
                    if (expandedState.value)
                        HomeDrawableIds.home_icon_entry_arrow_up
                    else
                        HomeDrawableIds.home_icon_entry_arrow_down
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(8.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
            )

            // 文字标签
            Text(
                text = if (expandedState.value) "点击收起" else "点击展开",
                color = AppTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * 切换扩展状态
 */
fun onDebugLabelToggle(globalStoryViewModel: GlobalStoryViewModel, expandedState: State<Boolean>): Any {
    // The new value is computed from the passed State rather than from the flow's current value.
    // The update lambda ignores its argument and simply stores that result.
    val newExpandedState = !expandedState.value
    globalStoryViewModel.mutableDebugLabelExpanded.update {
        newExpandedState
    }
    // The result is always Unit, even though the declared return type is Any.
    return Unit
}
