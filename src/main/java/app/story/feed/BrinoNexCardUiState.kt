package app.story.feed

import app.brinonex.FeedLayoutParam
import app.brinonex.GestureType
import app.brinonex.TitledItem
import app.tabs2.TabItem

/** UI-only state for BrinoNexCard. */
data class BrinoNexCardUiState(
    val imageCardParams: FeedLayoutParam? = null,
    val makeSameImageCardParams: FeedLayoutParam? = null,

    /** 操作状态 */
    val showDeleteConfirm: Boolean = false,

    /** 分享面板 tab 列表 */
    val shareActionList: List<TabItem>? = null,

    val showReportDialog: Boolean = false,
    /** The share sheet is asked for (the card opens it and clears this). */
    val showShareSheet: Boolean = false,
    /** The comment panel is asked for (the card opens it and clears this). */
    val showCommentPanel: Boolean = false,
    /** The picture chosen on the card and whether it is shown full screen. */
    val selectedImageIndex: Int = 0,
    val isFullscreen: Boolean = false,
    // ---- Guide card state ----
    val showGuideDialog: Boolean = false,
    val guideType: GestureType = GestureType.NONE,
    /** 是否允许故事滑动 */
    val allowStorySlide: Boolean = true,
    val showSavePreviewDialog: Boolean = false,
    val showMakeSameLoading: Boolean = false,
    val showVisibilitySettingsSheet: Boolean = false,
    val inspirationBarState: TitledItem? = null,
    val videoSavePhase: SaveStatus = SaveStatus.IDLE,
    val videoSaveStartedAtMs: Long = 0L,
) {
    /** [imageCardParams] under the name the gesture guide's effect reads the card's layout by. */
    val layout: FeedLayoutParam? get() = imageCardParams

    /** [videoSavePhase] under the name the save progress collector (LaunchedEffectBlock kind 18) reads it by. */
    val saveStatus: SaveStatus get() = videoSavePhase
}

/** [BrinoNexCardUiState.copy] under the save progress collector's (LaunchedEffectBlock kind 18) names for [BrinoNexCardUiState.videoSavePhase] and [BrinoNexCardUiState.videoSaveStartedAtMs]. */
fun BrinoNexCardUiState.copy(saveStatus: SaveStatus, saveProgress: Long): BrinoNexCardUiState =
    copy(videoSavePhase = saveStatus, videoSaveStartedAtMs = saveProgress)
