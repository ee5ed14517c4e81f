/*
 * Shows a topic's detail screen as a two-column pull-to-refresh grid, with a floating join button
 * laid over its bottom edge. The grid holds a full-width topic header followed by the story cards.
 * State comes in from the view model's ui, stories, can-load-more and loading flows, and user
 * actions go back through the view model extensions at the end of the file. Three effects watch
 * the grid: one scrolls to the current story, one reports the visible stories' positions in
 * batches, and one asks for the next page once the end is reached. Without a topic item, one
 * placeholder, sized from the grid's measured height, takes the place of the header and the
 * stories.
 */
@file:JvmName("TopicDetailContentKt")

package app.topic2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import avatar.avatarBorder
import design.unfollowIconBg
import follow.followTextColor
import app.topicdetail.widget.TopicDetailHeader
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import app.compose.widget.PullToRefreshGrid
import ltyb.UserSession
import shadow.commonShadow
import com.callelor.moment.common.bean.user.BaseStory
import home.feed.BaseStoryCard
import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag

@Composable
fun TopicDetailContent(
    viewModel: TopicDetailViewModel,
) {
    // Each collected flow recomposes this function when it emits; the refresh flag is not a flow
    // of its own but comes from the ui state.
    val uiState by viewModel.uiState.collectAsState()
    val storiesState by viewModel.storiesState.collectAsState()
    val canLoadMore by viewModel.canLoadMoreState.collectAsState()
    val isLoading by viewModel.isLoadingState.collectAsState()
    // The flag is a key of the load-more effect, so a change in the refresh state restarts that
    // effect with the new value.
    val isRefreshing = uiState.isRefreshing

    val gridState = rememberLazyGridState()


    // Starts at zero and is set only in the grid's onSizeChanged, so the empty placeholder has no
    // height until the first measure.
    var headerHeight by remember { mutableStateOf(0.dp) }
    val topBarHeight = AddStoryDimens.topBarHeight()
    // Matches the button's own layout (13dp bottom padding, button height, navigation bar inset),
    // so the last grid row ends above the floating button; with a 48dp button and a 24dp inset
    // this is 85dp.
    val bottomNavigationHeight = 13.dp +
        (AddStoryDimens.bottomButtonHeight() + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    // Used in onSizeChanged to turn the measured pixel height into dp.
    val density = LocalDensity.current

    // 当前用户资料，用于底部按钮头像
    val currentProfile = remember { UserSession.currentProfile() }

    // Read as a plain property and used only as an effect key; the effect reads it again, and a
    // null value means no scroll.
    val currentStoryIndex = viewModel.currentStoryIndex

    // 定位到当前故事
    LaunchedEffect(storiesState, currentStoryIndex) {
        val index = viewModel.currentStoryIndex ?: return@LaunchedEffect
        // The check skips indices that are out of range for the current list, such as a remembered
        // index from before a refresh shortened it.
        if (index in storiesState.indices) {
            // 第一项为头部
            gridState.scrollToItem(index + 1)
        }
    }

    // Items Update 监听
    LaunchedEffect(gridState, storiesState) {
        // The effect restarts when the story list changes, so the lambda never maps grid indices
        // against a stale list.
        snapshotFlow {
            // The header sits at grid index 0 and maps to story index -1, which getOrNull turns
            // into null. For example, visible grid items 0, 1 and 2 give stories 0 and 1 with
            // positions 1 and 2.
            gridState.layoutInfo.visibleItemsInfo
                .mapNotNull { item ->
                    val index = item.index - 1 // 第一项为头部
                    // Visible grid indices with no story at that position are dropped. Positions
                    // sent onward are the story index plus one.
                    storiesState.getOrNull(index)?.let { story ->
                        // 使用 storyId 直接创建 BajTock，客户端生成
                        BajTock(
                            storyId = story.storyId,
                            position = index + 1 // 位置从1开始
                        )
                    }
                }
        }.collectLatest { batchItems ->
            if (batchItems.isNotEmpty()) {
                // Runs for each emitted batch that holds at least one story; collectLatest drops a
                // batch still being handled when a newer one arrives.
                viewModel.submitBatchExposeStoryPosition(batchItems)
            }
        }
    }

    // 监听到底部加载更多
    LaunchedEffect(
        gridState,
        canLoadMore,
        isLoading,
        isRefreshing,
    ) {
        // Reads the last visible index, the total item count and the viewport end offset, and
        // emits again only when one of the three changes.
        snapshotFlow { 
            val layoutInfo = gridState.layoutInfo
            // The filter passes only when the last visible item is the grid's last item and the
            // viewport end is at least 90% of that item's height. For example, a 200px last item
            // needs an end offset of 180 or more.
            Triple(
                layoutInfo.visibleItemsInfo.lastOrNull()?.index,
                layoutInfo.totalItemsCount,
                layoutInfo.viewportEndOffset
            )
        }.distinctUntilChanged()
            .filter { (lastIndex, totalCount, viewportEnd) ->
                lastIndex != null && totalCount > 0 && 
                lastIndex >= totalCount - 1 && 
                viewportEnd >= gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.size?.height?.times(0.9f) ?: 0f
            }
            .collectLatest {
                // These flags are captured when the effect starts, and they are its keys. When
                // loading ends, the effect restarts and emits the current layout again, so a list
                // that is still scrolled to the end asks for the next page without another scroll.
                if (!isRefreshing &&
                    !isLoading &&
                    canLoadMore
                ) {
                    viewModel.onLoadMore()
                }
            }
    }

    // The Box stacks the grid and the floating button, so the button draws over the grid content.
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The refresh and load indicators follow the view model's flags. The top and bottom
        // content padding keep items clear of the top bar and the button.
        PullToRefreshGrid(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { size ->
                    // 计算空内容区域高度：
                    // 总高度 - 顶部内边距 - 底部按钮区域高度

                    headerHeight = with(density) { size.height.toDp() } -
                                topBarHeight -
                                bottomNavigationHeight

                },
            columns = GridCells.Fixed(2),
            topEnabled = isRefreshing,
            bottomEnabled = isLoading,
            hasBottomContent = canLoadMore,
            onRefresh = {
                viewModel.onRefresh()
            },
            state = gridState,
            contentPadding = PaddingValues(8.dp, topBarHeight, 8.dp, bottomNavigationHeight),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With no topic item, only the placeholder is shown, even when stories are already
            // loaded.
            val topicItem = uiState.topicItem
            if (topicItem != null) {
                // 头部（占满两列）
                item(span = { GridItemSpan(2) }) {
                    TopicDetailHeader(
                        topicId = topicItem.topicId,
                        title = topicItem.title,
                        description = topicItem.fullIntro,
                        showBanner = uiState.enableShowTopicBanner,
                        banner = topicItem.banner,
                        onBannerClick = {
                            viewModel.onBannerClick()
                        },
                    )
                }

                // 故事列表
                items(
                    items = storiesState,
                    key = { it.storyId }, // 使用故事 ID 作为唯一 key
                ) { story ->
                    BaseStoryCard(
                        story = story,
                        showViews = false,
                        onClick = {
                            viewModel.onStoryClick(story)
                        },
                    )
                }
            } else {
                // 没有 topicItem 时显示空内容
                item {
                    // Resolves to the private LazyGridItemScope extension, because the item lambda
                    // has that scope as its receiver.
                    EmptyContent(headerHeight)
                }
            }
        }

        // 底部按钮
        if (uiState.enableShowBottomButton) {
            // The outer padding and the navigation bar inset are applied before the fixed height,
            // shadow and background, so the visible button sits 13dp above the inset. The 14dp
            // horizontal padding comes after the background, so it pads the button's content
            // inside it.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 13.dp
                    )
                    .navigationBarsPadding()
                    .height(AddStoryDimens.bottomButtonHeight())
                    .widthIn(min = 180.dp)
                    .commonShadow()
                    .unfollowIconBg()
                    .debugTestTag("inspire_topic_action_button")
                    .padding(horizontal = 14.dp)
                    .debounceClick {
                        viewModel.onJoinClick()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The profile is remembered once per composition, so a later avatar change is not
                // picked up here; the possibly null avatar goes straight to getAvatarRes.
                AsyncImage(
                    model = getAvatarRes(currentProfile?.avatar),
                    contentDescription = "User Avatar",
                    modifier = Modifier
                        .avatarBorder()
                        .size(28.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )

                // The string resource is used when there is no topic item or it has no button
                // text.
                val buttonTitle = uiState.topicItem?.buttonText ?: stringResource(HomeStringIds.home_topic_make_same)
                Text(
                    text = buttonTitle,
                    modifier = Modifier.padding(start = 8.dp).weight(1f, fill = false),
                    color = followTextColor(false),
                    fontSize = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.W600,
                    maxLines = 1,
                )
            }
        }
    }
}

/** The topic's story list, read from its state. */
fun topicStories(stories: androidx.compose.runtime.State<*>): Any? = stories.value

/** The header's span: the whole row. */
fun fullRowSpan(scope: LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

/**
 * Gives the same key as the grid's items call, the story ID.
 */
fun storyKey(story: BaseStory): Any = story.storyId

/** The grid's empty item while there is no topic: the no-content text, as tall as the free area. */
fun EmptyContent(headerHeightState: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>, scope: LazyGridItemScope, composer: androidx.compose.runtime.Composer, changed: Int): Any {
    // The wrapper reads the state's value only when the lambda runs, so each call uses the latest
    // measured height.
    val content: @Composable () -> Unit = { scope.EmptyContent(headerHeightState.value) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** The banner's click: opens the topic's jump target. */
fun TopicDetailViewModel.onBannerClick(): Any {
    // Launched on viewModelScope, so the work runs for the view model's lifetime rather than the
    // composition's. onJoinClick builds the same lambda with 1 instead of 0.
    viewModelScope.launch { TopicJumpLambda(0, this@onBannerClick).invoke() }
    return Unit
}

fun TopicDetailViewModel.onLoadMore(): Any {
    // Called by the load-more effect only when the grid is not refreshing, not loading, and can
    // load more.
    loadMoreData(false)
    return Unit
}

/** Pull to refresh: reloads the topic and the first page of its stories. */
fun TopicDetailViewModel.onRefresh(): Any {
    // Runs on viewModelScope, like the other actions.
    viewModelScope.launch { RefreshTopicLambda(this@onRefresh).invoke() }
    return Unit
}

/** The bottom button: make a story for this topic. */
fun TopicDetailViewModel.onJoinClick(): Any {
    // Same lambda as the banner click, built with 1 instead of 0.
    viewModelScope.launch { TopicJumpLambda(1, this@onJoinClick).invoke() }
    return Unit
}

@Composable
private fun LazyGridItemScope.EmptyContent(headerHeight: androidx.compose.ui.unit.Dp) {
    // The Box fills the cell's width and takes the height given, so the text is centred in the
    // free area between the top bar and the button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(HomeStringIds.home_topic_no_content),
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            color = AppTheme.colors.textSub
        )
    }
}
