/*
 * Renders a topic card: a header, then a horizontal row of story panels that can be over-pulled
 * past their ends. A view model keyed per topic supplies the UI state and stories. It gets the
 * navigation callback once and the topic item again each time the item changes. The overscroll
 * connection, AutoScrollSnap and the panel builder share two state holders: the current overpull
 * distance and a bump flag. The overpull distance is read during composition, so each change
 * redraws the row with the new offset.
 */
package app.home.topic

import app.feed.gesture.TopicPanelLambda
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.callelor.moment.common.bean.topic.TopicItem

import app.bridge.PageInitParam
import app.topic.TopicCardViewModel
import app.topic.bindNavigator
import app.topic.bindTopicDetail
import app.ui.debounceClick
import app.ui.debugTestTag
import ui.compose.handler.AutoScrollSnap
import util.bytes.CollectionUtils
import theme.AppTheme
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

@Composable
fun TopicCard(
    modifier: Modifier = Modifier,
    topicItem: TopicItem,
    onTopicClick: () -> Unit,
    onNavigationToStoryList:(PageInitParam) -> Unit,
) {
    // ---------------- 数据层 ----------------
    val density = LocalDensity.current
    // The key uses topicId, or the item's hashCode when the id is blank, so cards for different
    // topics get separate view model instances instead of sharing one.
    val viewModel: TopicCardViewModel = viewModel(
        key = "TopicCardViewModel_${topicItem.topicId.takeIf { it.isNotBlank() } ?: topicItem.hashCode()}}"
    )
    val uiState by viewModel.uiState.collectAsState()
    val stories by viewModel.stories.collectAsState()

    // Keyed on Unit, this runs only once while the card stays in composition, so only the first
    // onNavigationToStoryList lambda is bound.
    LaunchedEffect(Unit) {
        viewModel.bindNavigator(onNavigationToStoryList)
    }
    // Re-runs whenever topicItem changes by equality, so the view model rebinds to the new topic
    // detail.
    LaunchedEffect(topicItem) {
        viewModel.bindTopicDetail(topicItem)
    }

    // 卡片外层容器
    Column(
        modifier = modifier.fillMaxWidth()
            .debounceClick { onTopicClick() }
            .padding(vertical = 16.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ------------- 1. 头部区域 -------------
        TopicCardHeader(uiState.topicItem ?: topicItem)

        // ------------- 2. 故事列表 -------------
        if (stories.isNotEmpty()) {
            // Caps the shown stories at the safe size of topStories; for example, 8 stories with 5
            // topStories gives 5, and take returns the whole list when the cap exceeds it. The key
            // is only stories, so a change to topStories alone does not recompute this list.
            val storiesLists = remember(stories) {
                stories.take( CollectionUtils.getSafeSize(topicItem.topStories))
            }
            //每个故事页面的宽度，这里传入一个屏幕的3.5分之一宽度
            val mScreenWidth = LocalWindowInfo.current.containerSize.width
            // containerSize is in pixels; at 1080 px and density 3 this gives 1080 / 3.5 ≈ 308.6
            // px ≈ 102.9 dp, minus 6 dp ≈ 96.9 dp per page.
            val pageWidth = remember(mScreenWidth) {
                with(density) {
                    (mScreenWidth / 3.5F).toDp() - 6.dp }
            }

            val haptic = LocalHapticFeedback.current
            val listState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()
            // 50 dp converted to pixels (150 px at density 3); both AutoScrollSnap and the
            // overscroll connection receive the same value.
            val storyOverpull = with(density) { 50.dp.toPx() }
            // Overpull distance in pixels, written by the scroll handlers and read below to offset
            // the panels.
            val curOverscroll = remember { mutableFloatStateOf(0f) }
            val isBump = remember { mutableStateOf(false) }

            val scrollInProgress = listState.isScrollInProgress
            // Keyed on isScrollInProgress, so the snap logic restarts, and the previous run is
            // cancelled, each time scrolling starts or stops.
            LaunchedEffect(scrollInProgress) {
                AutoScrollSnap(
                    listState,
                    storiesLists,
                    storyOverpull,
                    onTopicClick,
                    coroutineScope,
                    isBump,
                    curOverscroll
                )
            }

            // Rebuilt only when storiesLists changes, so the LazyRow holds the same connection
            // instance across other recompositions and the size check reads the current list.
            val iOSOverScrollConnection = remember(storiesLists) {
                TopicCardOverscroll(
                    storiesLists,
                    storyOverpull,
                    curOverscroll,
                    isBump,
                    listState,
                    haptic
                )
            }
            // Reading floatValue here subscribes this composable, so each overscroll update
            // triggers recomposition with the new offset.
            val overpullPx = curOverscroll.floatValue
            val overpullDp = with(density) { overpullPx.toDp() }

            // Scroll deltas go through the overscroll connection before and after the list
            // consumes them; the 6 dp spacing matches the 6 dp taken off each page width.
            LazyRow(
                modifier = Modifier.debugTestTag("inspire_topic_content_collection")
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .nestedScroll(iOSOverScrollConnection),
                state = listState,
                contentPadding = PaddingValues(start = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The row's items are TopicPanelLambda's kind 1 (buildStoryRow).
                TopicPanelLambda(storiesLists, pageWidth.value, topicItem, viewModel, overpullDp.value).invoke(this)
            }
        }
    }
}
