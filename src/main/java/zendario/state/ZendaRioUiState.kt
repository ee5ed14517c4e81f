package zendario.state

import com.callelor.moment.common.bean.wss.AdviceItem
import app.messagetypes.MellaZoCardState
import app.story.model.StoryType

/**
 * AI 创作页面 UI 状态
 */
data class ZendaRioUiState(
    // region Base
    /** 当前对话输入模式 */
    val userInputType: InputMode = InputMode.KEYBOARD,
    /** 分页卡片数据列表 */
    val pageCardDataList: List<MellaZoCardState> = emptyList(),
    /** 全局返回事件拦截控制 */
    val handlerBackEvent: Boolean = true,
    // endregion

    // region Base Dialog Control
    /** 反馈弹窗显隐状态 */
    val showFeedBackDialog: Boolean = false,
    /** 退出确认弹窗显隐状态 */
    val showExitDialog: Boolean = false,
    /** 提示弹窗内容 */
    val tipsDialogContent: String? = null,
    /** 每日绘图限额提示内容 */
    val dailyImageLimitContent: String? = null,
    /** 保存弹窗显隐 */
    val showSavingDialog: Boolean = false,
    /** 删除确认弹窗显隐 */
    val showDeleteDialog: Boolean = false,
    /** 开始生成加载层显隐 */
    val showStartGenerateLoading: Boolean = false,
    // endregion

    // region Risk
    /** 开始生成风控提示描述 */
    val starGenerateRiskDesc: String = "",
    // endregion

    // region Page Runtime
    /** 当前页面类型 */
    val curPageType: StoryType = StoryType.ADD_STORY_TYPE,
    /** 底部当前活动卡片层级索引 */
    val curBottomCardLevel: Int? = null,
    /** 生成状态 */
    val generateStatus: TaskStatus = TaskStatus.STATUS_UNKNOWN,
    /** 列表卡片自动定位指定 Index */
    val targetScrollPage: Int? = null,
    /** 待切换的底部卡片层级 */
    val pendingBottomCardLevel: Int? = null,
    /** 表单解析加载层显隐 */
    val showFormParseLoading: Boolean = false,
    val isPreviewAutoDownload: Boolean = false,
    val isRoundEnd: Boolean = false,
    val isPreparePreViewAnim: Boolean = false,
    val isInPreviewAnim: Boolean = false,
    val enrichToAiChatAnimHandled: Boolean = false,
    val scrollToBottomTrigger: Int = 0,
    val directGenerateAnchorId: String? = null,
    val currentSelectPagerIndex: Int = 0,
    val queueStatus: QueueState = QueueState.NONE,
    val queuePosition: Int = 0,
    val queueEstimatedTime: Int = 0,
    val queueFallbackContent: String? = null,
    val queueFallbackEnable: Boolean = false,
    val showQueueDialog: Boolean = false,
    val isProcessingEditRequest: Boolean = false,
    val showPlaceholderImage: Boolean = false,
    val imageActionStates: Map<Int, ImageActionState> = emptyMap(),
    val isImageActionRunning: Boolean = false,
    val isRoundUndoRunning: Boolean = false,
    val roundFeedbackState: RoundFeedbackState? = null,
    val pendingRoundOptionAnchorId: String? = null,
    val roundAdviceOptions: Map<String, List<AdviceItem>> = emptyMap(),
    val isLoading: Boolean = false,
    val isUploadingImage: Boolean = false,
    val hasInputDraft: Boolean = false,
    val showGenderDialog: Boolean = false,
    val genderDialogRoleIndex: Int = -1
    // endregion
) {
    /** 预览页是否显示 */
    val isPreviewVisible: Boolean get() = curPageType == StoryType.PREVIEW_TYPE

    val inStoryWorkflow: Boolean get() = pageCardDataList.isNotEmpty()

    /** [curPageType] under the name the creator screen reads it by. */
    val storyType: StoryType get() = curPageType

    /** [curBottomCardLevel] under the name the creator screen reads it by. */
    val chatPanelIndex: Int? get() = curBottomCardLevel

    /** [generateStatus] under the name the creator screen reads it by. */
    val taskStatus: TaskStatus get() = generateStatus

    /** [targetScrollPage] under the name the creator screen reads it by. */
    val targetPage: Int? get() = targetScrollPage

    /** [pageCardDataList] under the name the creator screen reads it by. */
    val pages: List<MellaZoCardState> get() = pageCardDataList

    /** [enrichToAiChatAnimHandled] under the name the creator screen reads it by. */
    val isEnrichToAiChat: Boolean get() = enrichToAiChatAnimHandled

    /** [isPreparePreViewAnim] under the name the creator screen reads it by. */
    val animatePreview: Boolean get() = isPreparePreViewAnim

    /** [showQueueDialog] under the name the busy queue effect reads it by. */
    val isBusy: Boolean get() = showQueueDialog

    /** [queuePosition] under the name the busy queue effect reads it by. */
    val busyCount: Int get() = queuePosition

    /** [queueEstimatedTime] under the name the busy queue effect reads it by. */
    val busyLimit: Int get() = queueEstimatedTime

    /** [queueFallbackContent] under the name the busy queue effect reads it by. */
    val busyMessage: String? get() = queueFallbackContent

    /** [queueFallbackEnable] under the name the busy queue effect reads it by. */
    val busyFlag: Boolean get() = queueFallbackEnable

    /** The screen may leave: back presses are no longer held by [handlerBackEvent]. */
    val shouldExit: Boolean get() = !handlerBackEvent
}

/** A base photo, under the name the page card merge reads the second list by. */
typealias AiTextData = com.callelor.moment.home.page.data.ImageData
