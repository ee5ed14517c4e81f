package app.story.feed

import android.app.Activity
import app.analytics2.AppLogEventBuilder
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.LoginInitParam
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.common.bean.user.CopyData
import kotlinx.coroutines.flow.update
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import template.MemeTemplate
import topic.stories.GetTopicDetailUseCase
import template.TemplateData
import template.jump.MakeSameStoryUseCase
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.ClickType
import app.publish.policy.AppBootstrapper
import app.brinonex.FeedLayoutParam
import app.brinonex.GestureType
import app.brinonex.HomeTab
import app.dialog.DialogController
import app.profile.FollowUserUseCase
import app.comment2.CommentViewModel
import app.story.GetStoryDetailUseCase
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ltyb.UserSession
import navigation.NavigationEvent
import app.jalrarel.VisibleSettingUseCase
import navigation.NavigatorDispatcher
import app.creator.param.createCustomEntranceInfo
import com.callelor.moment.common.bean.zendario.QuateVikItem
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * State and actions of one story card: like, follow, and the detail refresh when the card is
 * shown. Counters start from the story and change optimistically; the feed hears of accepted
 * changes through [shareHandler] and [onStoryRefreshCallBack].
 */
class BrinoNexCardViewModel : ViewModel(), KoinComponent {

    @get:JvmName("navigationChannelValue")
    val navigationChannel: NavigatorDispatcher by inject()

    fun getNavigationChannel(): NavigatorDispatcher = navigationChannel

    companion object {
        /** The card's first (story id, page) goes to the callback given for it. */
        @JvmStatic
        fun initialCallBack(callback: Function1<*, Unit>?, viewModel: BrinoNexCardViewModel, storyPage: Pair<String, Int>): Any {
            @Suppress("UNCHECKED_CAST")
            (callback as ((Pair<String, Int>) -> Unit)?)?.invoke(storyPage)
            return Unit
        }

        /** Report on the card: the report sheet when signed in, otherwise login first (from [source]). */
        @JvmStatic
        fun onReportOrLogin(viewModel: BrinoNexCardViewModel, source: String): Any {
            if (UserSession.isLoggedIn()) {
                viewModel._uiState.update { it.copy(showReportDialog = true) }
            } else {
                viewModel.navigationChannel.dispatch(LoginInitParam(source = source, loginEntrance = "report").toNavigationAction())
            }
            return Unit
        }

        /** A target in the share sheet was picked: the sheet closes. */
        @JvmStatic
        fun onShareTargetSelected(viewModel: BrinoNexCardViewModel, index: Int): Any {
            viewModel._uiState.update { it.copy(showShareSheet = false) }
            return Unit
        }

        /** The card's follow switch: turning it on follows the creator (login first when signed out), as the follow icon does. */
        @JvmStatic
        fun onFollowChanged(viewModel: BrinoNexCardViewModel, follow: Boolean): Any {
            if (follow && !viewModel.followingState.value) FollowClickAction(viewModel, viewModel.selectedSource, 2).invoke()
            return Unit
        }

        /** Default visibility callback of the card: ignored. */
        @JvmStatic
        fun onVisibilityUpdated(value: String): Any = Unit

        /** A video save starts on the card: its progress shows saving from now. */
        @JvmStatic
        fun createInitialVideoSaveState(viewModel: BrinoNexCardViewModel): Any {
            viewModel._uiState.update { it.copy(videoSavePhase = SaveStatus.SAVING, videoSaveStartedAtMs = System.currentTimeMillis()) }
            return Unit
        }

        /** The comment panel's view model for the card's story. */
        @JvmStatic
        fun createCommentViewModel(viewModel: BrinoNexCardViewModel): Any =
            CommentViewModel(viewModel.item.baseStory.storyId, viewModel.item.baseStory.creator?.userId)

        /** The story was shared to the viewer's own story: the share sheet closes. */
        @JvmStatic
        fun onShareToStory(viewModel: BrinoNexCardViewModel): Any {
            viewModel._uiState.update { it.copy(showShareSheet = false) }
            return Unit
        }

        /** The make-same loading ends. */
        @JvmStatic
        fun hideLoadingFlag(viewModel: BrinoNexCardViewModel): Any {
            viewModel.clearMakeSameState()
            return Unit
        }

        /** The save preview dialog is shown. */
        @JvmStatic
        fun setFlagSaveVisible(viewModel: BrinoNexCardViewModel): Any {
            viewModel._uiState.update { it.copy(showSavePreviewDialog = true) }
            return Unit
        }

        /** The save preview closes and the video save state goes. */
        @JvmStatic
        fun resetSaveFlags(viewModel: BrinoNexCardViewModel): Any {
            viewModel._uiState.update { it.copy(showSavePreviewDialog = false, videoSavePhase = SaveStatus.IDLE, videoSaveStartedAtMs = 0L) }
            return Unit
        }
    }

    val getStoryDetailUseCase = GetStoryDetailUseCase()

    val followUserUseCase = FollowUserUseCase()

    val makeSameStoryUseCase = MakeSameStoryUseCase()

    val getAggregationDetailUseCase = GetTopicDetailUseCase()

    private val processTemplateJumpUseCase by lazy { ProcessTemplateJumpUseCase() }

    lateinit var brinoNexItem: BrinoNexItem
        private set

    val item: BrinoNexItem
        get() = brinoNexItem

    /** The story's live-photo switch (its dynamic status) as last changed on the card. */
    val dynamicStatus = mutableIntStateOf(0)

    /** Changes who can see the card's story (the author's visibility sheet). */
    val visibleSettingUseCase = VisibleSettingUseCase()

    /** Who can see the card's story: 1 everyone, 2 friends only (BaseStory.visibleType). */
    val visibleTypeState = mutableIntStateOf(0)

    /** A live-photo switch is on its way to the server. */
    var isOperationProcessing = false

    var contentType: HomeTab = HomeTab.HOME

    /** Page name the card is reported under. */
    var selectedSource: String = ""
        private set

    /** Page the feed was opened from. */
    var sourcePageName: String = ""
        private set

    /** The feed's list callbacks; null where a card stands alone. */
    @set:JvmName("assignShareHandler")
    var shareHandler: DialogController? = null

    /** Receives a refreshed story, or the story with true when it is no longer available. */
    var onStoryRefreshCallBack: ((Pair<BaseStory, Boolean>) -> Unit)? = null
        private set

    /** Receives a refreshed list of stories with the position to show. */
    var onStoryListRefreshed: ((Pair<DefaultListInstance<BaseStory>, Int>) -> Unit)? = null
        private set

    /** The story the card shows, as its follow and creator clicks report it. */
    val storyData: BrinoNexItem get() = brinoNexItem

    /** Parameters the card's page adds to its follow reports; none unless the page sets them. */
    var extraReportParams: Map<String, String>? = null

    /** A click on the story's creator, reported from [pageName]. */
    fun reportCreatorClick(pageName: String) {
        val story = brinoNexItem.baseStory
        val event = AppLogEventBuilder.create("page_click")
        event.putString("click_name", "creator")
        event.putString("current_page", pageName)
        event.putString("group_id", story.storyId)
        event.putString("author_id", story.creator?.userId)
        event.reportAsync()
    }

    /** Opens the card's share sheet for [storyId], on picture [page] of [count], reported from [sourcePageName]. */
    fun showShareDialog(activity: Activity, storyId: String, sourcePageName: String, groupId: String, page: Int, count: Int) {
        _uiState.update { it.copy(showShareSheet = true) }
    }

    fun setShareHandler(handler: DialogController?) {
        shareHandler = handler
    }

    fun setOnStoryLayoutChanged(callback: (Pair<BaseStory, Boolean>) -> Unit) {
        onStoryRefreshCallBack = callback
    }

    fun setOnStoryRefreshCallBack(callback: (Pair<DefaultListInstance<BaseStory>, Int>) -> Unit) {
        onStoryListRefreshed = callback
    }

    /** Whether showing the card fetches the story detail again (not in the AI creator preview). */
    var shouldRefresh: Boolean = true

    val likedState = MutableStateFlow(false)
    val likesState = MutableStateFlow(0)
    val commentsState = MutableStateFlow(0)
    val sharesState = MutableStateFlow(0)
    val followingState = MutableStateFlow(false)

    val _uiState = MutableStateFlow(BrinoNexCardUiState())
    val uiState: MutableStateFlow<BrinoNexCardUiState> = _uiState
    val uiStateFlow: StateFlow<BrinoNexCardUiState> = _uiState.asStateFlow()

    /** The card is the feed's current one. */
    var isCurrentSelected: Boolean = false

    /** Hears the card's picture layout each time the card becomes the current one. */
    var onShareCallback: ((FeedLayoutParam?) -> Unit)? = null

    /** Stories shown in the feeds this run: the first five may be slid away before the guide has been seen. */
    val getStoryListUseCase: Lazy<ShownStories> = lazy { ShownStories }

    /** Shows the gesture guide of [type] over the card. */
    fun showGestureGuide(type: GestureType) {
        _uiState.update { it.copy(showGuideDialog = true, guideType = type) }
    }

    /** Id of the gesture guide this card has in the popup queue. */
    private var dialogId: String? = null

    fun setDialogId(id: String?) {
        dialogId = id
    }

    /** Hides the gesture guide, taking it out of the popup queue. */
    fun dismissDialog() {
        dialogId?.let { AppBootstrapper.dismissDialog(it) }
        resetGuide()
    }

    /** The guide closed: the card no longer asks for one. */
    fun resetGuide() {
        dialogId = null
        _uiState.update { it.copy(showGuideDialog = false, guideType = GestureType.NONE) }
    }

    /**
     * Points the card at [item]. Counters are taken from the story each time, so a story updated
     * by the feed (after a refresh or an accepted like) replaces the optimistic values.
     */
    fun bind(item: BrinoNexItem, config: BrinoNexConfig) {
        brinoNexItem = item
        selectedSource = config.reportPageName
        sourcePageName = config.sourcePageName
        shouldRefresh = config.source != HomeTab.AI_CREATOR
        val story = item.baseStory
        dynamicStatus.intValue = story.dynamicStatus ?: 0
        visibleTypeState.intValue = story.visibleType
        likedState.value = story.liked
        likesState.value = story.likes
        commentsState.value = story.comments
        sharesState.value = story.shares
        followingState.value = story.creator?.isFollowing == true
    }

    /** PUT story/like with the opposite state, shown at once and rolled back on failure. */
    fun toggleLike(clickType: ClickType) {
        val story = brinoNexItem.baseStory
        viewModelScope.launch {
            ToggleLikeAction(this@BrinoNexCardViewModel, selectedSource, story.creator?.userId.orEmpty(), clickType)()
        }
    }

    /** The card's like button, reported from [source]. */
    @Suppress("UNUSED_PARAMETER")
    fun handleClick(storyId: String, source: String, groupId: String, clickType: ClickType) {
        selectedSource = source
        toggleLike(clickType)
    }

    fun refreshStoryDetail() {
        viewModelScope.launch { StoryDetailRefreshLambda(this@BrinoNexCardViewModel)() }
    }

    /**
     * A make-same button of the card ([source] its label or tab, [tabName] where it sits): GET
     * story/copy for [sheetId] (the story) and its [questionSheetId], then the creator or the
     * inspiration page opens, reported with [sourceExtras] from [sourcePageName].
     */
    @Suppress("UNUSED_PARAMETER")
    fun handleMakeSameClick(
        source: String,
        sourceExtras: Map<String, String>,
        sourcePageName: String,
        sheetId: String,
        questionSheetId: String?,
        pageName: String,
        tabName: String,
    ) {
        if (_uiState.value.showMakeSameLoading) return
        _uiState.update { it.copy(showMakeSameLoading = true) }
        navigationJob = viewModelScope.launch {
            MakeSameStoryAction(
                this@BrinoNexCardViewModel, sheetId, questionSheetId, brinoNexItem.baseStory.creator?.userId.orEmpty(),
                "make_same", sheetId, sourceExtras, sourcePageName, pageName
            )(this)
        }
    }

    /** The creation bar's style ([item]) was tapped: the creator opens from [source] with that style chosen. */
    fun applyStyle(source: String, item: QuateVikItem) {
        navigationChannel.dispatch(
            NavigationEvent.NavigateToSelroTo(
                source, "player_creation_bar".createCustomEntranceInfo(), preSelectedStyleId = item.style_id
            )
        )
    }

    /** The make-same request in flight; it ends by opening the creator or an inspiration page. */
    private var navigationJob: Job? = null

    /** The card leaves: a make-same request still running opens nothing. */
    fun cancelNavigation() {
        navigationJob?.cancel()
        navigationJob = null
        clearMakeSameState()
    }

    /** Whether the card's video save shows completing. */
    val isCompleting: Boolean get() = _uiState.value.videoSavePhase == SaveStatus.COMPLETING

    /** A video save shown on the card has finished: its progress shows completing. */
    fun startLocalVideoSaveCompleting() {
        _uiState.update { it.copy(videoSavePhase = SaveStatus.COMPLETING) }
    }

    /** A video save shown on the card has ended: its progress goes. */
    fun clearLocalVideoSaveState() {
        _uiState.update { it.copy(videoSavePhase = SaveStatus.IDLE, videoSaveStartedAtMs = 0L) }
    }

    fun clearMakeSameState() {
        _uiState.update { it.copy(showMakeSameLoading = false) }
    }

    /** An inspiration is opened as its aggregation page, unless the card is already inside one. */
    @Suppress("UNUSED_PARAMETER")
    fun shouldNavigateToAggregation(userId: String, type: String): Boolean =
        sourcePageName != "inspiration_aggregation"

    /** Fetches the inspiration page ([inspirationId]) and opens it, or shows why it can't. */
    @Suppress("UNUSED_PARAMETER")
    fun handleInspirationNavigation(
        storyId: String,
        type: String,
        extras: Map<String, String?>?,
        inspirationId: String,
        userId: String,
    ) {
        navigationJob = viewModelScope.launch {
            InspirationTopicSubmitJob(this@BrinoNexCardViewModel, inspirationId, selectedSource, type).run(this)
        }
    }

    /** Starts a copy of the story in the creator (its text and first base image), or its question sheet. */
    @Suppress("UNUSED_PARAMETER")
    fun handleMakeSameNavigation(storyId: String, data: TemplateData, type: String, userId: String) {
        val template = MemeTemplate(
            templateId = data.templateId,
            title = data.title,
            prompt = data.text,
            storyId = data.storyId ?: storyId,
            copyData = CopyData(
                copyType = data.copyType,
                templateId = data.templateId,
                questionSheetId = data.questionSheetId,
                title = data.title,
                questions = data.questions,
                chatQuestionEnable = data.chatQuestionEnable,
            ),
        )
        val params = ProcessTemplateJumpParams(
            source = selectedSource,
            customEntranceInfo = CustomEntranceInfo(customEntrance = type),
            template = template,
            playFromPage = sourcePageName,
            topicIds = null,
            sourceGroupId = storyId,
            chatQuestionEnable = data.chatQuestionEnable,
        )
        val image = data.baseImages?.firstOrNull()?.takeIf { !it.url.isNullOrEmpty() }
            ?.let { ImageData(type = ImageType.TYPE_NETWORK, path = it.url!!, cdnPath = it.url, themeColor = it.themeColor.orEmpty()) }
        if (image != null && !template.isQa) processTemplateJumpUseCase.navigateToZendaRioWithTemplate(params, image)
        else processTemplateJumpUseCase.handleTemplateJump(params)
    }
}

/** Ids of the stories shown in the feeds since the app started. */
object ShownStories {
    val storyIds = mutableListOf<String>()
}

/** Fetches the card's story again and hands the result to the feed. */
internal suspend fun refreshStoryDetail(viewModel: BrinoNexCardViewModel) {
    StoryDetailRefreshLambda(viewModel)()
}
