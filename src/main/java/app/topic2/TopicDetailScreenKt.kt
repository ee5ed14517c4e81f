/*
 * Shows the topic detail page: it records a page visit, gets the screen's TopicDetailViewModel,
 * hands it the init parameters once per distinct initParam, then draws the content under a title
 * bar. Loading and state live in the view model, and the title bar's back arrow goes to the
 * activity's back dispatcher.
 */
@file:JvmName("TopicDetailScreenKt")

package app.topic2

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.bridge.StoryListParam
import app.bridge.TopicInitParam
import app.compose.widget.LiquidIconStyle
import app.compose.widget.TitleBar
import icons.AppIcons
import app.theme.AppThemeScreen
import org.json.JSONObject
import theme.AppTheme

/**
 * Topic Detail Screen
 */
@Composable
fun TopicDetailScreen(
    initParam: TopicInitParam,
    onNavigationToStoryList: (StoryListParam) -> Unit,
) {
    // Type "inspiration" tracks the page as "inspiration_aggregation" with a JSON block holding
    // req_id (empty when reqId is null); any other type tracks "topic_detail" with no block.
    val isInspiration = initParam.type == "inspiration"
    rememberPageTracker(
        pageName = if (isInspiration) "inspiration_aggregation" else "topic_detail",
        source = initParam.source,
        sourceBlock = { if (isInspiration) JSONObject().put("req_id", initParam.reqId ?: "") else null },
    )

    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // get the same one.
    val viewModel: TopicDetailViewModel = viewModel()
    // When no owner is provided this is null, and the back click does nothing.
    val activity = LocalOnBackPressedDispatcherOwner.current

    // Keyed on initParam, so initialize runs on entry and again only for an unequal initParam, not
    // on every recomposition.
    LaunchedEffect(initParam) {
        viewModel.initialize(initParam, onNavigationToStoryList)
    }

    AppThemeScreen {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .statusBarsPadding(),
        ) {
            TopicDetailContent(viewModel)
            // Box draws children in order, so the title bar sits over the content.
            TitleBar(
                Modifier.background(
                    brush = Brush.verticalGradient(
                        colors = listOf(AppTheme.colors.background, AppTheme.colors.surface),
                    )
                ),
                navIcon = AppIcons.navigationIcon(),
                navIconStyle = LiquidIconStyle.WhiteLiquid,
                onNavClick = { activity?.onBackPressedDispatcher?.onBackPressed() },
            )
        }
    }
}

/** The title bar's back arrow: a back press on the activity. */
fun handleBackPress(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
