package points

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import app.compose.widget.TitleBar
import app.lazy.Overlay
import app.lazy.ScopeEffect
import app.points.detail.LazyItemSpec
import app.points.detailcard.PointDetailCard
import app.profile.points.PointsViewModel
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import icons.AppIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.AppTheme
import zenrobex.PagerContentAdapter

/**
 * The pinecone balance and its records, one pager page per tab. [onOpenRechargeDialog] closes it
 * (back arrow or system back).
 */
@Composable
fun PointsDetailOverlay(
    ed: PointsViewModel,
    detailState: DetailState,
    onOpenRechargeDialog: () -> Unit
) {
    val pointsUiState by ed.pointsUiState.collectAsState()
    LaunchedEffect(Unit) {
        ed.loadPointsIfMissing()
    }
    BackHandler(onBack = onOpenRechargeDialog)
    val tabsState = rememberUpdatedState(LazyItemSpec.entries)
    val tabs = tabsState.value
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()
    val feedState = remember { FeedState() }
    // A tab tap is ScopeEffect's default case (renderPointPageAt): the pager scrolls to that tab.
    @Suppress("UNCHECKED_CAST")
    val onTabClick = remember(scope, pagerState) { ScopeEffect(scope, feedState, pagerState, 4) as (Int) -> Unit }
    // Drawn in the screen's overlay layer; on a main tab the navigation bar hides while it shows.
    Overlay {
    Column(
        modifier = Modifier
            .debugTestTag("points_detail_overlay")
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
    ) {
        TitleBar(
            title = stringResource(HomeStringIds.home_flavor_my_points),
            navIcon = AppIcons.back,
            onNavClick = onOpenRechargeDialog
        )
        Text(
            text = (pointsUiState.pineconesData?.total ?: 0).toString(),
            modifier = Modifier.debugTestTag("points_balance").padding(horizontal = 16.dp, vertical = 12.dp),
            color = AppTheme.colors.points,
            fontSize = 32.sp,
            fontWeight = FontWeight.W600
        )
        // The recharge panel is the Me page's own overlay: it is opened there and this overlay closes.
        Text(
            text = stringResource(HomeStringIds.home_points_recharge_now),
            modifier = Modifier.debugTestTag("points_recharge_open").padding(horizontal = 16.dp)
                .debounceClick { app.main.MainViewModels.getSyncViewModel().setReChargeDialogVisible(true); onOpenRechargeDialog() },
            color = AppTheme.colors.accent,
            fontSize = 15.sp
        )
        TabRow(selectedTabIndex = pagerState.currentPage, containerColor = AppTheme.colors.background) {
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { onTabClick(index) },
                    text = { Text(stringResource(tab.resId), color = AppTheme.colors.textPrimary) }
                )
            }
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().weight(1f),
            pageContent = PagerContentAdapter(tabsState, 1) as @Composable PagerScope.(Int) -> Unit
        )
    }
    }
}

/** A page of the records pager: the records of the tab at [page]. */
@Composable
fun renderPointPage(state: State<List<LazyItemSpec>>, scope: PagerScope, page: Int): Any {
    PointDetailCard(pointsTabType = state.value[page])
    return Unit
}

/** A tap on the tab at [page]: the pager scrolls there. */
fun renderPointPageAt(scope: CoroutineScope, feedState: FeedState, pagerState: PagerState, page: Int): Any {
    scope.launch { pagerState.animateScrollToPage(page) }
    return Unit
}

/** The tab at the selected [index], or null outside the list. */
fun onIndexSelected(state: State<List<LazyItemSpec>>, index: Int): Any? = state.value.getOrNull(index)

/** A toggle of the overlay (TaskDispatch case 21): [state]'s flag flips. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun toggleStateAction(detailState: DetailState, feedState: FeedState, state: State<Boolean>): Any {
    (state as androidx.compose.runtime.MutableState<Boolean>).value = !state.value
    return Unit
}
