/*
 * Runs a custom-style creation screen as one state holder. The user picks reference images from
 * the albums, and startGeneration uploads them and creates the style through the repository.
 * WebSocket messages then arrive through a listener registered per project ID and carry the draft
 * through name, image update, completion, error and safety-block states, until completeStyle saves
 * the name through the API. All screen state is one MutableStateFlow of CustomStyleDraft, and
 * every handler changes it by copy; a separate busy flag stops create and cover requests from
 * overlapping. initialize must run first, because projectId keys the listener and every request
 * sent over the socket.
 */
package zendario.customstyle.flow

import album.AlbumDataManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.wss.QuateVikGenCompleteResponse
import com.callelor.moment.common.bean.wss.QuateVikGenErrorResponse
import com.callelor.moment.common.bean.wss.QuateVikImageUpdateResponse
import com.callelor.moment.common.bean.wss.QuateVikNameGeneratedResponse
import com.callelor.moment.common.bean.wss.QuateVikRetryData
import com.callelor.moment.common.bean.wss.QuateVikRetryRequest
import com.callelor.moment.common.bean.wss.QuateVikSafetyBlockedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.ZendaRioApi
import com.callelor.moment.home.page.zendario.customstyle.data.Completing
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import com.callelor.moment.home.page.zendario.customstyle.data.copy
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus
import com.callelor.moment.home.page.zendario.customstyle.data.EditResultStep
import com.callelor.moment.home.page.zendario.customstyle.data.GeneratingStep
import com.callelor.moment.home.page.zendario.customstyle.data.GenerationComplete
import com.callelor.moment.home.page.zendario.customstyle.data.GenerationStartInfo
import com.callelor.moment.home.page.zendario.customstyle.data.Creating
import com.callelor.moment.home.page.zendario.customstyle.data.Uploading
import com.callelor.moment.home.page.zendario.customstyle.data.ImageUpdating
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CreateCustomStyleRequest
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.Idle
import com.callelor.moment.common.bean.wss.QuateVikCancelRequest
import com.callelor.moment.common.bean.wss.QuateVikRegenerateCoverRequest
import com.callelor.moment.common.bean.wss.QuateVikStyleData
import com.callelor.moment.home.page.zendario.customstyle.flow.uploadReferenceImages as uploadItems
import gallery.MediaStoreFile
import navigation.CustomStyleKey
import com.callelor.moment.common.bean.zendario.QuateVikItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts
import app.jalrarel.uploadImage
import logging.DebugSettings
import logging.Logger2
import ui.toast.ToastUtils
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 自定义风格 ViewModel (MVI)
 */
class CustomStyleViewModel : ViewModel() {

    /**
     * In debug mode four coroutines step the draft through Generating(0), Generating(1) and
     * Generating(2) at 1 s, 3 s and 5 s, then switch to the result step at 7 s, with no server
     * traffic. Each update copies whatever state is current at that moment, so real messages
     * arriving meanwhile are overwritten.
     */
    init {
        // 调试模式：模拟生成进度
        if (DebugSettings.isEnabled()) {
            viewModelScope.launch {
                delay(1000)
                _uiState.update {
                    it.copy(
                        generationStatus = CustomStyleStatus.Generating(0)
                    )
                }
            }
            viewModelScope.launch {
                delay(3000)
                _uiState.update {
                    it.copy(
                        generationStatus = CustomStyleStatus.Generating(1)
                    )
                }
            }
            viewModelScope.launch {
                delay(5000)
                _uiState.update {
                    it.copy(
                        generationStatus = CustomStyleStatus.Generating(2)
                    )
                }
            }
            // Only this last simulated update changes the step as well as the status, so the
            // screen leaves the generating step at the 7 s mark.
            viewModelScope.launch {
                delay(7000)
                _uiState.update {
                    it.copy(
                        step = EditResultStep,
                        generationStatus = GenerationComplete
                    )
                }
            }
        }
    }

    /**
     * The localId is random per view model and never changes afterwards; it is sent in the create
     * request and as local_project_id in every analytics event.
     */
    internal val _uiState = MutableStateFlow(CustomStyleDraft(localId = "custom_${UUID.randomUUID()}"))
    val uiState: StateFlow<CustomStyleDraft> = _uiState.asStateFlow()
    /** [uiState] under the name the style selection (MultiActionSuspendLambda mode 4) reads the draft by. */
    val stateRef get() = uiState

    // 相册数据管理
    private val appContextHolder = AlbumDataManager(viewModelScope)
    /**
     * The album manager is built with viewModelScope; initialize and the companion's permission
     * callback both load albums through it.
     */
    val albumManager get() = appContextHolder

    // 图片上传器
    internal val imageUploader = ImageUploader()

    // 相册权限已被拒绝
    private val _albumPermissionDenied = MutableStateFlow(false)
    /**
     * Set to true only by the refusal branch of the storage request in initialize or by
     * onAlbumPermissionDenied; nothing here resets it to false.
     */
    val albumPermissionDeniedFlow: StateFlow<Boolean> = _albumPermissionDenied.asStateFlow()

    // 忙碌标志：生成结果或错误到达时复位
    internal val _busyFlag = MutableStateFlow(false)
    /**
     * Raised by startGeneration; while it is true, startGeneration and regenerateCover return
     * early. It is cleared on upload or create failure, on a 502 that carries a cover URL, and on
     * 503, 504 and 505.
     */
    val busyFlagFlow: StateFlow<Boolean> = _busyFlag.asStateFlow()

    /** The cover is being regenerated: the busy flag a 513 request raises. */
    val isRegeneratingCover: StateFlow<Boolean> = busyFlagFlow

    /** The style's name is being saved (status Completing). */
    val isSaving: StateFlow<Boolean> = _uiState.map { it.generationStatus == Completing }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** A failure that forces the screen to close. */
    val closeScreen: StateFlow<Boolean> = _uiState.map { (it.generationStatus as? CustomStyleStatus.Failed)?.shouldForceExit == true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // 项目 ID
    var projectId: String = ""
        /**
         * Only initialize writes this. The empty start value means "not initialised", and retry,
         * cancel and cover requests check it with isBlank before sending.
         */
        private set

    /** 创作者入口（埋点用） */
    var creatorEntrance: String = ""
        /**
         * Set by initialize and reported in the start, result and save analytics events.
         */
        private set

    /** 进入创作的创作者 ID（埋点用） */
    var enterCreatorId: String = ""
        /**
         * Set by initialize and reported alongside creatorEntrance in the same three events.
         */
        private set

    // 是否为重新生成（埋点用）
    var isRegenerate: Boolean = false

    /** 最近一次生成结果，开始生成时清空 */
    var lastResult: CustomStyleDetailData? = null
    /** [lastResult] under the name the style selection (MultiActionSuspendLambda mode 4) reads it by. */
    val customStyleDetailData get() = lastResult
    /** [lastResult] under the name the style completion (VariantSuspendLambda) stores the detail by. */
    var styleDetail: CustomStyleDetailData?
        get() = lastResult
        set(value) { lastResult = value }

    // 是否正在重试
    private val _retrying = MutableStateFlow(false)
    /**
     * True from retryGeneration until the next startGeneration(info) or regenerateWithReferences;
     * onImageUpdate reads it so that the first 502 of a retry keeps the images already shown.
     */
    val retryingFlow: StateFlow<Boolean> = _retrying.asStateFlow()

    // 本轮生成是否已收到首个图片更新
    var firstImageUpdate: Boolean = false

    var pendingPlaceholderCount: Boolean = false

    // WebSocket 监听标记（防止重复注册）
    private var listenerRegistered = false

    // ------------------------------------------------------------------
    // WebSocket 监听器
    // ------------------------------------------------------------------

    private val webSocketListener: RegenerateCoverListener = RegenerateCoverListener(this)

    // 风格接口
    private val api: ZendaRioApi
        get() = ZendaRioApi.create()

    /**
     * 初始化
     * @param initialProjectId 项目 ID
     * @param maxReferenceImages 最大参考图数量
     * @param creatorEntrance 创作者入口
     * @param enterCreatorId 进入创作的创作者 ID
     */
    fun initialize(
        initialProjectId: String,
        maxReferenceImages: Int = 5,
        creatorEntrance: String = "",
        enterCreatorId: String = ""
    ) {
        // A repeat call with the same ID returns at once and keeps the listener, albums and
        // analytics fields as they are. Because projectId starts empty, a first call with an empty
        // ID also returns here and registers nothing.
        if (initialProjectId == projectId) {
            return
        }
        // When switching to another project, the listener is removed under the old projectId
        // before the field is overwritten, since registrations are keyed by ID.
        if (listenerRegistered) {
            WebSocketProxy.unregisterListener(projectId, webSocketListener)
            listenerRegistered = false
        }
        projectId = initialProjectId
        this.creatorEntrance = creatorEntrance
        this.enterCreatorId = enterCreatorId

        // 注册 WebSocket 监听
        if (!listenerRegistered) {
            // Registration is keyed by the ID current at that moment.
            // onCleared unregisters using whatever projectId holds then.
            WebSocketProxy.registerListener(initialProjectId, webSocketListener)
            // From here on, onCleared knows a registration exists and removes it under the current
            // projectId.
            listenerRegistered = true
        }

        // 更新最大参考图数量
        if (maxReferenceImages != _uiState.value.maxReferenceImages) {
            // The limit is read by toggleReferenceImage; lowering it does not drop images that are
            // already selected.
            _uiState.update { it.copy(maxReferenceImages = maxReferenceImages) }
        }

        // 加载相册（已有权限直接加载，否则申请后加载，拒绝则 toast）
        if (PermissionProxy.hasPermissions(PermissionType.STORAGE)) {
            // Albums load at once when storage permission is already held. Otherwise the first
            // lambda loads them on grant, and the second shows a toast and raises the denied flag.
            // This runs again for each new project ID.
            appContextHolder.loadAlbums(BaseApplication.getInstance())
        } else {
            PermissionUtil.requestStorage(
                {
                    appContextHolder.loadAlbums(BaseApplication.getInstance())
                },
                {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_need_album_permission))
                    _albumPermissionDenied.value = true
                }
            )
        }
    }

    /** Initialises from the screen's navigation key, with [maxReferenceImages] as the reference limit. */
    fun initialize(navKey: CustomStyleKey, maxReferenceImages: Int) =
        initialize(navKey.projectId, maxReferenceImages, navKey.creatorEntrance, navKey.enterCreatorId)

    /**
     * Once the style is saved (CompleteSuccess), the created style goes to [onStyleCreated]: the saved detail,
     * else the draft when it has a name; then the screen goes back.
     */
    fun onGenerationStatusChanged(status: CustomStyleStatus, onStyleCreated: (QuateVikItem) -> Unit, onNavigateBack: () -> Unit) {
        // Every other status is ignored, so a caller can forward every status change here.
        if (status !is CompleteSuccess) return
        // The detail saved by completeStyle comes first. Without one, the draft is used only when
        // it has a name: an empty styleName gives no selection, so onStyleCreated is skipped but
        // the screen still navigates back.
        val selection = lastResult?.let { data ->
            QuateVikItem(style_id = data.styleId, style_show_name = data.styleShowName, style_icon = data.styleIcon, sourceType = 1)
        } ?: _uiState.value.let { draft ->
            if (draft.styleName.isEmpty()) null else {
                QuateVikItem(style_id = draft.serverStyleId, style_show_name = draft.styleName, style_icon = draft.coverUrl, sourceType = 1)
            }
        }
        // The item is built with sourceType 1 whichever source filled it.
        if (selection != null) onStyleCreated(selection)
        onNavigateBack()
    }

    // ------------------------------------------------------------------
    // 生成流程
    // ------------------------------------------------------------------

    private fun startGeneration(info: GenerationStartInfo) {
        // Per-round state is reset, so the first 502 of this round counts as a full generation and
        // clears the earlier previews in onImageUpdate.
        lastResult = null
        firstImageUpdate = false
        _retrying.value = false
        System.currentTimeMillis()
        val state = _uiState.value
        // The start event records the count of reference images and whether this round came from
        // regenerateWithReferences, via isRegenerate.
        AppLogEventBuilder.create("custom_style_generate_start").apply {
            putString("custom_style_id", info.styleId)
            putNumber("ref_image_count", state.referenceImages.size)
            putString("is_regenerate", if (isRegenerate) "yes" else "no")
            putString("current_page", "creator_edit")
            putString("project_id", projectId)
            putString("local_project_id", state.localId)
            putString("creator_entrance", creatorEntrance)
            putString("enter_creator_id", enterCreatorId)
        }.reportAsync()
        Logger2.logE("currentImages: startGeneration \u2192 placeholders(${info.imageCount})", "CustomStyleViewModel")
        // The draft enters the generating step with placeholders only. For example, imageCount 4
        // gives three entries named preview_0 to preview_2, because the first image is the cover.
        // Name, title and cover are cleared so nothing from an earlier round shows.
        _uiState.update {
            it.copy(
                step = GeneratingStep,
                generationStatus = CustomStyleStatus.Generating(0),
                serverStyleId = info.styleId,
                totalSteps = info.totalSteps,
                expectedImageCount = info.imageCount,
                generatedTitle = null,
                isNameSafe = true,
                currentImages = placeholderList(info.imageCount),
                styleName = "",
                coverUrl = ""
            )
        }
    }

    /**
     * 上传尚未上传的参考图，返回全部参考图地址；任一张上传失败时提示并返回 null
     */
    internal suspend fun uploadReferenceImages(images: List<CustomStyleItem>): List<String>? {
        // URLs come back in the same order as images. An image that already has a non-blank
        // uploadedUrl is reused rather than uploaded again, so a second attempt after a partial
        // failure uploads only the rest.
        val uploadedUrls = ArrayList<String>()
        for (image in images) {
            // Cancelling the calling coroutine stops the loop before the next image is uploaded.
            coroutineContext.ensureActive()
            val existingUrl = image.uploadedUrl?.trim()?.takeIf { it.isNotBlank() }
            if (existingUrl != null) {
                uploadedUrls.add(existingUrl)
                continue
            }
            var uploadedUrl: String? = null
            var errorMsg: String? = null
            // The result is read from the two captured variables after the call. Unless onSuccess
            // has set a non-blank URL by then, the image counts as failed.
            imageUploader.uploadImage(
                image.data,
                uploadType = 9,
                onSuccess = { url, _ -> uploadedUrl = url },
                onFailure = { msg, _ -> errorMsg = msg }
            )
            val url = uploadedUrl?.trim()?.takeIf { it.isNotBlank() }
            // At the first failed image, the error message (or a generic upload failure text) is
            // shown and stored in a Failed status, and null is returned. URLs uploaded earlier in
            // the loop stay recorded in referenceImages.
            if (url == null) {
                val message = errorMsg ?: LocaleStrings.getString(HomeStringIds.home_ai_image_upload_failed)
                ToastUtils.shortToast(message)
                _uiState.update {
                    it.copy(generationStatus = CustomStyleStatus.Failed(message))
                }
                return null
            }
            // The new URL is written into the current state by matching id, not into the list
            // passed in. If the image has since been removed, nothing in the state changes.
            uploadedUrls.add(url)
            // 记录已上传地址，避免再次上传
            _uiState.update { state ->
                state.copy(
                    referenceImages = state.referenceImages.map {
                        if (it.id == image.id) it.copy(uploadedUrl = url) else it
                    }
                )
            }
        }
        return uploadedUrls
    }

    // ------------------------------------------------------------------
    // WebSocket 消息处理
    // ------------------------------------------------------------------

    internal fun extractStyleId(response: WSResponse<*>): String? = when (response) {
        is QuateVikNameGeneratedResponse -> response.data?.styleId
        is QuateVikImageUpdateResponse -> response.data?.styleId
        is QuateVikGenCompleteResponse -> response.data?.styleId
        is QuateVikGenErrorResponse -> response.data?.styleId
        is QuateVikSafetyBlockedResponse -> response.data?.styleId
        else -> null
    }

    /** The WebSocket handlers below under the names the regenerate-cover listener calls them by. */
    internal fun handleNameGenerated(response: QuateVikNameGeneratedResponse) = onNameGenerated(response)

    internal fun handleImageUpdate(response: QuateVikImageUpdateResponse) = onImageUpdate(response)

    internal fun handleGenComplete(response: QuateVikGenCompleteResponse) = onGenComplete(response)

    internal fun handleGenError(response: QuateVikGenErrorResponse) = onGenError(response)

    internal fun handleSafetyBlocked(response: QuateVikSafetyBlockedResponse) = onSafetyBlocked(response)

    /**
     * Handles 501: a message without data is ignored.
     */
    internal fun onNameGenerated(response: QuateVikNameGeneratedResponse) {
        val data = response.data ?: return
        val nameSafe = data.isNameSafe
        val title = data.title
        val riskPass = data.riskPass
        Logger2.logE(
            "WS 501 NAME_GENERATED: title=$title, nameSafe=$nameSafe, riskPass=$riskPass",
            "CustomStyleViewModel"
        )
        // The generated title becomes the editable styleName only when it is marked safe;
        // otherwise the name starts empty while generatedTitle keeps the raw title. Previews are
        // reset to placeholders and the cover is cleared.
        _uiState.update {
            val status = CustomStyleStatus.NameGenerated(data.title ?: "", data.content ?: "", nameSafe)
            val generatedTitle = data.title
            val styleName = if (nameSafe) data.title ?: "" else ""
            val placeholders = placeholderList(_uiState.value.expectedImageCount)
            Logger2.logE(
                "currentImages: 501 onNameGenerated \u2192 placeholders(${_uiState.value.expectedImageCount})",
                "CustomStyleViewModel"
            )
            it.copy(
                generationStatus = status,
                generatedTitle = generatedTitle,
                isNameSafe = nameSafe,
                currentImages = placeholders,
                styleName = styleName,
                coverUrl = ""
            )
        }
    }

    /**
     * Handles 502: the full currentImages list is preferred over addedImages, and a message with
     * neither is ignored.
     */
    internal fun onImageUpdate(response: QuateVikImageUpdateResponse) {
        val data = response.data ?: return
        val images = data.currentImages ?: data.addedImages ?: return
        // 第一张为封面，其余为预览图
        val cover = images.firstOrNull()
        // The first entry is always taken as the cover, so a one-image update carries a cover and
        // no previews.
        val previews = images.drop(1)
        // Only the first 502 of a round lands here. On a full generation the old previews are
        // replaced by placeholders; on a retry the existing images stay until the merge replaces
        // them.
        if (!firstImageUpdate) {
            firstImageUpdate = true
            if (_retrying.value) {
                Logger2.logE(
                    "currentImages: 502 onImageUpdate (first, retry) \u2192 keep existing images",
                    "CustomStyleViewModel"
                )
            } else {
                Logger2.logE(
                    "currentImages: 502 onImageUpdate (first, full) \u2192 clear placeholders(${_uiState.value.expectedImageCount})",
                    "CustomStyleViewModel"
                )
                _uiState.update {
                    it.copy(currentImages = placeholderList(it.expectedImageCount), coverUrl = "")
                }
            }
        }
        // The merge works on the state after any placeholder reset above, so previews are slotted
        // into the fresh list.
        val merged = mergeWithPlaceholders(previews)
        Logger2.logE(
            "WS 502 IMAGE_UPDATE: ${previews.size} previews, cover=${cover?.url?.takeLast(20)}, names=${images.map { it.name }}",
            "CustomStyleViewModel"
        )
        Logger2.logE(
            "currentImages: 502 onImageUpdate \u2192 merged ${merged.size} items, urls=${merged.map { it.url?.takeLast(15) }}",
            "CustomStyleViewModel"
        )
        // If this update has no cover URL, the previous cover stays.
        _uiState.update {
            it.copy(
                generationStatus = ImageUpdating,
                currentImages = merged,
                coverUrl = cover?.url ?: it.coverUrl
            )
        }
        // A cover URL is what clears the busy flag, which ends a cover regeneration; an update
        // with previews only leaves the flag raised.
        if (cover?.url != null) {
            _busyFlag.update { false }
        }
    }

    /**
     * Handles 503: the final previews are merged in the same way as in 502, and the screen moves
     * to the result step.
     */
    internal fun onGenComplete(response: QuateVikGenCompleteResponse) {
        val data = response.data ?: return
        val currentImages = data.currentImages
        val cover = currentImages?.firstOrNull()
        // When the message has no image list, the current previews are kept as they are.
        val merged = currentImages?.drop(1)?.let { mergeWithPlaceholders(it) } ?: _uiState.value.currentImages
        Logger2.logE(
            "WS 503 GEN_COMPLETE: ${merged.size} previews, urls=${merged.map { it.url }}",
            "CustomStyleViewModel"
        )
        Logger2.logE("currentImages: 503 onGenComplete \u2192 final ${merged.size} items", "CustomStyleViewModel")
        _uiState.update {
            it.copy(
                step = EditResultStep,
                generationStatus = GenerationComplete,
                currentImages = merged,
                coverUrl = cover?.url ?: it.coverUrl
            )
        }
        _busyFlag.update { false }
        // Placeholders have no URL and count as failed. For example, three previews with two URLs
        // report partial_fail with 2 of 3, and zero URLs report all_fail.
        val successCount = merged.count { !it.url.isNullOrEmpty() }
        val totalCount = merged.size
        trackGenerateResult(
            when {
                successCount == 0 -> "all_fail"
                successCount < totalCount -> "partial_fail"
                else -> "success"
            },
            successCount,
            totalCount
        )
    }

    /**
     * Handles 505: a message without data is ignored.
     */
    internal fun onSafetyBlocked(response: QuateVikSafetyBlockedResponse) {
        val data = response.data ?: return
        Logger2.logE(
            "WS 505 SAFETY_BLOCKED: blockedType=${data.blockedType}, content=${data.content}",
            "CustomStyleViewModel"
        )

        val currentImages = _uiState.value.currentImages
        // Only the previews are checked; a cover URL alone does not count as an old result.
        val hasOldResults = currentImages.any { !it.url.isNullOrEmpty() }

        Logger2.logE(
            "505: hasOldResults=$hasOldResults, currentImages.size=${currentImages.size}, " +
            "urls=${currentImages.map { it.url?.takeLast(15) }}, coverUrl=${_uiState.value.coverUrl.takeLast(15)}, " +
            "status=${_uiState.value.generationStatus}",
            "CustomStyleViewModel"
        )

        // There are three outcomes. With earlier previews the user goes back to the result; a
        // "realistic" block with no previews gets the SafetyBlocked status; any other block fails
        // with a toast.
        val isRealistic = data.blockedType == "realistic"
        _busyFlag.update { false }

        if (hasOldResults) {
            // 有老结果：toast 提示，回到 Result 步骤
            ToastUtils.shortToast(
                data.content ?: LocaleStrings.getString(HomeStringIds.home_style_content_violation)
            )
            // Earlier results stay on screen and only the step and status change, so the user can
            // keep working with them.
            _uiState.update {
                it.copy(
                    step = EditResultStep,
                    generationStatus = GenerationComplete
                )
            }
        } else if (isRealistic) {
            // Unlike the other two branches, this one shows no toast; the content and block type
            // go into the status instead.
            _uiState.update {
                it.copy(
                    generationStatus = CustomStyleStatus.SafetyBlocked(data.content ?: "", data.blockedType ?: "")
                )
            }
        } else {
            ToastUtils.shortToast(
                data.content ?: LocaleStrings.getString(HomeStringIds.home_style_content_violation)
            )
            // A plain Failed status is used here, without the canRetry set by onGenError.
            _uiState.update {
                it.copy(generationStatus = CustomStyleStatus.Failed(data.content ?: ""))
            }
        }

        // track: 风格生成结果 - agent 失败
        trackGenerateResult("agent_fail")
    }

    // ------------------------------------------------------------------
    // 图片占位逻辑
    // ------------------------------------------------------------------

    /**
     * 将新到的预览图合并进当前列表：
     * - 列表长度取现有数量、新数据数量与预期数量中的最大值，空位用占位图补齐
     * - 优先按 name 与已有项匹配（忽略大小写）
     * - 否则从 name 中解析数字索引；若新数据中存在索引 0，优先按原索引放置，否则优先按索引减 1 放置
     * - 都失败时按新数据中的顺序放置
     */
    private fun mergeWithPlaceholders(updatedImages: List<ImageInfo>): ArrayList<ImageInfo> {
        // Both the current list and expectedImageCount are read from the live state, not passed
        // in.
        val currentList = _uiState.value.currentImages
        val currentSize = currentList.size
        val newSize = updatedImages.size
        // Same rule as placeholderList: expectedImageCount minus the cover, or 3 when that is zero
        // or less.
        val expectedSize = (_uiState.value.expectedImageCount - 1).takeIf { it > 0 } ?: 3

        // 最终长度取：现有、新数据、预期数量最大
        val finalSize = maxOf(currentSize, newSize, expectedSize)

        // 结果数组以现有图片为底，不足处填占位图
        val mergedList = ArrayList<ImageInfo>(finalSize)
        // Slots start as the current images; any slot past them becomes a placeholder named
        // preview_index.
        for (index in 0 until finalSize) {
            mergedList.add(currentList.getOrNull(index) ?: ImageInfo(name = "preview_$index"))
        }

        // 新数据的 name 中是否带有索引 0
        val hasZeroIndex = updatedImages.any {
            val num = Regex("(\\d+)").find(it.name ?: "")?.groupValues?.getOrNull(1)?.toIntOrNull()
            num == 0
        }

        // Each image is placed by name, then by number, then by its position in the update; a
        // later image can overwrite one placed earlier at the same slot.
        updatedImages.forEachIndexed { iterIdx, updatedImg ->
            val name = updatedImg.name?.takeIf { it.isNotBlank() }
            val mappedIndex: Int? = if (name != null) {
                // The name match is case-insensitive and runs against the list as it is being
                // filled, so it can hit a placeholder such as preview_1 or a real image that
                // shares that name.
                mergedList.indexOfFirst { it.name.equals(name, ignoreCase = true) }.takeIf { it >= 0 } ?: run {
                    val idx = Regex("(\\d+)").find(name)?.groupValues?.getOrNull(1)?.toIntOrNull()
                    if (idx != null) {
                        // Only the first run of digits in the name is used. With no zero present,
                        // image_1 to image_3 go to slots 0 to 2; with image_0 present, image_2
                        // goes to slot 2. If the first candidate is out of range, the other one is
                        // tried.
                        val posCandidates = if (hasZeroIndex) listOf(idx, idx - 1) else listOf(idx - 1, idx)
                        posCandidates.firstOrNull { it >= 0 && it < mergedList.size }
                    } else {
                        null
                    }
                }
            } else {
                null
            }

            if (mappedIndex != null) {
                mergedList[mappedIndex] = updatedImg
            } else {
                // name 与 index 解析全失败时的兜底：按 updatedImages 迭代顺序填入
                if (iterIdx >= 0 && iterIdx < mergedList.size) {
                    mergedList[iterIdx] = updatedImg
                }
            }
        }
        return mergedList
    }

    // ------------------------------------------------------------------
    // WebSocket 错误处理
    // ------------------------------------------------------------------

    /**
     * 响应 WebSocket 错误
     */
    fun onGenError(genError: QuateVikGenErrorResponse) {
        // Handles 504. The error text falls back to the generic failed-draft string when the
        // message has no content.
        val content = genError.data?.content ?: LocaleStrings.getString(HomeStringIds.home_draft_status_failed)
        Logger2.logE("WS 504 GEN_ERROR: $content", "CustomStyleViewModel")

        val currentImages = _uiState.value.currentImages
        // As in 505, only previews with a URL count as old results.
        val hasOldResults = currentImages.any { !it.url.isNullOrEmpty() }

        Logger2.logE(
            "504: hasOldResults=$hasOldResults, currentImages.size=${currentImages.size}, " +
            "urls=${currentImages.map { it.url?.takeLast(15) }}, coverUrl=${_uiState.value.coverUrl.takeLast(15)}, " +
            "status=${_uiState.value.generationStatus}",
            "CustomStyleViewModel"
        )

        // The flag is cleared before branching, so both outcomes accept new requests.
        _busyFlag.value = false

        if (hasOldResults) {
            // 有老结果：toast 提示，回到 Result 步骤
            ToastUtils.shortToast(content)
            // With earlier previews, the error appears only as a toast and the result step
            // returns.
            _uiState.update {
                it.copy(
                    step = EditResultStep,
                    generationStatus = GenerationComplete
                )
            }
        } else {
            // 首次生成失败：进入可重试的 Failed 状态
            _uiState.update {
                // canRetry marks this failure as one that retryGeneration may follow; no toast is
                // shown in this branch.
                it.copy(
                    generationStatus = CustomStyleStatus.Failed(content, canRetry = true)
                )
            }
        }

        // track: 风格生成结果 - agent 失败
        trackGenerateResult("agent_fail")
    }

    // ------------------------------------------------------------------
    // 重试生成
    // ------------------------------------------------------------------

    /**
     * 重试生成：通过 WebSocket 发送重试请求
     * @param retryType 重试类型
     */
    fun retryGeneration(retryType: String) {
        // Nothing happens without a project and a server style ID. The busy flag and isRegenerate
        // are left untouched.
        if (projectId.isBlank()) return
        val styleId = _uiState.value.serverStyleId ?: return
        firstImageUpdate = false
        // This makes the first 502 of the retry keep the current images instead of resetting to
        // placeholders.
        _retrying.value = true
        _uiState.update {
            it.copy(
                step = GeneratingStep,
                generationStatus = CustomStyleStatus.Generating(0)
            )
        }
        // The request is only sent; progress comes back as 501 to 505 messages through the
        // registered listener.
        WebSocketProxy.sendMessage(QuateVikRetryRequest(projectId).apply {
            data = QuateVikRetryData(styleId, retryType)
        })
    }

    // ------------------------------------------------------------------
    // 生图结果统计事件
    // ------------------------------------------------------------------

    /**
     * 上报风格生成结果事件
     */
    private fun trackGenerateResult(
        result: String,
        successCount: Int = 0,
        totalCount: Int = 0
    ) {
        // The state is read when the event is reported, so the style ID and the count of reference
        // images are those current at that moment.
        val state = _uiState.value
        AppLogEventBuilder.create("custom_style_generate_result").apply {
            putString("custom_style_id", state.serverStyleId ?: "")
            putString("result", result)
            putNumber("success_count", successCount)
            putNumber("total_count", totalCount)
            putString("is_regenerate", if (isRegenerate) "yes" else "no")
            putNumber("ref_image_count", state.referenceImages.size)
            putString("current_page", "creator_edit")
            putString("local_project_id", state.localId)
            putString("creator_entrance", creatorEntrance)
            putString("enter_creator_id", enterCreatorId)
        }.reportAsync()
    }

    // ------------------------------------------------------------------
    // 完成风格
    // ------------------------------------------------------------------

    /**
     * 完成风格：状态先置为 `Completing`，再调用接口更新风格名称，结果通过 onDone 回调
     * @param styleName 风格名称，为 null 时使用当前状态中的名称
     * @param onDone 完成回调，参数为是否成功；没有服务端风格 ID 时直接回调 false
     */
    fun completeStyle(styleName: String? = null, onDone: ((Boolean) -> Unit)? = null) {
        // Without a server style ID, onDone(false) is called right away and the status stays
        // unchanged.
        val styleId = _uiState.value.serverStyleId ?: run {
            onDone?.invoke(false)
            return
        }
        // A null name falls back to the draft's name; an empty string is sent as it is.
        val nameToUpdate = styleName ?: _uiState.value.styleName
        // Completing is what isSaving reports as true until the call returns.
        _uiState.update { it.copy(generationStatus = Completing) }
        viewModelScope.launch {
            api.updateCustomStyle(
                styleId = styleId,
                name = nameToUpdate,
                isPublic = null,
                visibility = null
            ).onSuccess { detail ->
                lastResult = detail
                // CompleteSuccess is the one status onGenerationStatusChanged acts on.
                _uiState.update { state ->
                    state.copy(generationStatus = CompleteSuccess)
                }
                onDone?.invoke(true)
            }.onFailure {
                // 失败：恢复到 Generating(0) 状态并提示
                _uiState.update { state ->
                    state.copy(generationStatus = CustomStyleStatus.Generating(0))
                }
                // A failure does not restore the previous status; it sets Generating(0) whatever
                // the status was before Completing.
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_publish_draft_toast_failed))
                onDone?.invoke(false)
            }
        }
    }

    // ------------------------------------------------------------------
    // 页面操作
    // ------------------------------------------------------------------

    /** 结果页提示是否已展示过 */
    var resultTipShown: Boolean = false

    /** 选中或取消选中一张相册图片；已达上限时忽略新的选择 */
    fun toggleReferenceImage(file: MediaStoreFile) {
        // Images are matched by file path. A selected path is removed; a new one is added with a
        // fresh random id only while below the limit; otherwise nothing changes. For example, with
        // a limit of 5 and five selected, a sixth tap is ignored.
        val path = file.file.path
        _uiState.update { state ->
            when {
                state.referenceImages.any { it.data.path == path } ->
                    state.copy(referenceImages = state.referenceImages.filter { it.data.path != path })
                state.referenceImages.size < state.maxReferenceImages -> state.copy(
                    referenceImages = state.referenceImages + CustomStyleItem(
                        UUID.randomUUID().toString(),
                        ImageData(type = ImageType.TYPE_ALBUM, path = path, photoSource = AlbumTypeConsts.TYPE_ALBUM.value)
                    )
                )
                else -> state
            }
        }
    }

    /**
     * Removal is by item id; an unknown id leaves the list unchanged.
     */
    fun removeReferenceImage(id: String) {
        _uiState.update { state -> state.copy(referenceImages = state.referenceImages.filter { it.id != id }) }
    }

    /** 上传参考图编辑页新增的图片（场景 9），成功时回传带上传地址的图片 */
    fun uploadImages(items: List<CustomStyleItem>, onSuccess: (List<CustomStyleItem>) -> Unit, onError: () -> Unit) {
        // The upload runs in viewModelScope and gets this view model along with both callbacks.
        viewModelScope.launch { uploadItems(items, this@CustomStyleViewModel, onError, onSuccess) }
    }

    /** 开始生成：上传参考图，创建自定义风格（style/custom/create），之后由 WS 501-505 推进 */
    fun startGeneration() {
        // Without reference images, or while a request is in flight, the call does nothing.
        if (_uiState.value.referenceImages.isEmpty() || _busyFlag.value) return
        _busyFlag.value = true
        // The status moves from Uploading to Creating, then to Generating through
        // startGeneration(info).
        _uiState.update { it.copy(generationStatus = Uploading) }
        viewModelScope.launch {
            // The selection is read when the coroutine runs, so changes made after this call are
            // included.
            val urls = uploadReferenceImages(_uiState.value.referenceImages)
            if (urls == null) {
                _busyFlag.value = false
                return@launch
            }
            _uiState.update { it.copy(generationStatus = Creating) }
            // A thrown exception shows its message (or a network failure text) and returns the
            // draft to Idle with the busy flag cleared.
            val response = try {
                CustomStyleRepositoryHolder.getRepository()
                    .createCustomStyle(CreateCustomStyleRequest(projectId, _uiState.value.localId, urls))
            } catch (e: Exception) {
                ToastUtils.shortToast(e.message ?: LocaleStrings.getString(HomeStringIds.home_style_network_failed))
                _busyFlag.value = false
                _uiState.update { it.copy(generationStatus = Idle) }
                return@launch
            }
            val data = response.data
            // Success needs both a success code and a data body; a success code with no data is
            // treated as a failure.
            if (response.isSuccess() && data != null) {
                // The busy flag stays raised; a later cover, completion, error or safety message
                // clears it.
                startGeneration(GenerationStartInfo(data.styleId, data.remainingCount, data.expectedImageCount))
                return@launch
            }
            // 2010: the daily creation limit is reached. Every failure ends idle so the user can retry.
            ToastUtils.shortToast(
                if (response.code != 2010) response.msg ?: LocaleStrings.getString(HomeStringIds.home_style_create_failed)
                else LocaleStrings.getString(HomeStringIds.home_style_daily_limit)
            )
            // The flag and status are reset after the toast on every non-success response,
            // including the daily-limit case.
            _busyFlag.value = false
            _uiState.update { it.copy(generationStatus = Idle) }
        }
    }

    /** 取消生成（WS 514） */
    fun cancelGeneration() {
        // Only sends the cancel request; the local state is not changed here.
        val styleId = _uiState.value.serverStyleId ?: return
        if (projectId.isBlank()) return
        WebSocketProxy.sendMessage(QuateVikCancelRequest(projectId).apply { data = QuateVikStyleData(styleId) })
    }

    fun regenerate(retryType: String) = retryGeneration(retryType)

    fun saveStyle(styleName: String?, onDone: ((Boolean) -> Unit)?) = completeStyle(styleName, onDone)

    /**
     * Not validated; the name becomes the default for completeStyle and is sent with the cover
     * request.
     */
    fun updateStyleName(name: String) {
        _uiState.update { it.copy(styleName = name) }
    }

    /** 重新生成封面（WS 513）：ACK 时清空封面并置忙，新封面由 502 带回 */
    fun regenerateCover() {
        // This needs a server style ID and a project, and is blocked while the busy flag is
        // raised.
        val styleId = _uiState.value.serverStyleId ?: return
        if (projectId.isBlank() || _busyFlag.value) return
        // The reply goes to a new RegenerateCoverListener built for this request, not to the one
        // registered in initialize.
        WebSocketProxy.sendRequest(
            QuateVikRegenerateCoverRequest(projectId).apply { data = QuateVikStyleData(styleId, _uiState.value.styleName) },
            RegenerateCoverListener(this, 0)
        )
    }

    /** 用编辑后的参考图重新生成（WS 512） */
    fun regenerateWithReferences(images: List<CustomStyleItem>) {
        // isRegenerate stays true for every later analytics event of this view model. The flags
        // are reset as in startGeneration(info), but the existing serverStyleId is kept.
        val styleId = _uiState.value.serverStyleId ?: return
        isRegenerate = true
        firstImageUpdate = false
        _retrying.value = false
        _uiState.update { it.copy(referenceImages = images) }
        // The submission runs as a coroutine object invoked with the scope that launch provides.
        viewModelScope.launch { SubmitReferenceEditCoroutine(this@CustomStyleViewModel, images, styleId)(this) }
    }

    /** 上报风格信息页的保存 */
    fun trackStyleSave(clickName: String) {
        // The save event has no counts, unlike the start and result events.
        val state = _uiState.value
        AppLogEventBuilder.create("custom_style_save_click").apply {
            putString("custom_style_id", state.serverStyleId ?: "")
            putString("click_name", clickName)
            putString("current_page", "creator_edit")
            putString("project_id", projectId)
            putString("local_project_id", state.localId)
            putString("creator_entrance", creatorEntrance)
            putString("enter_creator_id", enterCreatorId)
        }.reportAsync()
    }

    // ------------------------------------------------------------------
    // ViewModel 清理
    // ------------------------------------------------------------------

    override fun onCleared() {
        // The listener is removed under the projectId current now, which matches the last
        // registration because initialize re-registers whenever the ID changes.
        if (listenerRegistered && projectId.isNotBlank()) {
            WebSocketProxy.unregisterListener(projectId, webSocketListener)
        }
    }

    // ------------------------------------------------------------------
    // 占位构造
    // ------------------------------------------------------------------

    /**
     * 生成纯占位数据列表
     * @param count 预期数量，占位数量为 count - 1，不大于 0 时为 3
     */
    private fun placeholderList(count: Int): ArrayList<ImageInfo> {
        // For example, a count of 5 gives 4 placeholders and a count of 1 gives 3, because 0 is
        // not above 0.
        val placeholderCount = (count - 1).takeIf { it > 0 } ?: 3
        val result = ArrayList<ImageInfo>(placeholderCount)
        for (index in 0 until placeholderCount) {
            result.add(
                ImageInfo(
                    name = "preview_$index"
                )
            )
        }
        return result
    }

    /**
     * Static forms of the two permission outcomes handled in initialize; each takes the view model
     * whose state it changes.
     */
    companion object {
        /** The album permission was granted: the albums load. */
        @JvmStatic
        fun onStoragePermissionGranted(owner: CustomStyleViewModel): Any =
            owner.albumManager.loadAlbums(BaseApplication.getInstance())

        /** The album permission was refused: a toast, and the screen learns it. */
        @JvmStatic
        fun onAlbumPermissionDenied(owner: CustomStyleViewModel): Any {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_need_album_permission))
            // The same flag is set as in the refusal lambda in initialize, so the screen sees one
            // signal either way.
            owner._albumPermissionDenied.value = true
            return Unit
        }
    }
}

/** The view model's draft state ([CustomStyleViewModel._uiState]) under the name the regenerate listener and the reference edit read it by. */
internal fun CustomStyleViewModel.getUiState(): MutableStateFlow<CustomStyleDraft> = _uiState

/** The view model's busy flag ([CustomStyleViewModel._busyFlag]) under the name the regenerate listener raises it by. */
internal fun CustomStyleViewModel.getIsBusy(): MutableStateFlow<Boolean> = _busyFlag
