/*
 * Renders the topic list screen. It collects the view model's UI state, topic list and busy flag
 * and feeds them to a pull-to-refresh lazy list. Refresh, load-more and pull-release callbacks go
 * back to the view model. Two LaunchedEffect loops share the list state: one runs LoadMoreTrigger,
 * the other VisibleIndexTracker, and each restarts when its keys change. The list measures its own
 * size so that an empty list can show a centered placeholder that fills the space between the top
 * and bottom paddings.
 */
package app.topic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.bridge.PageInitParam
import app.compose.widget.PullToRefreshColumn
import app.home.topic.TopicCard
import icons.AppIcons
import app.ui.ComposeUtils
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun TopicListContent(
    modifier: Modifier,
    viewModel: TopicViewModel,
    onNavigationToStoryList: (PageInitParam) -> Unit
) {
    // The State holder is kept, not just its value, so LoadMoreTrigger can read the latest UI
    // state from inside its running loop.
    val uiStateHolder = viewModel.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    // Passed to VisibleIndexTracker as a holder so the tracker reads the current topics rather
    // than a captured snapshot.
    val topicsHolder = viewModel.topicsFlow.collectAsState()
    val topics by topicsHolder
    val isBusy by viewModel.isBusyFlow.collectAsState()

    val listState = rememberLazyListState()

    val navigationBarsBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val listTopPadding = 12.dp
    val bottomNavHeight = 49.dp
    // Bottom padding clears the 49dp bottom navigation and the system navigation bar inset, plus
    // the same 12dp used at the top; with a 24dp inset it is 12 + 49 + 24 = 85dp.
    val listBottomPadding = listTopPadding + bottomNavHeight + navigationBarsBottom

    // Starts at 0dp and is set by onSizeChanged, so before the first measure the empty placeholder
    // has zero height.
    val listHeight = remember { mutableStateOf(0.dp) }

    // Keyed on the paging flags so the trigger restarts with fresh conditions whenever a refresh
    // or load ends or more pages become available.
    LaunchedEffect(listState, uiState.hasMore, uiState.isLoadingMore, uiState.isRefreshing) {
        LoadMoreTrigger(listState, uiStateHolder, viewModel).run()
    }

    LaunchedEffect(listState, topics) {
        VisibleIndexTracker(listState, topicsHolder, viewModel).run()
    }

    val density = LocalDensity.current

    PullToRefreshColumn(
        modifier = ComposeUtils.debugTestTag(modifier,"inspire_topic_list_collectionview")
            .fillMaxSize()
            .onSizeChanged { size ->
                updateListHeight(density, listTopPadding, listBottomPadding, listHeight, size)
            },
        iconRes = AppIcons.emptyIcon,
        refreshing = uiState.isRefreshing,
        loadingMore = uiState.isLoadingMore,
        canLoadMore = uiState.hasMore,
        enabled = isBusy,
        onPullRelease = {
            resetTopicFlag(viewModel)
        },
        onRefresh = {
            refreshTopics(viewModel)
        },
        onLoadMore = {
            loadNextTopics(viewModel)
        },
        listState = listState,
        contentPadding = PaddingValues(top = listTopPadding, bottom = listBottomPadding)
    ) {
        populateTopicList(topics, listHeight, viewModel, onNavigationToStoryList)
    }
}

private fun LazyListScope.populateTopicList(
    topics: List<TopicItem>,
    listHeight: MutableState<Dp>,
    viewModel: TopicViewModel,
    onNavigationToStoryList: (PageInitParam) -> Unit
) {
    // A single keyed placeholder item replaces the cards when there are no topics.
    if (topics.isEmpty()) {
        item(key = "topic_empty") {
            EmptyTopicItem(listHeight)
        }
    } else {
        // A null contentType puts every card in one reuse pool; keys come from topicItemKey, so
        // topic ids must be unique among non-blank ones.
        itemsIndexed(
            items = topics,
            key = ::topicItemKey,
            contentType = { _, _ -> null }
        ) { _, topic ->
            val onClick = remember(viewModel, topic) { { viewModel.onTopicClick(topic) } }
            TopicCard(topicItem = topic, onTopicClick = onClick, onNavigationToStoryList = onNavigationToStoryList)
        }
    }
}

@Composable
private fun LazyItemScope.EmptyTopicItem(listHeight: MutableState<Dp>) {
    Box(
        modifier = Modifier
            .height(listHeight.value)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(HomeStringIds.home_topic_no_content),
            color = AppTheme.colors().textColor,
            fontSize = 17.sp,
            fontWeight = FontWeight(500)
        )
    }
}

/**
 * A blank id falls back to the position. A topic with id "abc" gets "topic_abc", and one with a
 * blank id at index 3 gets "topic_3".
 */
private fun topicItemKey(index: Int, topic: TopicItem): Any {
    return "topic_" + (topic.topicId.ifBlank { null } ?: index)
}

/**
 * Launches in the view model's scope so the refresh outlives this composition, and returns Unit at
 * once, before the refresh completes.
 */
fun refreshTopics(viewModel: TopicViewModel): Unit? {
    viewModel.viewModelScope.launch {
        TopicRefresher(viewModel).refresh()
    }
    return Unit
}

/**
 * Like refreshTopics, this starts the next-page load in the view model's scope and returns without
 * waiting.
 */
fun loadNextTopics(viewModel: TopicViewModel): Unit? {
    viewModel.viewModelScope.launch {
        TopicLoadMore(viewModel).loadMore()
    }
    return Unit
}

fun resetTopicFlag(viewModel: TopicViewModel): Unit? {
    // Clears the busy flag synchronously when the pull is released, before any refresh coroutine
    // runs.
    viewModel.isBusy.value = false
    return Unit
}

// Height left for the empty placeholder once the list paddings are taken off.
private fun updateListHeight(
    density: Density,
    topPadding: Dp,
    bottomPadding: Dp,
    listHeight: MutableState<Dp>,
    size: IntSize
) {
    with(density) {
        // Converts the measured pixel height to dp and subtracts both paddings; 1600px at density
        // 2 is 800dp, and minus 12dp and 85dp that leaves 703dp.
        val calculatedHeight = size.height.toDp() - topPadding - bottomPadding
        listHeight.value = calculatedHeight
    }
}

/** The empty-list placeholder item, composed in [scope]. */
fun EmptyTopicItem(listHeight: MutableState<Dp>, scope: LazyItemScope, composer: androidx.compose.runtime.Composer, changed: Int): Any {
    // Wraps the scoped composable in a lambda, then invokes it directly with the caller's composer
    // and changed flags.
    val content: @Composable () -> Unit = { scope.EmptyTopicItem(listHeight) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
