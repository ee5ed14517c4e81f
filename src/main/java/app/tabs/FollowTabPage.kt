/*
 * Renders one follow-list tab and picks one of four states from FollowTabData: a loading skeleton,
 * an error card with retry, a header-plus-users list with pull-to-refresh and paging, or an
 * empty-list message. Loading is checked before error, so a tab flagged as both shows the
 * skeleton. Every callback receives the tab's FollowType, so one set of handlers can serve several
 * tabs. The top-level helpers at the end forward a callback with the tab type, supply no-op user
 * clicks and build the same 20 skeleton rows.
 */
package app.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.bean.user.FollowType
import com.callelor.moment.home.HomeStringIds

import app.compose.widget.EmptyCard
import app.compose.widget.PullToRefreshColumn
import app.feed.gesture.ImageLoadingCard
import follow.FollowTabData
import icons.AppIcons
import theme.AppTheme

/**
 * In the skeleton state only the top and bottom of values are applied, while the list state passes
 * the whole PaddingValues as content padding.
 */
@Composable
fun FollowTabPage(
    values: PaddingValues = PaddingValues(0.dp),
    tabType: FollowType,
    tabData: FollowTabData,
    onRetryClick: (FollowType) -> Unit,
    onRefresh: (FollowType) -> Unit,
    onLoadMore: (FollowType) -> Unit,
    ignoreUserClick: (user: BaseUserInfo) -> Unit = {},
    ignoreUserLongClick: (user: BaseUserInfo) -> Unit = {},
) {
    val density = LocalDensity.current
    if (tabData.isLoading) {
        Box (Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    top = values.calculateTopPadding(),
                    bottom = values.calculateBottomPadding()
                ),
                userScrollEnabled = false
            ) {
                // The 20 rows have no content and scrolling is off, so they only fill the list
                // while ImageLoadingCard draws at the top-start corner of the Box.
                items(count = 20, key = { "follow_skeleton_$it" }) {
                }
            }
            // The window's container width in pixels is converted to dp with the current density,
            // so 1080 px at density 3 gives 360 dp.
            ImageLoadingCard(density.run { LocalWindowInfo.current.containerSize.width.toDp() })
        }
    } else if (tabData.isError) {
        Box (Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The retry button hands the tab type back, so the caller knows which tab to reload.
            EmptyCard(
                modifier = Modifier
                    .padding(horizontal = 85.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                iconRes = 0,
                title = stringResource(CommonStrings.common_load_failed),
                titleColor = AppTheme.colors.primaryText,
                subtitle = stringResource(CommonStrings.common_check_network_retry),
                subtitleColor = AppTheme.colors.secondaryText,
                buttonText = stringResource(CommonStrings.common_retry),
                buttonTextColor = AppTheme.colors.primaryText,
                buttonColor = AppTheme.colors.accent,
                onButtonClick = { onRetryClick(tabType) }
            )
        }
    } else {
        // An empty users list falls through to the centred message rather than a list holding only
        // the header.
        if (tabData.users.isNotEmpty()) {
            val lazyList = rememberLazyListState()
            val isLoadingMore = tabData.isRefreshing
            // The effect restarts whenever tabType or the refreshing flag changes. snapshotFlow
            // emits only when the last visible index changes. The header takes index 0, so with 10
            // users the last user sits at index 10, and 10 >= users.size calls onLoadMore. An
            // empty layout yields 0, which never reaches a non-empty size.
            LaunchedEffect(tabType, isLoadingMore) {
                // Asks for the next page once the last user row (after the header) is visible.
                snapshotFlow { lazyList.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                    .collect { lastVisibleIndex ->
                        if (lastVisibleIndex >= tabData.users.size) {
                            onLoadMore(tabType)
                        }
                    }
            }

            // The refreshing spinner follows tabData.isRefreshing. Pull and load-more are enabled
            // only by tabData's own flags, and every action is forwarded with the tab type.
            PullToRefreshColumn(
                modifier = Modifier.fillMaxSize(),
                iconRes = AppIcons.refreshIcon,
                pullEnabled = tabData.refreshEnabled,
                canLoadMore = tabData.loadMoreEnabled,
                refreshing = isLoadingMore,
                onRefresh = { onRefresh(tabType) },
                onLoadMore = { onLoadMore(tabType) },
                listState = lazyList,
                contentPadding = values,
                content = {
                    item (key = "follow_header") {
                        // The header is always item 0, which shifts every user index up by one.
                        FollowHeader(tabData.header)
                    }
                    tabData.users.takeUnless { it.isEmpty() }?.let { userList ->
                        itemsIndexed(
                            items = userList,
                            key = { _, user -> "follow_${user.userId}" },
                        ) { index, user ->
                            FollowItem(
                                user = user,
                                relationType = tabType.relationType,
                                onClick = { ignoreUserClick(user) },
                                onFollowerClick = { ignoreUserLongClick(user) }
                            )
                        }
                    }
                }
            )
        } else {
            // The empty message is formatted with the tab type's desc, so each tab names its own
            // relation.
            Box (Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(HomeStringIds.home_follow_empty_list,tabType.desc),
                    color = AppTheme.colors.primaryText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}

/**
 * Calls the callback with the tab type and returns its result, which is Unit, typed as Any.
 */
fun invokeRetry(onRetryClick: (FollowType) -> Unit, tabType: FollowType): Any = onRetryClick(tabType)

/**
 * Same forwarding as invokeRetry, but for the load-more callback.
 */
fun invokeLoadMore(onLoadMore: (FollowType) -> Unit, tabType: FollowType): Any = onLoadMore(tabType)

/**
 * Same forwarding as invokeRetry, but for the refresh callback.
 */
fun invokeRefresh(onRefresh: (FollowType) -> Unit, tabType: FollowType): Any = onRefresh(tabType)

/** Default user click of the follow tab: ignored. */
fun ignoreUserClick(user: com.callelor.moment.common.bean.user.BaseUserInfo): Any = Unit

/** Key of the skeleton row [index]. */
fun skeletonItemKey(index: Int): Any = "follow_skeleton_$index"

/** Default user long click of the follow tab: ignored. */
fun ignoreUserLongClick(user: com.callelor.moment.common.bean.user.BaseUserInfo): Any = Unit

/** The skeleton list: 20 empty placeholder rows. Each key includes its index, so all 20 keys stay distinct. */
fun addSkeletonItems(scope: androidx.compose.foundation.lazy.LazyListScope): Any {
    // Keys run from follow_skeleton_0 to follow_skeleton_19, matching the inline skeleton rows in
    // FollowTabPage.
    scope.items(count = 20, key = { skeletonItemKey(it) }) { }
    // Returns Unit typed as Any, like the other helpers.
    return Unit
}
