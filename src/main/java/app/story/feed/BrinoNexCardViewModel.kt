package app.story.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.LoginInitParam
import app.bridge.TopicInitParam
import app.creator.param.CustomEntranceInfo
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.user.CopyData
import kotlinx.coroutines.flow.update
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import template.MemeTemplate
import template.TemplateData
import template.jump.MakeSameStoryUseCase
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.ClickType
import app.brinonex.HomeTab
import app.dialog.DialogController
import app.profile.FollowUserUseCase
import app.story.GetStoryDetailUseCase
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ltyb.UserSession
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * State and actions of one story card: like, follow, and the detail refresh when the card is
 * shown. Counters start from the story and change optimistically; the feed hears of accepted
 * changes through [shareHandler] and [onStoryRefreshCallBack].
 */
class BrinoNexCardViewModel : ViewModel(), KoinComponent {

    val navigationChannel: NavigatorDispatcher by inject()

    val getStoryDetailUseCase = GetStoryDetailUseCase()

    val followUserUseCase = FollowUserUseCase()

    val makeSameStoryUseCase = MakeSameStoryUseCase()

    private val processTemplateJumpUseCase by lazy { ProcessTemplateJumpUseCase() }

    lateinit var brinoNexItem: BrinoNexItem
        private set

    var contentType: HomeTab = HomeTab.HOME
        private set

    /** Page name the card is reported under. */
    var selectedSource: String = ""
        private set

    /** Page the feed was opened from. */
    var sourcePageName: String = ""
        private set

    /** The feed's list callbacks; null where a card stands alone. */
    var shareHandler: DialogController? = null

    /** Receives a refreshed story, or the story with true when it is no longer available. */
    var onStoryRefreshCallBack: ((Pair<BaseStory, Boolean>) -> Unit)? = null

    /** Whether showing the card fetches the story detail again (not in the AI creator preview). */
    var shouldRefresh: Boolean = true

    val likedState = MutableStateFlow(false)
    val likesState = MutableStateFlow(0)
    val commentsState = MutableStateFlow(0)
    val sharesState = MutableStateFlow(0)
    val followingState = MutableStateFlow(false)

    val _uiState = MutableStateFlow(BrinoNexCardUiState())
    val uiState: StateFlow<BrinoNexCardUiState> = _uiState.asStateFlow()

    /**
     * Points the card at [item]. Counters are taken from the story each time, so a story updated
     * by the feed (after a refresh or an accepted like) replaces the optimistic values.
     */
    fun bind(item: BrinoNexItem, config: BrinoNexConfig, controller: DialogController?) {
        brinoNexItem = item
        contentType = config.source
        selectedSource = config.reportPageName
        sourcePageName = config.sourcePageName
        shareHandler = controller
        shouldRefresh = config.source != HomeTab.AI_CREATOR
        val story = item.baseStory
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

    /** Follows the creator; a logged-out viewer is sent to login first. */
    fun followCreator() {
        if (!UserSession.isLoggedIn()) {
            navigationChannel.dispatch(LoginInitParam(source = selectedSource, loginEntrance = "follow").toNavigationAction())
            return
        }
        viewModelScope.launch { FollowCreatorAction(this@BrinoNexCardViewModel)() }
    }

    fun refreshStoryDetail() {
        viewModelScope.launch { StoryDetailRefreshLambda(this@BrinoNexCardViewModel)() }
    }

    /**
     * GET story/copy for this story, then opens the creator with it, or the inspiration page it
     * belongs to. The card shows a loading state meanwhile.
     */
    fun makeSame() {
        if (_uiState.value.showMakeSameLoading) return
        val story = brinoNexItem.baseStory
        _uiState.update { it.copy(showMakeSameLoading = true) }
        viewModelScope.launch {
            MakeSameStoryAction(
                this@BrinoNexCardViewModel, story.storyId, selectedSource, story.creator?.userId.orEmpty(),
                "make_same", story.storyId, null, sourcePageName, "card"
            )(this)
        }
    }

    fun clearMakeSameState() {
        _uiState.update { it.copy(showMakeSameLoading = false) }
    }

    /** An inspiration is opened as its aggregation page, unless the card is already inside one. */
    @Suppress("UNUSED_PARAMETER")
    fun shouldNavigateToAggregation(userId: String, type: String): Boolean =
        sourcePageName != "inspiration_aggregation"

    @Suppress("UNUSED_PARAMETER")
    fun handleInspirationNavigation(
        storyId: String,
        type: String,
        extras: Map<String, String?>?,
        inspirationId: String,
        userId: String,
    ) {
        clearMakeSameState()
        navigationChannel.dispatch(
            TopicInitParam(
                source = selectedSource,
                topicItem = TopicItem(topicId = inspirationId),
                type = "inspiration",
                groupId = storyId,
                entryType = type,
            ).toNavigationAction()
        )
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
