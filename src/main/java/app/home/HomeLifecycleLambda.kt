/*
 * Suspend callback that runs one of two lifecycle routines on the feed view model, chosen by mode.
 * Mode 0 starts the home screen: it tags the report context with the tab play source, sets
 * pendingFromShare from two guide-store checks and loads initial data. For a logged-out user whose
 * config forces login, it then dispatches navigation to login. Any other mode clears stories,
 * loading state, selection, scroll target and quit time, and cancels prefetching.
 */
package app.home

import app.bridge.LoginInitParam
import feed.groupleave.GuideStore
import logging.AppLogger
import prefetch.PreFetchStoryResHelper
import ltyb.UserSession
import kotlinx.coroutines.flow.update
import navigation.toNavigationAction

class HomeLifecycleLambda(
    private val viewModel: HomeFeedViewModel,      // 持有外部依赖
    private val mode: Int                           // 0 = 初始化, 1 = 重置
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (mode) {
            0 -> { // HomeScreen 初始化
                AppLogger.info("HomeScreen", "HomeScreen初始化")

                viewModel._feedsReportContext.update {
                    it.copy(playSource = "tab")
                }

                // 直接访问外部属性
                viewModel.pendingFromShare = GuideStore.shouldShowGuide().not() || !GuideStore.isGuideDismissed()
                AppLogger.info("HomeScreen", "开始加载初始数据")
                viewModel.loadInitialData()
                if (!UserSession.isLoggedIn()) {
                    val config = viewModel.initialLazy.value.config.value
                    // Login is forced only when both config flags are true, and a logged-in user
                    // never reaches this check.
                    if (config.needForceLogin && config.useForceLoginLogic) {
                        viewModel.navigatorLazy.value.dispatch(
                            LoginInitParam(
                                loginEntrance = "feed",
                                source = "feed"
                            ).toNavigationAction()
                        )
                    }
                }
            }

            else -> { // HomeViewModel.resetHomeData()
                AppLogger.info("HomeViewModel", "resetHomeData: 开始重置HomeData")

                // 直接访问外部属性
                viewModel.storiesStateFlow.update { emptyList() }
                // A fresh HomeUiState has isLoading and manualHasNext both true, so the screen
                // returns to its initial loading state.
                viewModel.loadingStateFlow.update { HomeUiState() }
                viewModel.hasInitialized = false

                viewModel.curSelectedIndex = -1
                viewModel.targetScrollIndexFlow.update { null }
                viewModel.lastQuitFeedTime = 0

                viewModel.preFetchStoryResHelperLazy.value.job?.cancel()
                viewModel.preFetchStoryResHelper.range = PreFetchStoryResHelper.Range()

                AppLogger.info("HomeViewModel", "resetHomeData: 重置完成，hasInitialized=false, hasNext=true, lastFeedLoadTime=0")
            }
        }
    }
}
