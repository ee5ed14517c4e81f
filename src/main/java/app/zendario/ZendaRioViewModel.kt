package app.zendario

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.bridge.AlbumPickerInitParam
import app.bridge.LoginInitParam
import app.creator.param.CreatorInitParam
import app.creator.param.DraftContentType
import app.creator.param.ZendaRioInitParam
import app.dubbing.tabs.DubbingEditViewModel
import app.jalrarel.CreatorUiState
import app.jalrarel.FormParseUseCase
import app.jalrarel.PrecheckStoryUseCase
import app.jalrarel.WsMessageExecutor
import app.locale.LocaleStrings
import app.messagetypes.MellaZoCardState
import app.speech.AsrHelper
import app.story.model.StoryType
import app.zendario.data.AiImageData
import app.zendario.data.EditMode
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.common.bean.wss.CancelQueueRequest
import com.callelor.moment.common.bean.wss.DailyImageLimitResponse
import com.callelor.moment.common.bean.wss.ConcurrentCreationLimitResponse
import com.callelor.moment.common.bean.wss.QueueInfo
import com.callelor.moment.common.bean.wss.ReferImageResponse
import com.callelor.moment.common.bean.wss.RoundEndData
import com.callelor.moment.common.bean.wss.SingleImageOperateFinishedResponse
import com.callelor.moment.common.bean.wss.StartCreationRequest
import com.callelor.moment.common.bean.wss.StartCreationRequestData
import com.callelor.moment.common.bean.wss.TextMessageResponseData
import com.callelor.moment.common.bean.wss.ToastData
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.bean.wss.code.MessageAction as Action
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.zendario.StoryPublishRequest
import com.callelor.moment.common.bean.zendario.VisibleSettingRequest
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.common.wss.inner.WebSocketListener
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.google.gson.Gson
import com.google.gson.JsonElement
import creation.CreationConfigUseCase
import errors.ErrorMessages
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import zendario.onInterruptRequested
import androidx.lifecycle.VariantSuspendLambda
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import msg.EditSuggestionBuilder
import navigation.DeepLinkContext
import ui.toast.ToastUtils
import zendario.state.ErrorKind
import zendario.state.FeedbackRating
import zendario.state.ImageActionState
import zendario.state.InputMode
import zendario.state.MessageAction
import zendario.state.QueueState
import zendario.state.RequestState
import zendario.state.TaskStatus
import zendario.state.toRoleItem
import zendario.state.ZendaRioRechargeUiState
import zendario.state.ZendaRioRequestState
import zendario.state.ZendaRioUiState
import zendario.state.isSucceed
import java.util.UUID

/**
 * The AI picture-story creator (route ai_creator). It holds the creation's input (text, base
 * photo, style, roles), runs the generation over the socket and keeps the generated pages:
 *
 * upload base image (scene 1) -> POST project/id/generate -> POST story/precheck ->
 * WS 101 form parse (answered by 241) -> WS 102 start creation -> WS 2xx/3xx results.
 *
 * Refining (WS 103/104/111) and single-image edits (WS 107-110, answered by 216) work on the
 * same project. Messages are applied through [handleMessage], live or from GET project/messages.
 */
class ZendaRioViewModel : ViewModel() {

    /** The session with the project's message history. */
    data class SessionState(
        val sessionMsgId: String? = null,
        val lastResponseId: String? = null,
        val hasMoreHistory: Boolean = false,
        val didFetchInitialHistory: Boolean = false,
        val isLoadingHistory: Boolean = false,
        val draftId: String? = null,
        val ready: Boolean = false,
        val canSubmit: Boolean = false,
        val isSubmitting: Boolean = false,
    )

    /** A role's saved images and its character id (GET the project's character detail). */
    data class Result(val images: List<ImageData>, val characterId: String?)

    /** [Result] under the name the enrich story card's onGenerate callback returns it by. */
    typealias GenerateResult = Result

    /** The arguments of a custom-style confirmation waiting for the terms agreement. */
    data class PendingArgs(val arg1: String?, val arg2: Int, val arg3: Boolean, val arg4: Map<String, Any?>?)

    /** A custom-style entry waiting for login or the terms agreement. */
    data class CustomStyleRequest(
        val source: String,
        val prompt: String,
        val creatorEntrance: String?,
        val enterCreatorId: String?,
    )

    // region State
    val uiState = MutableStateFlow(ZendaRioUiState())
    val uiStateFlow get() = uiState
    val _uiState get() = uiState
    val stateFlow get() = uiState

    val requestState = MutableStateFlow(ZendaRioRequestState())
    val requestStateFlow get() = requestState
    val _requestStateFlow get() = requestState

    val rechargeUiState = MutableStateFlow(ZendaRioRechargeUiState())
    val _rechargeUiState get() = rechargeUiState
    val rechargeUiStateFlow get() = rechargeUiState

    val sessionState = MutableStateFlow(SessionState())
    val sessionStateFlow get() = sessionState

    /** The server's project id; empty until POST project/id/generate answered. */
    val projectId = MutableStateFlow("")
    val projectIdFlow get() = projectId
    val keywordFlow get() = projectId
    val projectIdState get() = projectId
    val storyIdState get() = projectId
    val pendingProjectIdFlow get() = projectId
    /** The creation's id as the dubbing switch sends it (DubbingToggleRequest's project_id). */
    val creatorId get() = projectId

    /** The user's base photos (at most one is used). */
    val imageListFlow = MutableStateFlow<List<ImageData>>(emptyList())
    val mediaPrivacyLevel get() = imageListFlow
    val historyList get() = imageListFlow

    /** The generated pictures, in page order. */
    val imageList = MutableStateFlow<List<AiImageData>>(emptyList())
    val aiImageList get() = imageList
    val aiImages get() = imageList
    val creatorPublishedMediaList get() = imageList

    /** Reference image being uploaded (its index), -1 when none. */
    val _referImageFlow = MutableStateFlow(-1)
    val referImages = MutableStateFlow<List<ImageData>>(emptyList())

    /** The story idea as typed or spoken. */
    val localContent = MutableStateFlow("")
    val quateVik = MutableStateFlow<QuateVikItem?>(null)
    val selectedStyle get() = quateVik
    val selectedQuateVik get() = quateVik
    val roleItems = MutableStateFlow<List<RoleItem>>(emptyList())
    val avatarList get() = roleItems
    val editingRole = MutableStateFlow<RoleItem?>(null)
    val trackInfo = MutableStateFlow(TrackInfo("", ""))
    val creationConfigFlow = MutableStateFlow(CreatorUiState())
    val projectTypeIsTwo = MutableStateFlow(false)
    val coverImages = MutableStateFlow<List<ImageData>>(emptyList())
    val coverText = MutableStateFlow("")
    val authorInfoFlow = MutableStateFlow<com.callelor.moment.home.page.home.comment.data.AuthorInfo?>(null)
    val authorInfo get() = authorInfoFlow
    val loadingFlow = MutableStateFlow(false)
    val isAuthorLoading get() = loadingFlow
    /** The author info of a draft's project (AuthorInfoLoader fills authorInfoFlow with it). */
    internal suspend fun fetchAuthorInfoUseCase(projectId: String) = app.jalrarel.FetchAuthorInfoAction(projectId).execute()

    /** The saved images of the role named [key] in this project; none when the lookup fails. */
    suspend fun fetchByKey(key: String): Result =
        when (val result = app.jalrarel.GetRoleSavedImagesUseCase(projectId.value, key, app.jalrarel.AddIconLambda())()) {
            is app.jalrarel.AddIconLambda.AppTheme.Success -> Result(result.images.map { image ->
                ImageData(type = com.callelor.moment.home.page.data.ImageType.TYPE_NETWORK, path = image.imageUrl.orEmpty(),
                    themeColor = image.themeColor.orEmpty(), cdnPath = image.imageUrl.orEmpty())
            }, result.characterId)
            is app.jalrarel.AddIconLambda.AppTheme.ActionClickCallback -> {
                ToastUtils.shortToast(result.message)
                Result(emptyList(), null)
            }
        }
    val asrState = MutableStateFlow(zendario.state.AsrButtonUiState())
    val asrHelper = MutableStateFlow(AsrHelper())
    val publishedStory = MutableStateFlow<BaseStory?>(null)
    val feedbackStateFlow = MutableStateFlow<zendario.state.RoundFeedbackState?>(null)
    /** The creation's chat (AiChatCard): the user's inputs, the AI's texts and the round ends. */
    val chatMessagesFlow = MutableStateFlow<List<app.zendario.state.CreationItem>>(emptyList())
    /** The dubbing being edited before it is applied, null when none; mediaDubbingReady once it can play. */
    val dubbingTempState = MutableStateFlow<Any?>(null)
    val mediaDubbingReady = MutableStateFlow(false)
    /** Progress (percent) of the running generation and the task id of a revision being polled. */
    val aiGenerationProgress = MutableStateFlow(0)
    val revisionPollingTaskId = MutableStateFlow<String?>(null)
    val canGeneratePost = MutableStateFlow(false)
    val isTemplateReady = MutableStateFlow(false)
    val invmTaskProgress = MutableStateFlow(0)
    val imgRestPolicy = MutableStateFlow<Any?>(null)
    val userMentions = MutableStateFlow<List<String>>(emptyList())
    val userHashtags = MutableStateFlow<List<String>>(emptyList())
    val userFollowerCount = MutableStateFlow(0)
    val accExtDsAi = MutableStateFlow<Any?>(null)
    /** Keys the screen restarts its form, spec retry, draft autosave and drag-group effects on. */
    val applyFormRecomputeKey = MutableStateFlow(0)
    val obsSpecRetryKey = MutableStateFlow(0)
    val autoDraftSaveTrigger = MutableStateFlow(0)
    val dragGroupAsyncOperation = MutableStateFlow<Any?>(null)
    /** The user's points; isRewardAvailable opens the reward dialog. */
    val pointsState = MutableStateFlow<Any?>(null)
    val isRewardAvailable = MutableStateFlow(false)
    /** Text being turned into audio, shown to the chat content editor when the panel is pulled down. */
    val carouselSwitchDialog = MutableStateFlow("")
    // endregion

    // region Fields
    var projectType: Int = ProjectType.PICTURE.value
    var initParam: ZendaRioInitParam? = null
    var navKey: DeepLinkContext? = null
    var initialized: Boolean? = null
    var shouldReportEnterCreator = false
    var hasReportedEnterCreator = false
    var enterCreatorTimestamp = 0L
    /** When the creator opened (leave_creator's duration). */
    val startTimeMillis = System.currentTimeMillis()
    /** The creator was left by its back button (leave_creator's is_back). */
    var isBack = false
    /** A back waits while a role is being edited. */
    var isBackPending = false
    /** The role being edited was saved. */
    var isSaved = false
    var isBackgroundGeneration = false
    var receptionBlocked = false
    var receptionMessage: String? = null
    var templateId: String? = null
    var templateInfo: Any? = null
    var pendingArgs: PendingArgs? = null
    var pendingCustomStyle: CustomStyleRequest? = null
    /** [pendingCustomStyle] under the name the custom style entry (ZendaRioActions) sets and clears it by. */
    var pendingSelroTo: CustomStyleRequest?
        get() = pendingCustomStyle
        set(value) { pendingCustomStyle = value }
    var recoverExitListener: (() -> Unit)? = null
    var finishHandler: ((String) -> Unit)? = null
    /** [finishHandler] under the name the speech result (IndexedCoroutineTask's kind 15) invokes it by. */
    val onResult get() = finishHandler
    var onBack: ((CreatorInitParam?) -> Unit)? = null
    private var onPublish: ((BaseStory, zendario.state.ShareChannel, Boolean) -> Unit)? = null
    private var onRequestLogin: ((LoginInitParam) -> Unit)? = null
    var onOpenAlbumPicker: ((AlbumPickerInitParam) -> Unit)? = null
    private var showGuide: (() -> Unit)? = null
    @get:JvmName("localProjectIdValue") var localProjectId: String? = null
    val uploadKey: String = UUID.randomUUID().toString()
    val seenResponseIds = mutableSetOf<String>()
    val pendingPrompts = mutableMapOf<String, String>()
    val requestImageUrls = mutableMapOf<String, String>()
    val inputHistory = mutableListOf<String>()
    val inputCandidates = mutableListOf<String>()
    /** A message the screen shows once as a toast, then clears. */
    val mutableSnackBarMessage = MutableStateFlow<String?>(null)
    val pendingMessages = mutableListOf<WSResponse<*>>()
    private var listenedProjectId: String? = null
    var generationMethod: String? = null
    private var generationJob: Job? = null
    private val gson = Gson()
    // endregion

    // region Use cases
    val precheckStoryUseCase = PrecheckStoryUseCase()
    val imageUploadUseCase = ImageUploader()
    val creationConfigUseCase = CreationConfigUseCase()
    val fetchHistoryUseCase = WsMessageExecutor()
    val formParseUseCase = FormParseUseCase()
    val unlockStoryDraftUseCase = com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftUseCase()
    val markDraftAsReadUseCase = draft.usecase.MarkDraftAsReadUseCase()
    val deleteDraftUseCase = draft.usecase.DeleteDraftUseCase()
    internal val draftRevertUseCase = app.jalrarel.DraftRepository()
    val trackCreatorPreviewEnterUseCase = app.jalrarel.TrackCreatorPreviewEnterUseCase()
    // Closing the audio panel saves a changed music choice (PUT users/story/drafts/music; the published story
    // carries the draft's music) and asks to re-dub when a character's voice was changed.
    val dubbingEditViewModel: DubbingEditViewModel = DubbingEditViewModel().also {
        it.repository = this
        it.onDismissRequest = {
            if (it.musicListViewModel.hasUnsavedChanges()) it.musicListViewModel.saveMusicSetting {}
            it.checkDubbingChanges()
        }
        it.onMusicSelected = ZendaRioBiFunction(this, 5)
    }
    /** The draft's saved background music; the preview plays it. */
    val draftMusic = MutableStateFlow<com.callelor.moment.common.bean.audio.MusicInfo?>(null)
    val musicViewModel = app.music.AppBootstrap()
    val appBootstrap get() = musicViewModel
    /** The latest dubbing the server sent for this project; the audio panel takes it on when the screen opens. */
    val dubbingConfig = MutableStateFlow<com.callelor.moment.common.bean.dubbing.DubbingInfo?>(null)
    // endregion

    init {
        viewModelScope.launch { collectCombinedLists(this@ZendaRioViewModel) }
        viewModelScope.launch { collectImageList(this@ZendaRioViewModel) }
    }

    private val projectListener = object : WebSocketListener {
        override fun onMessage(response: WSResponse<*>): Boolean {
            if (response.projectId.isNotEmpty() && response.projectId != projectId.value) return false
            viewModelScope.launch { androidx.lifecycle.IndexedCoroutineTask(16, this@ZendaRioViewModel, response).run(null) }
            return false
        }
    }

    // region Entry
    /** Binds the screen's navigation callbacks; showGuide asks the screen to show its guide. */
    fun bindNavigation(
        navKey: DeepLinkContext,
        initParams: ZendaRioInitParam,
        onPublish: ((BaseStory, zendario.state.ShareChannel, Boolean) -> Unit)?,
        onShowStoryShareDialog: ((BaseStory, zendario.state.ShareChannel) -> Unit)?,
        onRequestLogin: ((LoginInitParam) -> Unit)?,
        onLeave: (ZendaRioInitParam) -> Unit,
        showGuide: () -> Unit,
    ) {
        this.navKey = navKey
        this.onPublish = onPublish
        this.onRequestLogin = onRequestLogin
        this.showGuide = showGuide
        this.onBack = { onLeave(initParams) }
        if (initialized == null) {
            shouldReportEnterCreator = initParams.customEntranceInfo.shouldReportEnterCreator
            enterCreatorTimestamp = initParams.customEntranceInfo.enterCreatorTimestamp
            resolveProjectType(initParams)?.let { projectType = it.toInt() }
            projectTypeIsTwo.value = projectType == 2
            trackInfo.value = TrackInfo(
                initParams.customEntranceInfo.customEntrance,
                initParams.customEntranceInfo.enterCreatorId,
                photoSource = initParams.imageData?.photoSource,
                reqId = initParams.customEntranceInfo.reqId ?: initParams.draftItem?.reqId,
                sourceGroupId = initParams.customEntranceInfo.sourceGroupId ?: initParams.draftItem?.sourceGroupId,
            )
            applyInitParams(initParams)
            initialized = true
            // The speech engine's results: text for the input that asked, volume for the voice button.
            asrHelper.value.initEngine(listener = StateUpdateCallback(this, 0))
            viewModelScope.launch { FetchCreationConfigJob(this@ZendaRioViewModel).run() }
        }
    }

    /**
     * The init step's form of bindNavigation: the submit and project callbacks are the screen's
     * own, leaving hands the entry's source to onNavigate.
     */
    fun initialize(
        navKey: DeepLinkContext,
        initParams: ZendaRioInitParam,
        onSubmit: (String, Int, Boolean) -> Unit,
        onCreate: (CreateProjectParams, () -> Unit) -> Unit,
        showGuide: () -> Unit,
        onRequestLogin: (LoginInitParam) -> Unit,
        onNavigate: (String) -> Unit,
    ) = bindNavigation(navKey, initParams, onPublish, null, onRequestLogin, { onNavigate(it.source) }, showGuide)

    /** Fills the input from the init param: a photo, a text, a template, a question sheet or a draft. */
    fun applyInitParams(initParams: ZendaRioInitParam) {
        initParam = initParams
        initParams.preSelectedStyleId?.let { id -> quateVik.value = QuateVikItem(style_id = id) }
        when (initParams.type) {
            DraftContentType.IMAGE_DATA -> initParams.imageData?.let { selectLocalImage(it) }
            DraftContentType.TEXT_ONLY -> uiState.update { it.copy(userInputType = InputMode.KEYBOARD) }
            DraftContentType.QA_RESULT -> initParams.qaResult?.let { qa ->
                localContent.value = qa.text
                templateId = qa.templateId
                imageListFlow.value = qa.baseImages
                localProjectId = qa.localProjectId
                qa.projectId?.let { setProjectId(it) }
            }
            DraftContentType.TEMPLATE -> initParams.template?.let { t ->
                templateInfo = t.template
                localContent.value = t.template?.prompt ?: t.template?.defaultPrompt.orEmpty()
                templateId = t.template?.templateId
                imageListFlow.value = t.baseImageList.orEmpty()
                checkAndUploadBaseImage()
            }
            DraftContentType.DRAFT_ITEM -> initParams.draftItem?.let { draft ->
                val initial = draft.initialData
                localContent.value = initial?.text.orEmpty()
                quateVik.value = initial?.quateVik ?: quateVik.value
                localProjectId = initial?.localProjectId
                templateId = draft.templateId
                imageListFlow.value = initial?.baseImages.orEmpty().map { it.toImageData() }
                setProjectId(draft.projectId)
                imageList.value = draft.currentImages.orEmpty().mapIndexed { i, info -> info.toAiImage(i) }
                requestState.update { it.copy(genProjectIdState = RequestState.Succeed, baseImageState = RequestState.Succeed) }
                uiState.update { it.copy(curPageType = StoryType.AI_CHAT_TYPE, generateStatus = TaskStatus.STATUS_FINISH) }
                viewModelScope.launch {
                    fetchHistoryCoroutine(this@ZendaRioViewModel)
                    // The draft opened from the draft box counts as seen once its state is known.
                    MarkDraftReadJob(this@ZendaRioViewModel).run()
                }
            }
        }
    }

    fun getOrInitLocalProjectId(): String = localProjectId ?: UUID.randomUUID().toString().also { localProjectId = it }

    fun getLocalProjectId(): String? = localProjectId

    /** Base parameters of every creator event. */
    fun buildCreatorBaseMap(): Map<String, Any?> = mapOf(
        "project_id" to projectId.value,
        "local_project_id" to getOrInitLocalProjectId(),
        "project_type" to projectType.toString(),
        "creator_entrance" to trackInfo.value.creatorEntrance,
        "enter_creator_id" to trackInfo.value.enterCreatorId,
        "template_id" to templateId.orEmpty(),
    )

    fun trackParams(storyType: StoryType, initParams: ZendaRioInitParam, images: List<*>): Map<String, Any?> =
        buildCreatorBaseMap() + mapOf("story_type" to storyType.name, "source" to initParams.source, "photo_num" to images.size)
    // endregion

    // region Input
    fun setPrompt(content: String) {
        localContent.value = content
    }

    fun updatePrompt(content: String) = setPrompt(content)

    fun onPromptChanged(content: String) = setPrompt(content)

    fun currentPrompt(): String = localContent.value

    fun switchChatButtonType(type: InputMode) {
        uiState.update { it.copy(userInputType = type) }
    }

    fun updateInputMode(type: InputMode) = switchChatButtonType(type)

    fun setStoryType(type: StoryType) {
        uiState.update { it.copy(curPageType = type) }
    }

    fun switchPage(type: StoryType) = setStoryType(type)

    fun selectStoryType(type: StoryType) = setStoryType(type)

    fun setQualityLevel(level: Int) {
        uiState.update { it.copy(curBottomCardLevel = level) }
    }

    fun setQuality(level: Int) = setQualityLevel(level)

    fun updateMode(level: Int) = setQualityLevel(level)

    fun selectQuateVik(style: QuateVikItem?) {
        quateVik.value = style
    }

    fun updateRoleItems(items: List<*>) {
        roleItems.value = items.filterIsInstance<RoleItem>()
    }

    fun selectRole(role: RoleItem) {
        editingRole.value = role
    }

    /** The role being edited gets its photo from the album. */
    fun pickRoleImage() {
        onOpenAlbumPicker?.invoke(
            AlbumPickerInitParam(source = "creator_edit", imageSelectedAction = { images: List<ImageData> ->
                val image = images.firstOrNull()
                val role = editingRole.value
                if (image != null && role != null) {
                    roleItems.update { list -> list.map { if (it == role) it.copy(image = image, roleSource = zendario.state.ImageSource.MANUAL) else it } }
                }
                true
            })
        )
    }

    fun refreshEnrichRoles() {
        roleItems.update { it.toList() }
    }

    /** A photo chosen for the story becomes the base image and is uploaded at once (scene 1). */
    fun selectLocalImage(image: ImageData) {
        imageListFlow.value = listOf(image)
        requestState.update { it.copy(baseImageState = RequestState.Pending) }
        checkAndUploadBaseImage()
    }

    /** Opens the album; the picked photo comes back through [selectLocalImage]. */
    fun addPhoto() {
        onOpenAlbumPicker?.invoke(
            AlbumPickerInitParam(source = "creator_edit", imageSelectedAction = { images: List<ImageData> ->
                images.firstOrNull()?.let { selectLocalImage(it) }
                true
            })
        )
    }

    fun setTargetScrollPage(page: Int?) {
        uiState.update { it.copy(targetScrollPage = page) }
    }

    fun setPageIndex(index: Int, unused: Any?) {
        uiState.update { it.copy(currentSelectPagerIndex = index) }
    }

    fun selectPreviewPage(index: Int) = setPageIndex(index, null)

    fun consumeScrollIndex() = setTargetScrollPage(null)

    /** The pager scrolls to [index]. */
    fun applyPageIndex(index: Int) = setTargetScrollPage(index)

    fun onPagerScroll(deltaY: Float) {}

    fun setSwiping(swiping: Boolean) {}

    fun promptAt(index: Int): String? = imageList.value.getOrNull(index)?.let { it.prompt ?: it.imageInfo?.description }

    fun getImageUrl(index: Int): String? = imageList.value.getOrNull(index)?.url
    // endregion

    // region Generation
    /** Uploads the base photo unless it is already on the server. */
    fun checkAndUploadBaseImage() {
        val image = imageListFlow.value.firstOrNull() ?: return
        if (image.cdnPath.isNotBlank() || requestState.value.baseImageState == RequestState.Requesting) return
        requestState.update { it.copy(baseImageState = RequestState.Requesting) }
        uiState.update { it.copy(isUploadingImage = true) }
        viewModelScope.launch {
            ImageUploadJob(this@ZendaRioViewModel, image, UUID.randomUUID(), null, true, null).run()
        }
    }

    fun checkAndGenProjectId() {
        if (projectId.value.isBlank() && requestState.value.genProjectIdState != RequestState.Requesting) requestProjectId()
    }

    /**
     * POST project/id/generate; [ZendaRioCallback] applies the answer. A blank id counts as a
     * failure: the request goes back to Pending so a later upload asks again.
     */
    fun requestProjectId() {
        requestState.update { it.copy(genProjectIdState = RequestState.Requesting) }
        val callback = ZendaRioCallback(this, 0)
        viewModelScope.launch {
            val response = try {
                ZendaRioServiceHolder.getService().generateProjectId()
            } catch (e: Exception) {
                null
            }
            if (response.isSuccess()) {
                callback.onSuccess(response?.data?.projectId.orEmpty())
            } else {
                callback.onFailed(response?.responseMsg() ?: ErrorMessages.defaultMessage())
                // A start waiting for the id closes its loading layer too.
                uiState.update { it.copy(showStartGenerateLoading = false, isLoading = false) }
            }
        }
    }

    fun setProjectId(id: String) {
        projectId.value = id
        if (listenedProjectId != id) {
            listenedProjectId?.let { WebSocketProxy.unregisterListener(it, projectListener) }
            listenedProjectId = id
            WebSocketProxy.registerListener(id, projectListener)
        }
    }

    fun saveProjectId(id: String) = setProjectId(id)

    suspend fun refreshAfterProjectId() {
        uiState.value.pendingBottomCardLevel?.let { pending ->
            uiState.update { it.copy(pendingBottomCardLevel = null) }
            if (pending == GENERATE_PENDING) startGenerate()
        }
    }

    fun onBaseImageUploaded() {
        if (uiState.value.showStartGenerateLoading) startGenerate()
    }

    fun onReferImageUploaded() {}

    fun notifyUploadFinished() {}

    fun updateReferImage(index: Int, image: ImageData) {
        referImages.update { list -> if (index in list.indices) list.toMutableList().also { it[index] = image } else list + image }
    }

    suspend fun showUploadError(code: Int, message: String) {
        requestState.update { it.copy(baseImageState = RequestState.Pending) }
        uiState.update { it.copy(isUploadingImage = false, showStartGenerateLoading = false) }
        ToastUtils.shortToast(message.ifBlank { LocaleStrings.getString(HomeStringIds.home_ai_image_upload_failed) })
    }

    /**
     * The Generate button: waits for the base photo and the project id, then prechecks. The text
     * may be empty only when a photo is given.
     */
    fun startGenerate() {
        if (localContent.value.isBlank() && imageListFlow.value.isEmpty()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_story_text_lower_limit, creationConfigFlow.value.minTextLength.coerceAtLeast(1)))
            return
        }
        uiState.update { it.copy(showStartGenerateLoading = true, isLoading = true) }
        val image = imageListFlow.value.firstOrNull()
        if (image != null && image.cdnPath.isBlank()) {
            checkAndUploadBaseImage()
            return
        }
        if (projectId.value.isBlank()) {
            uiState.update { it.copy(pendingBottomCardLevel = GENERATE_PENDING) }
            checkAndGenProjectId()
            return
        }
        if (generationJob?.isActive == true) return
        generationJob = viewModelScope.launch {
            GenerateStoryPrecheckLambda(
                this@ZendaRioViewModel,
                onError = { message ->
                    uiState.update { it.copy(showStartGenerateLoading = false, isLoading = false) }
                    if (!message.isNullOrBlank()) ToastUtils.shortToast(message)
                },
                onContinue = { submitForm() },
            )()
        }
    }

    fun performAction() = startGenerate()

    fun submitDraft() = startGenerate()

    suspend fun generateFromDraft(draftId: String) {
        sessionState.update { it.copy(isSubmitting = false) }
        startGenerate()
    }

    fun setSubmitting(submitting: Boolean) = sessionState.update { it.copy(isSubmitting = submitting) }

    /** The creator's delete of its draft: the loading layer while the request runs. */
    fun setDeleting(deleting: Boolean) = uiState.update { it.copy(isLoading = deleting) }

    fun clearDeleteTarget() = uiState.update { it.copy(showDeleteDialog = false) }

    /** Empties the input: text, photo and roles. */
    fun clearAll() {
        localContent.value = ""
        imageListFlow.value = emptyList()
        roleItems.value = emptyList()
    }

    fun resetDraftState() = clearAll()

    fun clearCreatorSession() {
        clearAll()
        resetGenerationState()
        uiState.update { it.copy(curPageType = StoryType.ADD_STORY_TYPE, generateStatus = TaskStatus.STATUS_UNKNOWN) }
    }

    fun switchSession() = clearCreatorSession()

    fun refreshCreator() {
        viewModelScope.launch { fetchHistoryCoroutine(this@ZendaRioViewModel) }
    }

    fun requestExit() = handleBack(uiState.value.curPageType)

    fun setEditorVisible(visible: Boolean) = setStoryType(if (visible) StoryType.CHAT_INPUT_TYPE else StoryType.AI_CHAT_TYPE)

    fun setCurrentPage(page: Int?) = setTargetScrollPage(page)

    fun setHomeRoute(route: String?) {}

    fun selectMethod(method: String) {
        generationMethod = method
    }

    /** [selectMethod] under the name the creator's method switch calls it by. */
    @JvmName("setGenerationMethodTo")
    fun setGenerationMethod(method: String) = selectMethod(method)

    /** A disliked round is refined with the chosen reason as the request. */
    fun createDraft(prompt: String?, reason: String?, content: String?) {
        val text = listOfNotNull(prompt, reason, content).filter { it.isNotBlank() }.joinToString(" ")
        sendEditSuggestionRequest(text)
    }

    fun selectGender(gender: zendario.state.Gender) {
        val index = uiState.value.genderDialogRoleIndex
        roleItems.update { roles -> roles.mapIndexed { i, role -> if (i == index) role.copy(gender = gender.code, genderPopupShown = true) else role } }
        uiState.update { it.copy(showGenderDialog = false, genderDialogRoleIndex = -1) }
    }

    fun reportClick(clickName: String, gender: zendario.state.Gender?) = reportGenderSelection(clickName, gender)

    fun reportGenderSelection(eventName: String, gender: zendario.state.Gender?) {
        val builder = AppLogEventBuilder.create(eventName)
        builder.putString("gender", gender?.name)
        builder.putAll(buildCreatorBaseMap())
        builder.reportAsync()
    }

    /** WS 101: the server parses the idea and answers with the reference images (241). */
    fun submitForm() {
        formParseUseCase.submitStory(
            projectId = projectId.value,
            story = localContent.value,
            referImages = imageListFlow.value,
            roles = roleItems.value,
            quateVik = quateVik.value,
            trackInfo = trackInfo.value,
            projectType = projectType,
            onSuccess = { response -> AckListener(this, 0).onMessage(response) },
            onFailure = { message ->
                uiState.update { it.copy(showStartGenerateLoading = false, isLoading = false) }
                ToastUtils.shortToast(message)
            },
        )
    }

    fun callSaveFormForExit() = submitForm()

    fun syncFormState() {}

    /** Whether the form (the story idea or a base photo) is enough to generate; the screen reruns it on [key]. */
    fun recomputeForm(key: Int) {
        canGeneratePost.value = localContent.value.isNotBlank() || imageListFlow.value.isNotEmpty()
    }

    /**
     * The media the preview publishes: the generated pictures with a url, else the base photos.
     * Null outside the preview and while a generation or a revision is still running.
     */
    fun refreshPublishedMedia(
        state: ZendaRioUiState,
        aiImages: List<AiImageData>,
        baseImages: List<ImageData>,
        progress: Int,
        revisionTaskId: String?,
    ): List<Any>? {
        if (!state.isPreviewVisible || progress in 1..99 || revisionTaskId != null) return null
        return aiImages.filter { !it.url.isNullOrBlank() }.ifEmpty { baseImages }
    }

    /** The form parse result: its reference images become the roles, then WS 102 starts the creation. */
    suspend fun processAckReferImageOnMessage(response: WSResponse<*>) {
        if (response is ReferImageResponse) {
            val refs = response.data?.referImages.orEmpty()
            if (refs.isNotEmpty()) {
                roleItems.value = refs.map { it.toRoleItem() }
            }
        }
        sendStartCreation()
    }

    /** WS 102 with the whole creation: text, base photo, roles, style and tracking. */
    fun sendStartCreation() {
        val request = StartCreationRequest(projectId.value)
        request.data = StartCreationRequestData(
            text = localContent.value,
            baseImages = imageListFlow.value.filter { it.cdnPath.isNotBlank() }.map { it.toReferImage() },
            referImages = roleItems.value.mapNotNull { role -> role.image?.takeIf { it.cdnPath.isNotBlank() }?.toReferImage()?.copy(name = role.name) },
            quateVik = quateVik.value,
            trackInfo = trackInfo.value,
            projectType = projectType,
            localProjectId = getOrInitLocalProjectId(),
            templateId = templateId,
            questionSheetId = initParam?.qaResult?.questionSheetId,
            copyType = initParam?.qaResult?.copyType,
            sourceProjectId = initParam?.qaResult?.sourceProjectId,
            topicIds = initParam?.topicIds,
        )
        inputHistory += localContent.value
        chatMessagesFlow.update { it + app.zendario.state.CreationItem.StartCreation(serverId = "", storyContent = localContent.value, quateVik = quateVik.value) }
        resetGenerationState()
        uiState.update {
            it.copy(
                showStartGenerateLoading = false, isLoading = false, curPageType = StoryType.AI_CHAT_TYPE,
                generateStatus = TaskStatus.STATUS_START, isRoundEnd = false,
            )
        }
        if (!WebSocketProxy.sendMessage(request)) {
            uiState.update { it.copy(generateStatus = TaskStatus.STATUS_ERROR) }
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        }
    }

    fun resetGenerationState() {
        imageList.value = emptyList()
        uiState.update { it.copy(imageActionStates = emptyMap(), queueStatus = QueueState.NONE, queuePosition = 0) }
    }

    fun trackGenerateStart() {
        val builder = AppLogEventBuilder.create("creator_generate_start")
        builder.putAll(buildCreatorBaseMap())
        builder.reportAsync()
    }

    fun trackReceptionLoading(duration: Long) {
        val builder = AppLogEventBuilder.create("creator_reception_loading")
        builder.putNumber("duration", duration)
        builder.putAll(buildCreatorBaseMap())
        builder.reportAsync()
    }

    /** WS 103: refine the story by chatting; the server answers with a new round of pictures. */
    fun sendEditSuggestionRequest(editPromptString: String) {
        if (projectId.value.isBlank() || editPromptString.isBlank()) return
        val request = EditSuggestionBuilder.createEditSuggestionRequest(
            projectId.value, uiState.value.currentSelectPagerIndex, imageList.value, editPromptString, trackInfo.value,
        )
        inputHistory += editPromptString
        chatMessagesFlow.update { it + app.zendario.state.CreationItem.Text(serverId = "", direction = 1, content = editPromptString) }
        uiState.update { it.copy(generateStatus = TaskStatus.STATUS_START, isProcessingEditRequest = true, isRoundEnd = false) }
        if (!WebSocketProxy.sendMessage(request)) {
            uiState.update { it.copy(generateStatus = TaskStatus.STATUS_FINISH, isProcessingEditRequest = false) }
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        }
    }

    fun sendMessage(text: String) = sendEditSuggestionRequest(text)

    /** WS 104: stop the running generation (the creator's interrupt action). */
    fun stopGenerate() = onInterruptRequested()

    /** The speech engine's final text goes to the input that asked for it. */
    suspend fun onResultText(text: String) {
        androidx.lifecycle.IndexedCoroutineTask(15, this, text).run(null)
        finishHandler = null
    }

    fun cancelQueue() {
        if (projectId.value.isNotBlank()) WebSocketProxy.sendMessage(CancelQueueRequest(projectId.value))
        uiState.update { it.copy(queueStatus = QueueState.NONE, showQueueDialog = false) }
    }

    /** The undo of WS 111 was acknowledged: the round's pictures are restored by 217. */
    fun onProjectUndoAck(anchorId: String) {
        uiState.update { it.copy(isRoundUndoRunning = true) }
    }

    fun handleUndoFailure() {
        uiState.update { it.copy(isRoundUndoRunning = false) }
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_undo_failed))
    }
    // endregion

    // region Messages
    /** Live messages are held back while the history is loading. */
    val isQueueing: Boolean get() = requestState.value.fetchHistoryState == RequestState.Requesting

    fun processPendingWsMessages() {
        val pending = pendingMessages.toList()
        pendingMessages.clear()
        pending.forEach { handleMessage(it) }
    }

    /** The same as [processPendingWsMessages]. */
    fun drainPendingMessages() = processPendingWsMessages()

    fun clearPendingRequest() {
        pendingMessages.clear()
    }

    fun handleHistoryWebSocketMessage(response: WSResponse<*>) = handleMessage(response)

    /** The chat items of older history messages, as [handleMessage] adds them live: the AI's texts and round ends. */
    fun convertToChatMessages(messages: List<WSResponse<*>>): List<app.zendario.state.CreationItem> = messages.mapNotNull { response ->
        when (response.action) {
            Action.MSG_ACTION_TEXT -> (response.data as? TextMessageResponseData)?.content?.let {
                app.zendario.state.CreationItem.Text(serverId = response.msgId, direction = 2, content = it)
            }
            Action.MSG_ACTION_STATUS_COMPLETE -> app.zendario.state.CreationItem.RoundEnd(serverId = response.msgId, clientRequestId = response.requestId)
            else -> null
        }
    }

    fun handleHttpAiPictureMessage(messages: List<WSResponse<*>>) {}

    fun restorePendingSingleImageActionsFromHistory(messages: List<WSResponse<*>>) {}

    private fun imagesOf(data: Any?, key: String = "current_images"): List<ImageInfo>? {
        val json = data as? JsonElement ?: return null
        if (!json.isJsonObject) return null
        val array = json.asJsonObject.get(key)?.takeIf { it.isJsonArray } ?: return null
        return array.asJsonArray.map { gson.fromJson(it, ImageInfo::class.java) }
    }

    /** Applies one result message of the creation, live or from history. */
    fun handleMessage(response: WSResponse<*>) {
        if (response.responseId.isNotEmpty() && !seenResponseIds.add(response.responseId)) return
        when (response.action) {
            Action.MSG_ACTION_STATUS_START, Action.MSG_ACTION_STATUS_RUNNING ->
                uiState.update { it.copy(generateStatus = TaskStatus.STATUS_START, isRoundEnd = false) }
            Action.MSG_ACTION_TEXT -> (response.data as? TextMessageResponseData)?.content?.let { text ->
                coverText.value = text
                chatMessagesFlow.update { it + app.zendario.state.CreationItem.Text(serverId = response.msgId, direction = 2, content = text) }
            }
            Action.MSG_ACTION_IMAGE_GEN_START -> {
                val total = (response.data as? JsonElement)?.asJsonObject?.get("total_images")?.asInt ?: 0
                imageList.value = List(total) { i -> AiImageData(clientId = "${response.msgId}_$i", isPending = true, editMode = EditMode.GENERATE) }
            }
            Action.MSG_ACTION_IMAGE_GEN, Action.MSG_ACTION_IMAGE_GEN_END, Action.MSG_ACTION_STATUS_COMPLETE -> {
                imagesOf(response.data)?.let { images ->
                    val total = maxOf(images.size, imageList.value.size)
                    imageList.value = List(total) { i ->
                        images.getOrNull(i)?.toAiImage(i) ?: imageList.value[i]
                    }
                }
                if (response.action == Action.MSG_ACTION_STATUS_COMPLETE) {
                    imageList.update { list -> list.filter { !it.isPending } }
                    val end = response.data as? RoundEndData ?: (response.data as? JsonElement)?.let { gson.fromJson(it, RoundEndData::class.java) }
                    // The round's feedback (retry, undo, like) sits under its last AI text; undo only after an edit.
                    val anchor = chatMessagesFlow.value.lastOrNull { it is app.zendario.state.CreationItem.Text && it.direction == 2 }?.serverId
                    feedbackStateFlow.value = anchor?.let { zendario.state.RoundFeedbackState(response.msgId, it, isEdited = end?.roundUndoAvailable == true) }
                    chatMessagesFlow.update { it + app.zendario.state.CreationItem.RoundEnd(serverId = response.msgId, clientRequestId = response.requestId) }
                    uiState.update { state ->
                        state.copy(
                            generateStatus = TaskStatus.STATUS_FINISH, isRoundEnd = true, isProcessingEditRequest = false,
                            isRoundUndoRunning = false,
                            imageActionStates = imageList.value.indices.associateWith { i ->
                                ImageActionState(canUndo = imageList.value[i].imageInfo?.undoAvailable == true || end?.roundUndoAvailable == true,
                                    canRedo = imageList.value[i].imageInfo?.redoAvailable == true)
                            },
                        )
                    }
                }
            }
            Action.MSG_ACTION_STATUS_WAITING_FOR_USER, Action.MSG_ACTION_STATUS_PENDING ->
                uiState.update { it.copy(generateStatus = TaskStatus.STATUS_WAITING_FOR_USER, isProcessingEditRequest = false) }
            Action.MSG_ACTION_STATUS_ERROR -> uiState.update { it.copy(generateStatus = TaskStatus.STATUS_ERROR, isProcessingEditRequest = false) }
            Action.MSG_ACTION_SINGLE_IMAGE_OPERATE_FINISHED, Action.MSG_ACTION_PROJECT_EDIT_UNDO_FINISHED -> {
                val images = (response as? SingleImageOperateFinishedResponse)?.data?.currentImages ?: (response as? com.callelor.moment.common.bean.wss.RoundEditUndoFinishedResponse)?.data?.currentImages ?: imagesOf(response.data)
                images?.let { list -> imageList.value = list.mapIndexed { i, info -> info.toAiImage(i) } }
                if (response.action == Action.MSG_ACTION_PROJECT_EDIT_UNDO_FINISHED) feedbackStateFlow.update { it?.copy(isEdited = false) }
                uiState.update { state ->
                    state.copy(
                        isRoundUndoRunning = false,
                        imageActionStates = imageList.value.indices.associateWith { i ->
                            ImageActionState(canUndo = imageList.value[i].imageInfo?.undoAvailable == true, canRedo = imageList.value[i].imageInfo?.redoAvailable == true)
                        },
                    )
                }
            }
            Action.MSG_ACTION_QUEUE_POSITION_UPDATE -> (response.data as? QueueInfo)?.let { info ->
                uiState.update { it.copy(queueStatus = QueueState.QUEUING, queuePosition = info.position, queueEstimatedTime = info.estimatedTime) }
            }
            Action.MSG_ACTION_INSUFFICIENT_BALANCE -> {
                rechargeUiState.update { it.copy(rechargeOverlayShowType = ErrorKind.InsufficientBalance) }
                uiState.update { it.copy(generateStatus = TaskStatus.STATUS_ERROR) }
            }
            Action.MSG_ACTION_RISK_DAILY_IMAGE_LIMIT -> uiState.update { it.copy(dailyImageLimitContent = (response as? DailyImageLimitResponse)?.errorMsg) }
            Action.MSG_ACTION_RISK_CONCURRENT_CREATION_LIMIT -> uiState.update { it.copy(tipsDialogContent = (response as? ConcurrentCreationLimitResponse)?.errorMsg) }
            Action.MSG_ACTION_WS_TOAST -> (response.data as? ToastData)?.content?.let { ToastUtils.shortToast(it) }
            Action.MSG_ACTION_DUBBING -> (response.data as? com.callelor.moment.common.bean.wss.DubbingData)?.tts?.let { dubbingConfig.value = it; dubbingEditViewModel.setDubbingInfo(it) }
        }
        if (response.errorCode != 0 && response.action == Action.MSG_ACTION_START_CREATION) {
            uiState.update { it.copy(generateStatus = TaskStatus.STATUS_ERROR) }
            response.errorMsg?.takeIf { it.isNotBlank() }?.let { ToastUtils.shortToast(it) }
        }
    }

    private fun ImageInfo.toAiImage(index: Int) = AiImageData(
        clientId = "${projectId.value}_$index",
        url = url,
        imageInfo = this,
        referenceUrl = sourceImage?.url,
        prompt = description,
        editMode = EditMode.NONE,
        selected = true,
        count = cost ?: 0,
    )

    private fun ImageInfo.toImageData() = ImageData(
        type = com.callelor.moment.home.page.data.ImageType.TYPE_NETWORK,
        path = url.orEmpty(), cdnPath = url.orEmpty(), themeColor = themeColor.orEmpty(), photoSource = photoSource,
    )

    /** The generated pictures double as the cover candidates of the preview. */
    fun updatePageCards(images: List<AiImageData>) {
        coverImages.value = images.mapNotNull { it.imageInfo?.toImageData() }
    }
    // endregion

    // region Single image edits (WS 107-110)
    fun updateActionState(transform: (Map<Int, ImageActionState>) -> Map<Int, ImageActionState>) {
        uiState.update { it.copy(imageActionStates = transform(it.imageActionStates)) }
    }

    fun applyMapFunction(transform: (Map<Int, ImageActionState>) -> Map<Int, ImageActionState>) = updateActionState(transform)

    fun dispatch(transform: (Map<Int, ImageActionState>) -> Map<Int, ImageActionState>) = updateActionState(transform)

    /** A picture's action state change carried by a [MapDispatch]. */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(change: MapDispatch) = dispatch(change as (Map<Int, ImageActionState>) -> Map<Int, ImageActionState>)

    private fun clearPending(index: Int) = updateActionState { states ->
        states + (index to (states[index] ?: ImageActionState()).copy(pendingAction = MessageAction.NONE))
    }

    private fun setEditMode(index: Int, mode: EditMode?): EditMode? {
        val before = imageList.value.getOrNull(index)?.editMode
        if (mode != null) imageList.update { list -> list.mapIndexed { i, img -> if (i == index) img.copy(editMode = mode) else img } }
        return before
    }

    fun onSingleImageRedrawAck(index: Int): EditMode? = setEditMode(index, EditMode.MODIFY)

    fun onSingleImageRedrawStartFailed(index: Int, message: String, before: EditMode?) {
        setEditMode(index, before)
        clearPending(index)
        ToastUtils.shortToast(message)
    }

    fun onSingleImageRedrawFailed(targetIndex: Int, showErrorText: String, before: EditMode?, transparentAction: Int) =
        onSingleImageRedrawStartFailed(targetIndex, showErrorText, before)

    fun onSingleImageUndoAck(index: Int): EditMode? = setEditMode(index, EditMode.MODIFY)

    fun onSingleImageUndoFailed(index: Int, before: EditMode?) =
        onSingleImageRedrawStartFailed(index, LocaleStrings.getString(HomeStringIds.home_ai_undo_failed), before)

    fun onUndoSendFailed(index: Int, before: EditMode?) = onSingleImageUndoFailed(index, before)

    fun onSingleImageRedoAck(index: Int): EditMode? = setEditMode(index, EditMode.MODIFY)

    fun onSingleImageRedoError(index: Int, before: EditMode?) =
        onSingleImageRedrawStartFailed(index, LocaleStrings.getString(HomeStringIds.home_ai_restore_failed), before)

    fun onRedoSendFailed(index: Int, before: EditMode?) = onSingleImageRedoError(index, before)

    /** The server rejected the base photo: it is dropped so another one is picked. */
    fun onContentRejected() = imageListFlow.update { it.drop(1) }

    fun onSingleImageDeleteAck(index: Int) {}

    fun onSingleImageDeleteFailed(index: Int) {
        revertDelete(index)
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_delete_failed))
    }

    fun revertDelete(index: Int) = clearPending(index)

    /**
     * Like or dislike one picture (POST users/story/drafts/reactions). The rating shows at once
     * (MapFunction 0), is acked 150 ms after the server took it unless it changed meanwhile
     * (runDelayedStateUpdate), and goes back to the previous one when the request fails.
     */
    fun setFeedbackRating(index: Int, rating: FeedbackRating, type: String?, content: String?) {
        val previous = uiState.value.imageActionStates[index]?.feedbackState ?: FeedbackRating.NONE
        @Suppress("UNCHECKED_CAST")
        updateActionState(MapFunction(index, rating, 0) as (Map<Int, ImageActionState>) -> Map<Int, ImageActionState>)
        val image = imageList.value.getOrNull(index)
        viewModelScope.launch {
            submitFeedback(projectId.value, rating.code, image?.imageInfo?.name, type, content, image?.imageInfo?.version) { success ->
                if (success) {
                    viewModelScope.launch { runDelayedStateUpdate(this@ZendaRioViewModel, index, rating) }
                } else {
                    updateActionState { states -> states + (index to (states[index] ?: ImageActionState()).copy(feedbackState = previous)) }
                }
            }
        }
    }

    fun submitFeedback(index: Int, rating: FeedbackRating, type: String?, content: String?) = setFeedbackRating(index, rating, type, content)

    /** A picture saved to the album is no longer edited. */
    fun showImageSavedHint() = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_saved_to_album))

    fun trackSinglePicEditClick(clickName: String, index: Int) {
        val builder = AppLogEventBuilder.create("creator_single_pic_edit_click")
        builder.putString("click_name", clickName)
        builder.putNumber("index", index)
        builder.putAll(buildCreatorBaseMap())
        builder.reportAsync()
    }
    // endregion

    // region Preview and publish
    /** A blurred story is unlocked with points from the unlock overlay. */
    fun unlockStory() = rechargeUiState.update { it.copy(showStoryUnlockOverlay = true) }

    /** A tap on a picture toggles between the pager (0) and the big picture (1). */
    fun onFunctionClick(mode: Int) = setQualityLevel(mode)

    fun enterPreview() {
        if (imageList.value.none { !it.url.isNullOrBlank() }) return
        uiState.update { it.copy(curPageType = StoryType.PREVIEW_TYPE) }
        viewModelScope.launch { TrackCreatorPreviewEnterLambda(this@ZendaRioViewModel)() }
    }

    /** Whether the preview is up; the audio panel and playback follow it. */
    val previewFlow = MutableStateFlow(false)

    /** The holder of [previewFlow]. */
    fun previewFlowHolder() = this

    /** The preview's pages may show, once its enter animation has had its start. */
    val previewReady = MutableStateFlow(false)

    fun setPreviewReady(ready: Boolean) {
        previewReady.value = ready
    }

    val aiUiStateFlow get() = uiState

    /** The chat's pictures show as the pager (0) or the big picture (1). */
    fun setTabIndex(index: Int) = setQualityLevel(index)

    fun leavePreview() {
        uiState.update { it.copy(curPageType = StoryType.AI_CHAT_TYPE) }
    }

    fun onPreviewAnimationFinished(storyType: StoryType) {}

    /** POST story/publish with the generated pictures; the published story goes to the publish callback. */
    fun publish(visibleType: Int, channel: zendario.state.ShareChannel) {
        val images = imageList.value.mapNotNull { it.imageInfo }
        if (projectId.value.isBlank() || images.isEmpty()) return
        viewModelScope.launch {
            try {
                val response = ZendaRioServiceHolder.getService().publishStory(StoryPublishRequest(projectId.value, images, visibleType))
                val story = response.data
                if (response.isSuccess() && story != null) {
                    publishedStory.value = story
                    onPublish?.invoke(story, channel, true)
                } else {
                    ToastUtils.shortToast(response.responseMsg())
                }
            } catch (e: Exception) {
                ToastUtils.shortToast(ErrorMessages.defaultMessage())
            }
        }
    }

    /** PUT story/visible. */
    suspend fun updateVisibility(storyId: String, visibleType: Int) {
        try {
            val response = ZendaRioServiceHolder.getService().updateStoryVisible(VisibleSettingRequest(storyId, visibleType))
            if (!response.isSuccess()) ToastUtils.shortToast(response.responseMsg())
        } catch (e: Exception) {
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        }
    }

    /** Leaves the creator; a story that was just published goes to the publish callback first. */
    fun jumpToHome(closeView: BaseStory?, channel: zendario.state.ShareChannel? = null, clearTop: Boolean = false) {
        closeView?.let { onPublish?.invoke(it, channel ?: zendario.state.ShareChannel.NO_SHARE, true) }
        cleanUp()
        onBack?.invoke(initParam)
    }

    /** A friends-only story goes to the publish callback without the share popup; the creator then leaves as after a public one. */
    fun shareToFriends(story: BaseStory, channel: zendario.state.ShareChannel) {
        onPublish?.invoke(story, channel, false)
        jumpToHome(null)
    }

    fun editPicture() = leavePreview()

    fun setStoryText(text: String) = setPrompt(text)

    suspend fun reloadPoints() {
        app.main.MainViewModels.getSyncViewModel().repository.loadPineconesData()
    }

    /** The recharge overlay's retry: the balance is read again 5 s later, once a payment has had time to land. */
    suspend fun retry5sCopy() {
        kotlinx.coroutines.delay(5_000)
        reloadPoints()
    }

    fun setRechargeTarget(type: ErrorKind?) = rechargeUiState.update { it.copy(rechargeOverlayShowType = type) }

    /** The loading overlay's message: the overlay shows while there is one, null takes it down. */
    fun setOverlayMessage(message: String?) = rechargeUiState.update { it.copy(showLoadingDialog = message != null) }

    fun backToCreatorHome() = jumpToHome(null)
    // endregion

    // region Back and dialogs
    /** A role is being edited. */
    val isSelectedRole get() = editingRole.value != null

    /** The project was kept on the server, as a draft, when the creator was left (leave_creator's is_saved). */
    val isSavedState get() = projectId.value.isNotBlank()

    /** The generation's status when the creator is left. */
    fun currentStatus(): String = uiState.value.generateStatus.name

    fun handleBack(storyType: StoryType) {
        isBack = true
        when {
            storyType == StoryType.PREVIEW_TYPE -> leavePreview()
            uiState.value.generateStatus == TaskStatus.STATUS_START && projectId.value.isNotBlank() -> {
                isBackgroundGeneration = true
                WebSocketProxy.sendMessage(com.callelor.moment.common.bean.wss.ProjectBackgroundRequest(projectId.value))
                jumpToHome(null)
            }
            else -> jumpToHome(null)
        }
    }

    /** Tips and the daily image limit from the server are shown once, then cleared. */
    fun handleTips(context: Context, storyType: StoryType, state: ZendaRioUiState) {
        val tips = listOfNotNull(state.tipsDialogContent, state.dailyImageLimitContent)
        if (tips.isEmpty()) return
        tips.forEach { ToastUtils.shortToast(it) }
        uiState.update { it.copy(tipsDialogContent = null, dailyImageLimitContent = null) }
    }

    fun dismissSavingDialog() = uiState.update { it.copy(showSavingDialog = false) }

    fun dismissFeedBackDialog() = uiState.update { it.copy(showFeedBackDialog = false) }

    fun dismissPopup() = uiState.update { it.copy(showQueueDialog = false, tipsDialogContent = null) }

    /** The queue dialog's fallback button: asks the server for the fallback story of this project. */
    fun fallbackStory(onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}) {
        viewModelScope.launch(block = VariantSuspendLambda(this, onSuccess, onError, null, 8) as suspend CoroutineScope.() -> Unit)
    }

    /** The server took the fallback story: the queue dialog closes. */
    fun onFallbackSucceeded() = uiState.update { it.copy(showQueueDialog = false) }

    fun reportEnterCreator(projectId: String, onReported: () -> Unit) {
        val builder = AppLogEventBuilder.create("enter_creator")
        builder.putAll(buildCreatorBaseMap())
        builder.reportAsync()
        onReported()
    }

    fun cleanUp() {
        generationJob?.cancel()
        listenedProjectId?.let { WebSocketProxy.unregisterListener(it, projectListener) }
        listenedProjectId = null
    }

    fun destroy() = cleanUp()

    override fun onCleared() {
        cleanUp()
        super.onCleared()
    }
    // endregion

    // region Members the creator's actions call (zendario/ZendaRioActions.kt)
    val feedbackFlow get() = feedbackStateFlow
    val projectTypeValue get() = projectType
    /** The creation's status line; an interrupted generation says so. */
    val creationStatusFlow = MutableStateFlow("")
    /** The round anchors gone back through; editing an anchor clears them. */
    val anchorIdHistory = mutableListOf<String>()
    var editingAnchorId: String? = null
    val selectedImageUrls = MutableStateFlow<List<String>>(emptyList())
    val roleData = MutableStateFlow<app.zendario.imagestate.ModifyRoleData?>(null)
    /** Server message ids whose first handling may show the notification guide. */
    val pendingServerIds = mutableSetOf<String>()
    var notificationScenario: app.notification2.NotificationScenario? = null
    var reactionSource: String? = null

    fun setEditingAnchor(anchorId: String) {
        editingAnchorId = anchorId
    }

    fun setSelectedImages(urls: List<String>) {
        selectedImageUrls.value = urls
    }

    fun clearSelection() {
        selectedImageUrls.value = emptyList()
        editingRole.value = null
    }

    fun setRoleName(name: String) = editingRole.update { it?.copy(name = name) }

    fun reportError(errorType: String) =
        AppLogEventBuilder.create("creator_error").putString("error_type", errorType).putAll(buildCreatorBaseMap()).reportAsync()

    fun trackProjectEditClick(clickName: String, questionInfo: String? = null) =
        AppLogEventBuilder.create("page_click").putString("current_page", "creator_edit").putString("click_name", clickName)
            .putString("project_id", projectId.value).putString("question_info", questionInfo).putAll(buildCreatorBaseMap()).reportAsync()

    /** Applies a round-feedback change (MlFunction, ReactionFunction) to the round's state. */
    fun applyFunction(function: (zendario.state.RoundFeedbackState?) -> Any?) =
        feedbackStateFlow.update { function(it) as zendario.state.RoundFeedbackState? }

    fun showConfirmDialog(text: String, isReminder: Boolean) = uiState.update { it.copy(tipsDialogContent = text) }

    fun resetPendingRequest() = handleUndoFailure()

    /** POST users/story/drafts/reactions for the round; a reaction the server took is acked, and the completion gets whether it did. */
    fun sendReaction(reactionEnumInt: Int, source: String?, feedbackTags: List<String>?, feedbackText: String?, reactionCompletion: (Boolean) -> Unit) {
        viewModelScope.launch {
            submitFeedback(projectId.value, reactionEnumInt, null, feedbackTags?.joinToString(","), feedbackText, null) { success ->
                if (success) feedbackStateFlow.update { it?.copy(feedbackAcked = true) }
                reactionCompletion(success)
            }
        }
    }

    fun dismiss() = dismissPopup()
    // endregion

    companion object {
        private const val GENERATE_PENDING = -100

        /** A [CustomStyleRequest] as the creator's style form (ZendaRioActions) builds it: entry page, title, entrance, creator id. */
        fun SelroToArgs(entryPage: String, customStyle: String, creatorEntrance: String?, entryScene: String?): CustomStyleRequest =
            CustomStyleRequest(entryPage, customStyle, creatorEntrance, entryScene)

        // ProviderDispatch kinds 0-3: the creator's default state, its bounds transform and the
        // empty defaults of the ratio and save-draft callbacks.
        @JvmStatic
        fun createDefaultState(): ZendaRioUiState = ZendaRioUiState()

        @JvmStatic
        fun onRatioChanged(): Any = Unit

        @JvmStatic
        fun createBoundsAnimationSpec(): androidx.compose.animation.BoundsTransform =
            androidx.compose.animation.BoundsTransform { _, _ ->
                androidx.compose.animation.core.spring<androidx.compose.ui.geometry.Rect>(stiffness = androidx.compose.animation.core.Spring.StiffnessMediumLow)
            }

        @JvmStatic
        fun onSaveDraft(): Any = Unit

        // MlFunction's round-feedback changes; a state of another round stays as it is.
        /** A regenerate option was sent: the round's options close. */
        @JvmStatic
        fun onFinishClicked(item: zendario.state.RoundFeedbackState, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId) state?.copy(showRegenerateOptions = false) else state

        /** The round undo was confirmed: it waits for the server. */
        @JvmStatic
        fun onClipSelected(item: zendario.state.RoundFeedbackState, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId) state?.copy(undoPending = true) else state

        /** A remake was asked for: the round shows its regenerate options. */
        @JvmStatic
        fun onModelSelected(item: zendario.state.RoundFeedbackState, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId) state?.copy(showRegenerateOptions = true) else state

        // ChangeFunction's and MapperFunction's round-feedback changes; a state of another round stays as it is.
        /** The round's like or dislike was sent: it shows unacked. */
        @JvmStatic
        fun onLoadMore(item: zendario.state.RoundFeedbackState, reaction: zendario.state.ReactionType, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId) state?.copy(likeState = reaction, feedbackAcked = false) else state

        /** The server took the round's reaction. */
        @JvmStatic
        fun onPresetSelected(item: zendario.state.RoundFeedbackState, reaction: zendario.state.ReactionType, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId && state?.likeState == reaction) state?.copy(feedbackAcked = true) else state

        /** The server refused the round's reaction: the earlier one comes back. */
        @JvmStatic
        fun onFeedbackRetried(item: zendario.state.RoundFeedbackState, reaction: zendario.state.ReactionType, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == item.anchorId) state?.copy(likeState = reaction) else state

        /** The reaction of the round anchored at [anchorId] is acked. */
        @JvmStatic
        fun hideSheet(anchorId: String, reaction: zendario.state.ReactionType, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == anchorId && state?.likeState == reaction) state?.copy(feedbackAcked = true) else state

        /** A second tap of the same reaction takes it back. */
        @JvmStatic
        fun onMenuToggled(anchorId: String, reaction: zendario.state.ReactionType, state: zendario.state.RoundFeedbackState?) =
            if (state?.anchorId == anchorId) {
                state?.copy(likeState = if (state.likeState == reaction) zendario.state.ReactionType.NONE else reaction, feedbackAcked = false)
            } else state

        // DispatchFunction's tests of a round by its anchor id.
        @JvmStatic
        fun onCaptionChanged(anchorId: String, state: zendario.state.RoundFeedbackState?): Boolean = state?.anchorId == anchorId

        /** The images of [update] (role id to image urls) join the entries of those roles. */
        @JvmStatic
        fun mergeImageEntries(roleIds: List<*>, entries: LinkedHashMap<String, Pair<app.zendario.imagestate.ModifyRoleData, MutableList<String>>>, update: Map<*, *>): Any {
            for ((roleId, urls) in update) entries[roleId]?.second?.addAll((urls as? List<*>).orEmpty().filterIsInstance<String>())
            return Unit
        }

        /** The feedback state of round [roundId] becomes the view model's. */
        @JvmStatic
        fun applyRoundFeedback(viewModel: ZendaRioViewModel, roundId: String, state: zendario.state.RoundFeedbackState): Any {
            if (state.roundId == roundId) viewModel.feedbackStateFlow.value = state
            return Unit
        }

        /** [changed] is set when [update] holds a value that [entries] does not; [entries] then takes it. */
        @JvmStatic
        fun updateBooleanRef(entries: LinkedHashMap<*, *>, changed: kotlin.jvm.internal.Ref.BooleanRef, update: Map<*, *>): Any {
            if (update.any { (key, value) -> entries[key] != value }) changed.element = true
            @Suppress("UNCHECKED_CAST")
            (entries as LinkedHashMap<Any?, Any?>).putAll(update)
            return Unit
        }

        /** A round to drop when everything of [roundId] is cancelled. */
        @JvmStatic
        fun onCancelAll(roundId: String, state: zendario.state.RoundFeedbackState?): Boolean = state?.roundId == roundId

        // MapFunction's and MapDispatch's changes of one picture's action state.
        /** The picture's rating shows at once, unacked. */
        @JvmStatic
        fun onFilterChanged(index: Int, rating: FeedbackRating, states: Map<Int, ImageActionState>): Map<Int, ImageActionState> =
            states + (index to (states[index] ?: ImageActionState()).copy(feedbackState = rating, feedbackAcked = false))

        /** The picture's action state becomes [state]. */
        @JvmStatic
        fun onAuthorChanged(index: Int, state: ImageActionState, states: Map<Int, ImageActionState>): Map<Int, ImageActionState> =
            states + (index to state)

        /** The picture's edit was taken: it can be undone. */
        @JvmStatic
        fun onTagAdded(index: Int, state: ImageActionState, states: Map<Int, ImageActionState>): Map<Int, ImageActionState> =
            states + (index to state.copy(canUndo = true, canRedo = false))

        /** The picture's undo was sent: it is pending until the reply comes. */
        @JvmStatic
        fun onKeywordChanged(index: Int, state: ImageActionState, states: Map<Int, ImageActionState>): Map<Int, ImageActionState> =
            states + (index to state.copy(pendingAction = MessageAction.UNDO))

        /** The picture's redo was sent: it is pending until the reply comes. */
        @JvmStatic
        fun updateTagList(index: Int, state: ImageActionState, states: Map<Int, ImageActionState>): Map<Int, ImageActionState> =
            states + (index to state.copy(pendingAction = MessageAction.REDO))

        /** A picture's rating was tapped: its feedback is sent, or taken back when it is tapped again. */
        @JvmStatic
        fun onFeedbackChanged(rating: FeedbackRating, viewModel: ZendaRioViewModel, index: Int, state: ImageActionState, selected: Boolean): Unit? =
            viewModel.setFeedbackRating(index, if (selected && state.feedbackState != rating) rating else FeedbackRating.NONE, null, null)

        // MapTransform's changes of a captured map.
        /** The captured entries take the given ones. */
        @JvmStatic
        fun onVoiceChanged(target: java.util.LinkedHashMap<Any?, Any?>, values: Map<*, *>): Unit? {
            target.putAll(values)
            return Unit
        }

        /** The given map with the captured entries over it. */
        @JvmStatic
        fun onBackClicked(captured: java.util.LinkedHashMap<Any?, Any?>, values: Map<*, *>): Map<Any?, Any?> = values + captured

        /** The entries of [items] kept from the config map. */
        @JvmStatic
        fun applyConfigMap(items: List<*>, config: Map<*, *>): Map<*, *> = config.filterKeys { it in items }

        // ActionDispatcher's socket, task and upload callbacks.
        /** Messages that came while the socket was down are applied once it is back. */
        @JvmStatic
        fun onConnectionChanged(viewModel: ZendaRioViewModel, connected: Boolean): Unit? =
            if (connected) viewModel.processPendingWsMessages() else Unit

        @JvmStatic
        fun onTaskResponse(viewModel: ZendaRioViewModel, response: WSResponse<*>): Unit? = viewModel.handleMessage(response)

        @JvmStatic
        fun onTaskError(viewModel: ZendaRioViewModel, message: String): Unit? {
            viewModel.uiState.update { it.copy(showStartGenerateLoading = false, isLoading = false) }
            ToastUtils.shortToast(message)
            return Unit
        }

        @JvmStatic
        fun onProgressResponse(viewModel: ZendaRioViewModel, response: WSResponse<*>): Unit? = viewModel.handleMessage(response)

        @JvmStatic
        fun onProgressError(viewModel: ZendaRioViewModel, message: String): Unit? = viewModel.reportError(message)

        @JvmStatic
        fun onUploadStateChanged(viewModel: ZendaRioViewModel, uploading: Boolean): Unit? {
            viewModel.uiState.update { it.copy(isUploadingImage = uploading) }
            return Unit
        }

        @JvmStatic
        fun onUploadError(viewModel: ZendaRioViewModel, message: String): Unit? {
            viewModel.uiState.update { it.copy(isUploadingImage = false) }
            ToastUtils.shortToast(message)
            return Unit
        }

        @JvmStatic
        fun onResultResponse(viewModel: ZendaRioViewModel, response: WSResponse<*>): Unit? = viewModel.handleMessage(response)

        @JvmStatic
        fun onResultError(viewModel: ZendaRioViewModel, message: String): Unit? = onTaskError(viewModel, message)

        // ThunkDispatcher's config, socket and task steps.
        @JvmStatic
        fun loadConfig(viewModel: ZendaRioViewModel): Unit? {
            viewModel.viewModelScope.launch { FetchCreationConfigJob(viewModel).run() }
            return Unit
        }

        @JvmStatic
        fun connectSocket(viewModel: ZendaRioViewModel): Unit? = viewModel.checkAndGenProjectId()

        @JvmStatic
        fun disconnectSocket(viewModel: ZendaRioViewModel): Unit? = viewModel.cleanUp()

        @JvmStatic
        fun cancelTask(viewModel: ZendaRioViewModel): Unit? = viewModel.stopGenerate()

        @JvmStatic
        fun resetState(viewModel: ZendaRioViewModel): Unit? = viewModel.resetGenerationState()

        @JvmStatic
        fun clearError(viewModel: ZendaRioViewModel): Unit? = viewModel.clearPendingRequest()

        /** The music chosen in the audio panel is the draft's; turned off, the draft has none. */
        @JvmStatic
        fun onMusicToggled(viewModel: ZendaRioViewModel, isMusic: Boolean, music: com.callelor.moment.common.bean.audio.MusicInfo?): Unit? {
            viewModel.draftMusic.value = music.takeIf { isMusic }
            return Unit
        }

        /** The project type an init param asks for; null keeps the current one. */
        fun resolveProjectType(initParams: ZendaRioInitParam): Number? = when (initParams.type) {
            DraftContentType.DRAFT_ITEM -> initParams.draftItem?.initialData?.projectType?.takeIf { it != 0 }
            DraftContentType.TEXT_ONLY -> ProjectType.TEXT.value
            else -> null
        }
    }
}
