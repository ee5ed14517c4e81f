package app.home.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.collectors.ActionClickCallback
import app.topic.TopicCardViewModel
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * A topic card's story row: one cover per story and, from four stories on, the "view more" item
 * whose width follows the overpull ([pageWidth] and [overpullDp] in dp).
 */
fun buildStoryRow(stories: List<*>, pageWidthValue: Float, topicItem: TopicItem, viewModel: TopicCardViewModel, overpullValue: Float, scope: LazyListScope): Any {
    @Suppress("UNCHECKED_CAST")
    val storiesLists = stories as List<BaseStory>
    val pageWidth = Dp(pageWidthValue)
    val overpullDp = Dp(overpullValue)
    with(scope) {
        // Stable keys keep item state across updates. A blank storyId falls back to the
        // position.
        itemsIndexed(
            storiesLists,
            key = { index, story ->
                "topic_story_${story.storyId.takeIf { it.isNotBlank() } ?: index}"
            }
        ) { _, story ->
            TopicCardStoryItem(
                story,
                pageWidth,
                topicItem.topicId,
                topicItem.title,
                ActionClickCallback(12, viewModel, story)
            )
        }
        // 故事数量足够时在列表末尾显示“查看更多”，宽度随过度拖动距离变化
        if (storiesLists.size >= 4) {
            // Its width equals the current overscroll, so it is zero-wide at rest and
            // grows as the row is pulled past its end. The clip hides the 50dp column
            // until enough has been revealed.
            item(key = "topic_detail_more") {
                Box(
                    modifier = Modifier
                        .graphicsLayer(clip = true)
                        .width(overpullDp)
                        .height(pageWidth / 0.5625f),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .requiredWidth(50.dp)
                            .padding(start = 12.dp, end = 18.dp)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(HomeStringIds.home_topic_view_more),
                            color = AppTheme.colors.secondaryText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                        )
                        Image(
                            painter = painterResource(HomeDrawableIds.home_icon_topic_arrow_detail),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .size(16.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.secondaryText),
                        )
                    }
                }
            }
        }
    }
    return Unit
}
