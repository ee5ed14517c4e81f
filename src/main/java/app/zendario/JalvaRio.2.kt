/*
 * Helper functions for a card-based creator screen, covering background colour, back navigation,
 * layout measurement and swipe handling. During a pager swipe the background colour is blended
 * between the current card's colour and its neighbour's, with each card's colour resolved by
 * getCardColor. The back handler reads the view model's UI state flow and chooses a destination
 * from the current page and the generation and queue statuses. Once the card area is measured, the
 * sizes are written into shared Compose state, and snap anchors and top and bottom card parameters
 * are derived from them.
 */
package app.zendario

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import cardlayout.BottomCardLayoutCalculator
import cardlist.CardType
import cardlist.CreatorCard
import cardmodel.AiImageData
import zendario.state.BottomCardHeightParams
import colorutil.ColorParser
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.common.bean.wss.ProjectBackgroundRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.data.ImageData
import app.creator.param.CreatorInitParam
import app.creator.param.DraftContentType
import zendario.state.ZendaRioUiState
import zendario.state.QueueState
import creatorstate.SnapAnchors
import zendario.state.TaskStatus
import creatorstate.TopCardLayoutParams
import kotlinx.coroutines.flow.update
import layout.TopCardLayoutCalculator
import logging.AppLogger
import app.main.MainViewModels
import colorutil.Palette
import app.story.model.StoryType
import app.theme.AppThemeScope
import kotlin.math.abs

// 背景色：根据当前页与滑动偏移，在相邻卡片颜色之间插值
private fun getBackgroundColor(
    cards: List<CreatorCard>,
    pagerState: PagerState,
    aiImages: State<List<AiImageData>>,
    imageList: State<List<ImageData>>
): Color {
    // Blending only happens when both AI images and cards exist; otherwise the first image's
    // render-info colour is used, or the palette background if there is none.
    if (aiImages.value.isNotEmpty() && cards.isNotEmpty()) {
        val currentPage = pagerState.currentPage
        val offsetFraction = pagerState.currentPageOffsetFraction
        val currentColor = getCardColor(cards, imageList, currentPage)
        // Offsets under 0.01 count as settled, so no blend is done while the pager is at rest.
        if (abs(offsetFraction) < 0.01f) {
            return currentColor
        }
        // A positive offset blends toward the next page and a negative one toward the previous
        // page. For example, page 2 with offset -0.3 gives target page 1 and fraction 0.3, so the
        // colour is 30% of the way toward page 1's colour.
        val (targetPage, fraction) = when {
            offsetFraction > 0f -> (currentPage + 1) to offsetFraction
            offsetFraction < 0f -> (currentPage - 1) to abs(offsetFraction)
            else -> currentPage to 0f
        }
        // The target can fall outside the list (page -1 or one past the end); getCardColor then
        // finds no card via getOrNull and returns the fallback colour.
        return lerp(currentColor, getCardColor(cards, imageList, targetPage), fraction)
    }
    return imageList.value.firstOrNull()?.renderInfo?.toComposeColor() ?: Palette.background
}

private fun getCardColor(
    cards: List<CreatorCard>,
    imageList: State<List<ImageData>>,
    index: Int
): Color {
    // With no cards this returns the same colour as the no-data branch of getBackgroundColor.
    if (cards.isEmpty()) {
        return imageList.value.firstOrNull()?.renderInfo?.toComposeColor() ?: Palette.background
    }
    val card = cards.getOrNull(index)
    // The fallback comes from the first image's themeColor, with the given integer default passed
    // to ColorParser for when that value is missing.
    val fallbackColor = ColorParser.parseColor(imageList.value.firstOrNull()?.themeColor, -7829368)
    return when (card?.type) {
        CardType.IMAGE -> {
            val image = card?.image
            val backgroundColor = image?.backgroundColor
            val themeColor = image?.imageInfo?.themeColor
            // For image cards, the image's backgroundColor takes precedence over
            // imageInfo.themeColor, and each is parsed against the fallback.
            if (backgroundColor != null) {
                Color(ColorParser.parseColor(backgroundColor, fallbackColor))
            } else if (themeColor != null) {
                Color(ColorParser.parseColor(themeColor, fallbackColor))
            } else {
                Color(fallbackColor)
            }
        }
        // Text cards, unknown types and out-of-range indices all use the fallback colour.
        CardType.TEXT -> Color(fallbackColor)
        else -> Color(fallbackColor)
    }
}

// 文字入口：ViewModel 的入口类型或初始参数的项目类型为 TEXT
private fun isTextEntrance(viewModel: ZendaRioViewModel, initParam: CreatorInitParam?): Boolean {
    // Either source reporting TEXT is enough to count as a text entrance.
    return viewModel.entranceType == ProjectType.TEXT.value ||
        ZendaRioViewModel.projectTypeOf(initParam) == ProjectType.TEXT.value
}

// 返回键处理：剧本工作流中按当前页与生成状态决定去向，否则退出创作页
private fun handleBackPressed(
    viewModel: ZendaRioViewModel,
    focusManager: FocusManager,
    uiState: State<ZendaRioUiState>
) {
    if (uiState.value.inStoryWorkflow) {
        val uiStateFlow = viewModel.uiStateFlow
        val curPage = uiStateFlow.value.curPage
        val queueStatus = uiStateFlow.value.queueStatus
        val generateStatus = uiStateFlow.value.generateStatus
        AppLogger.log(
            "ZendaRioViewModel",
            "handleBackEvent: curPage = $curPage, queueStatus = $queueStatus, generateStatus = $generateStatus"
        )
        // Page checks come first, so on the add-story and preview pages the generation status is
        // never consulted.
        if (curPage == StoryType.ADD_STORY_TYPE) {
            viewModel.backToCreatorHome()
        } else if (curPage == StoryType.PREVIEW_TYPE) {
            // Draft items go straight back to creator home instead of leaving the preview.
            if (viewModel.initParam?.contentType == DraftContentType.DRAFT_ITEM) {
                viewModel.backToCreatorHome()
            } else {
                viewModel.leavePreview()
            }
        } else if (uiStateFlow.value.generateStatus == TaskStatus.STATUS_UNKNOWN) {
            // With an unknown status, a queued task exits directly; otherwise only the
            // showExitConfirm flag is set, leaving the decision to a confirmation.
            if (uiStateFlow.value.queueStatus == QueueState.QUEUING) {
                viewModel.backToCreatorHome()
            } else {
                uiStateFlow.update { it.copy(showExitConfirm = true) }
            }
        } else if (uiStateFlow.value.generateStatus == TaskStatus.STATUS_START) {
            // A running generation is flagged as background work and the project id is sent over
            // the socket before the tip is shown and the page is left.
            viewModel.isBackgroundGeneration = true
            WebSocketProxy.sendMessage(ProjectBackgroundRequest(viewModel.projectId.value))
            BackgroundGenerationTip.show()
            if (viewModel.initParam?.contentType == DraftContentType.DRAFT_ITEM) {
                viewModel.backToCreatorHome()
            } else {
                viewModel.jumpToHome(null)
            }
        } else {
            // For any other status the background flag is cleared, yet the background request is
            // still sent before returning home.
            viewModel.isBackgroundGeneration = false
            WebSocketProxy.sendMessage(ProjectBackgroundRequest(viewModel.projectId.value))
            viewModel.backToCreatorHome()
        }
    } else {
        // Outside the workflow, focus is cleared and the view model is unregistered and cleaned up
        // before onBack receives the initial parameters.
        focusManager.clearFocus()
        MainViewModels.getProgressViewModel().removeZendaRioViewModel(viewModel)
        viewModel.cleanUp()
        viewModel.onBack?.invoke(viewModel.initParam)
    }
}

// 卡片区域尺寸就绪后，计算吸附位置与上下卡片布局参数
private fun onCardAreaMeasured(
    widthState: MutableIntState,
    heightState: MutableIntState,
    bottomPaddingState: MutableIntState,
    topPaddingState: MutableIntState,
    snapAnchorsState: MutableState<SnapAnchors>,
    bottomCardParamsState: MutableState<BottomCardHeightParams>,
    topCardParamsState: MutableState<TopCardLayoutParams>,
    width: Int,
    height: Int,
    bottomPadding: Int,
    topPadding: Int
) {
    widthState.intValue = width
    heightState.intValue = height
    bottomPaddingState.intValue = bottomPadding
    topPaddingState.intValue = topPadding
    // 可用高度三等分，取 1/3 与 2/3 处作为吸附位置
    val step = (height - bottomPadding - topPadding) / 3.0f
    val top = topPadding.toFloat()
    val anchors = listOf(step + top, step * 2.0f + top)
    val range = anchors.last() - anchors.first()
    snapAnchorsState.value = SnapAnchors(anchors, range)
    val calculated = BottomCardLayoutCalculator.calculate(width, height, bottomPadding, topPadding)
    bottomCardParamsState.value = BottomCardHeightParams().apply {
        collapsedHeight = calculated.collapsedHeight
        expandedHeight = calculated.expandedHeight
        // The calculator's bottom offset is shifted up by the bottom padding.
        bottomOffset = calculated.bottomOffset + bottomPadding
    }
    // This reads the anchors stored just above, so it must run after them.
    topCardParamsState.value = TopCardLayoutCalculator.calculateTopCardLayoutParams(
        width,
        height,
        bottomPadding,
        snapAnchorsState.value
    )
}

private fun markDragged(draggedState: MutableState<Boolean>, delta: Float) {
    draggedState.value = true
}

// 滑动结束：预览页滑到最左进入对话页，滑到最右回到第一张预览
private fun onSwipeSettled(curPage: StoryType, viewModel: ZendaRioViewModel, progress: Float) {
    // Only exactly 0 or exactly 1 triggers navigation, and only on the preview page; the swiping
    // flag is cleared in every case.
    if (progress == 0f && curPage == StoryType.PREVIEW_TYPE) {
        viewModel.switchPage(StoryType.AI_CHAT_TYPE)
    } else if (progress == 1f && curPage == StoryType.PREVIEW_TYPE) {
        viewModel.selectPreviewPage(0)
    }
    viewModel.setSwiping(false)
}

// 主题内容：全屏的共享元素过渡布局
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun AppThemeScope.ZendaRioThemedContent(content: @Composable SharedTransitionScope.() -> Unit) {
    // The content lambda runs with SharedTransitionScope as its receiver, so children can use
    // shared-element modifiers.
    SharedTransitionLayout(modifier = Modifier.fillMaxSize()) {
        content()
    }
}
