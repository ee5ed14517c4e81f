package follow

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.compose.widget.TitleBar
import app.tabs.FollowTabPage
import app.tabs.PagerItemComposable
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import app.ui.debugTestTag
import icons.AppIcons
import kotlinx.coroutines.launch
import ltyb.UserSession
import theme.AppTheme

/**
 * Friends / following / followers of [uid], one tab each (friends only on the own list), swiped
 * or picked from the tab row. [initialTabId] is a relation type ("friend", "following",
 * "follower"); null opens the first tab.
 */
@Composable
fun FollowListScreen(source: String, uid: String, initialTabId: String?) {
    rememberPageTracker("follow_list", source)
    val viewModel: FollowListViewModel = viewModel(key = "FollowList_$uid")
    // Back (the arrow, or bad arguments) runs DraftTaskInvoker's case 2 on the activity.
    val onBack = DraftTaskInvoker(LocalActivity.current as? ComponentActivity, 2) as () -> Unit
    LaunchedEffect(uid) {
        val listType = if (uid == UserSession.userId) "mine" else "other"
        viewModel.initialize(listType, uid, initialTabId, onBack)
    }
    val state by viewModel.state.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
    ) {
        TitleBar(navIcon = AppIcons.back, onNavClick = onBack)
        val tabs = state.tabList
        if (tabs.isEmpty()) return@Column
        val pagerState = rememberPagerState(initialPage = state.selectedIndex) { tabs.size }
        val scope = rememberCoroutineScope()
        LaunchedEffect(pagerState.currentPage) { viewModel.setTotalCount(pagerState.currentPage) }

        val onTabClick: (Int) -> Unit = { index -> scope.launch { pagerState.animateScrollToPage(index) } }
        Row(modifier = Modifier.fillMaxWidth().height(44.dp), verticalAlignment = Alignment.CenterVertically) {
            tabs.forEachIndexed { index, type ->
                // One tab: PagerItemComposable's kind 0 draws its title and underline.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .debugTestTag("follow_tab_${type.relationType}"),
                    contentAlignment = Alignment.Center,
                ) {
                    PagerItemComposable(tabs, index, pagerState, onTabClick, 0, 0).invoke(currentComposer, 0)
                }
            }
        }
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val type = tabs[page]
            FollowTabPage(
                tabType = type,
                tabData = state.tabDataCache[type] ?: FollowTabData(),
                onRetryClick = { viewModel.retry(it) },
                onRefresh = { viewModel.refresh(it) },
                onLoadMore = { viewModel.loadMore(it) },
                ignoreUserClick = { user -> viewModel.openUserProfile("follow_list", user) },
                ignoreUserLongClick = { user -> viewModel.toggleFollow(user, type) },
            )
        }
    }
}

/** A state holding the given list. */
fun createFollowState(items: List<*>): MutableState<List<*>> = mutableStateOf(items)
