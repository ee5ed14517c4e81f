/*
 * Shows the topic discovery screen, backed by a view model from MainViewModels. When the screen
 * opens, it records a page view, gives the navigation callbacks to the view model and starts a
 * TopicInitialLoader in the view model's scope. It then picks loading, error or list content from
 * the collected TopicUiState and draws a title bar over that content. The error card's retry
 * button goes through reloadTopics, which clears needsReload and starts a new loader.
 */
@file:JvmName("TopicScreenKt")

package app.topic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.analytics2.rememberPageTracker
import app.bridge.PageInitParam
import app.compose.widget.EmptyCard
import app.compose.widget.TitleBar
import app.home.topic.TopicLoadingContent
import app.main.MainViewModels
import theme.AppTheme
import app.theme.AppThemeScreen
import app.ui.ComposeUtils
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import kotlinx.coroutines.launch
import navigation.TopicKey as NavKey

@Composable
fun TopicScreen(navKey: NavKey, onNavigateToTopicDetail: (TopicItem?) -> Unit, onNavigationToStoryList: (PageInitParam?) -> Unit) {
    rememberPageTracker("topic", navKey.source)
    val globalViewModel = remember { MainViewModels.getMediaViewModel() };
    val uiState by globalViewModel.uiStateFlow.collectAsState()
    // Keyed on Unit, so this runs once each time the screen enters composition and not on
    // recomposition. The load is launched in viewModelScope, not the effect's scope, so it keeps
    // running if the screen leaves composition before the load ends.
    LaunchedEffect(Unit) {
        // The view model holds on to these lambdas after the screen is gone. Each new entry
        // overwrites them with the current ones.
        globalViewModel.topicDetailCallback = onNavigateToTopicDetail
        globalViewModel.storyListCallback = onNavigationToStoryList
        globalViewModel.viewModelScope.launch { TopicInitialLoader(globalViewModel).load() }
    }
    AppThemeScreen { TopicScreenContent(globalViewModel, onNavigationToStoryList, uiState) }
}

@Composable
private fun TopicScreenContent(
    globalViewModel: TopicViewModel,
    onNavigationToStoryList: (PageInitParam?) -> Unit,
    uiState: TopicUiState
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The branch order settles conflicts: if isLoading and isErrorPage are both true, the
        // loading content is shown.
        when {
            uiState.isLoading -> TopicLoadingContent(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(top = AddStoryDimens.titleBarHeight())
            )

            uiState.isErrorPage -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                EmptyCard(
                    modifier = Modifier.padding(horizontal = 85.dp),
                    title = androidx.compose.ui.res.stringResource(CommonStrings.common_load_failed),
                    titleColor = AppTheme.colors.textPrimary,
                    subtitle = androidx.compose.ui.res.stringResource(CommonStrings.common_check_network_retry),
                    buttonColor = AppTheme.colors.accent,
                    buttonText = androidx.compose.ui.res.stringResource(CommonStrings.common_retry),
                    buttonTextColor = AppTheme.colors.textPrimary,
                    subtitleColor = AppTheme.colors.textTertiary,
                    onButtonClick = { reloadTopics(globalViewModel) }
                )
            }

            else -> TopicListContent(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(top = AddStoryDimens.titleBarHeight()),
                viewModel = globalViewModel,
                onNavigationToStoryList = onNavigationToStoryList
            )
        }

        // Drawn last in the Box, so it sits on top. The loading and list content are pushed down
        // by the status bar plus AddStoryDimens.titleBarHeight(), so they start below it.
        TitleBar(
            modifier = Modifier.statusBarsPadding(),
            title = androidx.compose.ui.res.stringResource(HomeStringIds.home_topic_discover),
            titleSize = 20.sp
        )
    }

    ComposeUtils.FinishBackHandler()
}

// Named refreshTopics on the JVM; in Kotlin it can't share that name with TopicListContent's refreshTopics.
@JvmName("refreshTopics")
fun reloadTopics(topicViewModel: TopicViewModel): Unit? {
    // Cleared before the launch. Each call builds and launches a new TopicInitialLoader without
    // waiting for an earlier one.
    topicViewModel.needsReload = false
    topicViewModel.viewModelScope.launch { TopicInitialLoader(topicViewModel).load() }
    return Unit
}

/** The title bar's back arrow: a back press on the activity. */
fun runWithActivity(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
