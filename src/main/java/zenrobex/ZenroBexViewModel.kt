/*
 * Runs a question-and-answer chat over a WebSocket, with every piece of screen state held in a
 * MutableStateFlow. The UI reads these through read-only views, while internal aliases let
 * ChatSocketListener and the image reply write them. Responses enter through handleSocketResponse
 * into handleWebSocketMessage, which adds or replaces chat messages, records the current question
 * and, on an apply response, emits a navigation event carrying the creator's init param. Text
 * replies are added to the list before sending and removed again if the send fails. A start
 * request stays pending until the first response of any kind arrives; onCleared cancels the
 * timeout job, frees the voice engine and unregisters the listener.
 */
package zenrobex

import app.creator.param.QaResultInitData
import app.creator.param.ZendaRioInitParam
import app.bridge.AlbumPickerInitParam
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.AiText
import app.chat.message.ConfirmCard
import app.chat.message.QuestionCard
import app.chat.message.InputTypeLookup as QuestionInputType
import app.chat.message.ChatMessage
import app.chat.message.UserText
import zenrobex.SubmitState as ConnectionState
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionApplyResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionChatResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionCompleteResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionNewSlotResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionReplyRequest
import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionStartRequest
import com.callelor.moment.common.upload.ImageUploadConfig
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.R
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import creation.CreationConfigUseCase
import app.jalrarel.ImageUtils.processImageByAspectRatio
import errors.ErrorMessages
import zendario.state.InputMode as StateInputMode
import inputsetting.InputSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.res.ResUtils
import ui.toast.ToastUtils
import java.util.UUID

/**
 * The voice input is built on viewModelScope, so its coroutines end when this view model is
 * cleared.
 */
class ZenroBexViewModel : ViewModel() {
    // 消息与状态管理
    val instanceId = UUID.randomUUID().toString()

    /**
     * Blank until set from outside. While blank, canSendMessage refuses every send and onCleared
     * skips unregistering. requestProjectId returns a value but does not store it here.
     */
    var projectId = ""

    /**
     * Read when the apply response arrives; if it is still null, that handling stops after
     * clearing its flags and no navigation event is emitted.
     */
    var chatInitParam: ZenroBexInitParam? = null

    // 打开相册选择器的回调
    var albumPickerCallback: ((AlbumPickerInitParam) -> Unit)? = null

    internal val questionState = QuestionState()
    /**
     * Each new question slot writes its question text and normalized input type here.
     */
    internal val inputState = InputState()

    // 补充模式标志
    var supplementMode = false

    /**
     * Kept until the first server response of any type. trySendPendingStartRequest resends it, and
     * both handleWebSocketMessage and onCleared drop it.
     */
    var pendingStartRequest: QuestionSessionStartRequest? = null
    /**
     * Set by the first incoming response and reset only in onCleared, so later responses skip the
     * session-started step.
     */
    var firstResponseReceived = false
    /**
     * Cancelled and nulled when a new question slot arrives and in onCleared.
     */
    var changeQuestionTimeoutJob: Job? = null
    internal var actionPendingPending = false

    /**
     * Its engine is detached from its listener and destroyed in onCleared.
     */
    internal val voiceInput = CreatorViewModel(viewModelScope)
    val voiceState = voiceInput.state
    internal val creationConfigUseCase by lazy { CreationConfigUseCase() }
    /** [imageUploader] under the name the image reply (SendImageReplyAction) uploads through. */
    internal val uploadManager get() = imageUploader
    /**
     * Uses the default upload config, except that each image's bytes go through
     * processImageByAspectRatio before upload.
     */
    private val imageUploader = ImageUploader(
        ImageUploadConfig.DEFAULT.copy(
            imageProcessor = { bytes -> processImageByAspectRatio(bytes) },
        )
    )

    /**
     * Holds a reference to this view model; onCleared unregisters it from WebSocketProxy under
     * projectId.
     */
    internal val socketListener = ChatSocketListener(this)

    /**
     * Chat history in display order. Changes here go through update and build a new list each
     * time, for example list + message or a filtered copy.
     */
    internal val _messagesFlow = MutableStateFlow<List<ChatMessage>>(emptyList())
    /** [_messagesFlow] under the name the image reply (SendImageReplyAction) updates it by. */
    internal val messages get() = _messagesFlow

    // 活跃消息ID
    private val _activeMsgIdFlow = MutableStateFlow<String?>(null)
    /** [_activeMsgIdFlow] under the name the image reply (SendImageReplyAction) sets it by. */
    internal val activeMsgId get() = _activeMsgIdFlow

    /**
     * Moves to ACTIVE on a question slot, to CONNECTING when sending the pending start fails, and
     * to DONE on an apply response.
     */
    internal val _connectionStateFlow = MutableStateFlow(ConnectionState.INIT)
    internal val connectionState get() = _connectionStateFlow

    // 初始输入方式取自上次保存的设置
    private val _inputModeFlow = MutableStateFlow(
        when (InputSettings.savedInputMode()) {
            // Maps the saved KEYBOARD/ASR setting onto this screen's KEYBOARD/VOICE; setInputMode
            // does the reverse when saving.
            StateInputMode.KEYBOARD -> InputMode.KEYBOARD
            StateInputMode.ASR -> InputMode.VOICE
        }
    )
    private val _pendingNoticeFlow = MutableStateFlow<String?>(null)  // 已上传待回复的图片地址
    private val _navigationTargetFlow = MutableStateFlow<Int?>(null)  // 该图片的主色
    // 该图片的本地路径
    private val _hintFlow = MutableStateFlow<String?>(null)
    /** [_hintFlow] under the name the image reply (SendImageReplyAction) sets it by. */
    internal val pendingNoticeState get() = _hintFlow
    /** [_pendingNoticeFlow] under the name the image reply (SendImageReplyAction) sets it by. */
    internal val pendingNotice get() = _pendingNoticeFlow
    /** [_navigationTargetFlow] under the name the image reply (SendImageReplyAction) sets it by. */
    internal val navigationTarget get() = _navigationTargetFlow
    /**
     * Cleared when a question slot arrives; while true, multi-select option taps are ignored.
     */
    private val _pendingStartFlow = MutableStateFlow(false)
    internal val pendingStart get() = _pendingStartFlow
    /**
     * Cleared by the apply response; while true, multi-select option taps are ignored.
     */
    private val _applyingFlow = MutableStateFlow(false)
    internal val _isApplyingFlow get() = _applyingFlow
    /**
     * True after a text reply is sent. It turns false on a failed send and on chat, slot, complete
     * or apply responses that pass their null checks.
     */
    private val _busyFlow = MutableStateFlow(false)  // AI 思考中
    internal val busy get() = _busyFlow
    /**
     * True while the pending start cannot be sent. canSendMessage refuses sends with a
     * reconnecting toast until the first response clears it.
     */
    private val _wsReconnectingFlow = MutableStateFlow(false)
    internal val wsReconnecting get() = _wsReconnectingFlow
    /**
     * Holds the text of a single-choice option tap; nothing is sent for it here.
     */
    internal val _selectedOptionFlow = MutableStateFlow<String?>(null)
    /**
     * While true, selectOption only shows a toast and returns.
     */
    private val _voiceInputtingFlow = MutableStateFlow(false)
    internal val _voiceInputting get() = _voiceInputtingFlow
    private val _schemeTitleFlow = MutableStateFlow<String?>(null)
    private val _schemeBgColorFlow = MutableStateFlow<Int?>(null)
    internal val _inputLimitFlow = MutableStateFlow(500)  // 输入限制：默认 500

    /**
     * Has no replay, so an event emitted while nothing collects is lost. The one extra buffer slot
     * lets tryEmit succeed without suspending when a collector is slow.
     */
    private val _navigationEvents = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 1,
    )

    val messagesFlow = _messagesFlow.asStateFlow()
    val activeMsgIdFlow = _activeMsgIdFlow.asStateFlow()
    val connectionStateFlow = _connectionStateFlow.asStateFlow()
    val inputModeFlow = _inputModeFlow.asStateFlow()
    val pendingNoticeFlow = _pendingNoticeFlow.asStateFlow()
    val navigationTargetFlow = _navigationTargetFlow.asStateFlow()
    val hintFlow = _hintFlow.asStateFlow()
    val pendingStartFlow = _pendingStartFlow.asStateFlow()
    val applyingFlow = _applyingFlow.asStateFlow()
    val busyFlow = _busyFlow.asStateFlow()
    val wsReconnectingFlow = _wsReconnectingFlow.asStateFlow()
    val selectedOptionFlow = _selectedOptionFlow.asStateFlow()
    val inputLimitFlow = _inputLimitFlow.asStateFlow()
    val navigationEvents = _navigationEvents.asSharedFlow()
    val schemeTitleFlow = _schemeTitleFlow.asStateFlow()
    /** The chat's end: each navigation to the creator hands on its init param. */
    val chatCompletedFlow get() = navigationEvents.filterIsInstance<UiEvent.NavigateToZendaRio>().map { it.initParam }
    val localProjectId get() = instanceId
    val schemeBgColorFlow = _schemeBgColorFlow.asStateFlow()

    /**
     * Labels an optimistic user message so that message can be found and removed if its send
     * fails.
     */
    internal fun generateLocalId(): String = "local_${System.nanoTime()}"

    internal fun handleSocketResponse(response: WSResponse<*>) = handleWebSocketMessage(response)

    internal fun handleWebSocketMessage(response: WSResponse<*>) {
        // 收到首个响应即视为会话已开始
        if (!firstResponseReceived) {
            // Any response type counts, even one the branches below drop for missing data. The
            // pending start is discarded and reconnecting is cleared either way.
            firstResponseReceived = true
            pendingStartRequest = null
            _wsReconnectingFlow.update { false }
            AppLogger.d(TAG, "markSessionStarted: first response=${response::class.simpleName}, msgId=${response.msgId}")
        }
        AppLogger.d(TAG, "handleWebSocketMessage: type=${response::class.simpleName}, msgId=${response.msgId}")
        when (response) {
            is QuestionChatResponse -> {
                // A chat response with no content is ignored entirely and leaves busy set.
                val content = response.data?.content ?: return
                _busyFlow.update { false }
                val msgId = response.msgId
                _messagesFlow.update { list ->
                    val index = list.indexOfFirst { it.label() == msgId }
                    // Matching by msgId lets repeated responses with one id update one bubble.
                    // With [a, b], a response for b gives [a, b'], and one for c gives [a, b, c].
                    if (index >= 0) {
                        list.toMutableList().apply { set(index, AiText(msgId, content, false)) }
                    } else {
                        list + AiText(msgId, content, false)
                    }
                }
            }
            is QuestionNewSlotResponse -> {
                // A missing data or question drops the slot with no state change at all, busy
                // included.
                val data = response.data ?: return
                val msgId = response.msgId
                val question = data.question ?: return
                AppLogger.d(TAG, "handleWebSocketMessage: NewSlot index=${data.index}/${data.total}, inputType=${data.inputType}")
                _busyFlow.update { false }
                // A slot has arrived, so any pending timeout job is no longer needed.
                changeQuestionTimeoutJob?.cancel()
                changeQuestionTimeoutJob = null
                _pendingStartFlow.update { false }
                // Missing fields fall back: index becomes 0, change and skip become false, and
                // options become empty; options are expanded only on an explicit true.
                val card = QuestionCard(
                    msgId,
                    QuestionInputType.fromValue(data.inputType),
                    question,
                    data.example,
                    data.index ?: 0,
                    data.total,
                    data.enableChange ?: false,
                    data.enableSkip ?: false,
                    data.options ?: emptyList(),
                    data.optionsExpanded == true,
                )
                // Always appended, unlike chat text, so a repeated msgId produces a second card.
                _messagesFlow.update { it + card }
                _activeMsgIdFlow.update { msgId }
                _connectionStateFlow.update { ConnectionState.ACTIVE }
                // The stored input type goes through fromValue, so it holds a value of a known
                // ContentType rather than the raw server string.
                inputState.inputType = QuestionInputType.fromValue(data.inputType).value
                inputState.question = question
                trackQuestionShow(card)
            }
            is QuestionCompleteResponse -> {
                val data = response.data ?: return
                val msgId = response.msgId
                AppLogger.d(TAG, "handleWebSocketMessage: Complete msgId=$msgId")
                _busyFlow.update { false }
                _messagesFlow.update {
                    // A missing summary or content becomes an empty string, so the card always
                    // gets non-null text.
                    it + ConfirmCard(msgId, data.title, data.storySummary ?: "", data.content ?: "", data.example)
                }
                _activeMsgIdFlow.update { msgId }
                trackConfirmShow()
                // Not reset here, so every later text reply is tracked as "supplement" instead of
                // "answer".
                supplementMode = true
            }
            is QuestionApplyResponse -> {
                // These flags are cleared before the null checks, so an apply response without
                // data still ends applying and marks the state DONE.
                _applyingFlow.update { false }
                _busyFlow.update { false }
                _connectionStateFlow.update { ConnectionState.DONE }
                val data = response.data ?: return
                val initParam = chatInitParam ?: return
                AppLogger.d(TAG, "handleWebSocketMessage: Apply quateVikId=${data.quateVik?.style_id}, baseImages=${data.baseImages?.size}")
                // Combines the apply payload (images mapped with toImageData, text or "", the
                // style id) with the entry param's fields, instanceId and projectId.
                val zendaRioInitParam = ZendaRioInitParam.create(
                    initParam.source,
                    initParam.customEntranceInfo.copy(false),
                    QaResultInitData(
                        data.baseImages?.map { it.toImageData() } ?: emptyList(),
                        data.text ?: "",
                        instanceId,
                        initParam.templateId,
                        initParam.questionSheetId,
                        initParam.patternType.value,
                        projectId,
                        initParam.playFromPage,
                        data.quateVik?.style_id,
                        initParam.sourceProjectId,
                    ),
                    initParam.topicIds,
                )
                // The result of tryEmit is ignored; with no collector the event is simply lost.
                _navigationEvents.tryEmit(UiEvent.NavigateToZendaRio(zendaRioInitParam))
            }
        }
    }

    /**
     * A non-zero code throws with the server message. Code 0 with no data returns "", which
     * canSendMessage treats as having no project.
     */
    internal suspend fun requestProjectId(): String {
        val response = ZendaRioServiceHolder.getService().generateProjectId()
        if (response.code != 0) {
            throw Exception("generateProjectId failed: ${response.msg}")
        }
        return response.data?.projectId ?: ""
    }

    internal fun trySendPendingStartRequest(trigger: String) {
        val request = pendingStartRequest ?: return
        // A response already came, so the stored request is out of date and is dropped without
        // sending.
        if (firstResponseReceived) {
            pendingStartRequest = null
            _wsReconnectingFlow.update { false }
            return
        }
        AppLogger.d(TAG, "trySendPendingStartRequest: trigger=$trigger, requestId=${request.requestId}, projectId=${request.projectId}")
        // On failure the request stays stored for the next trigger, and the UI is marked
        // reconnecting. On success it also stays stored until the first response arrives.
        if (!WebSocketProxy.sendMessage(request)) {
            AppLogger.d(TAG, "trySendPendingStartRequest: send failed, keep pending start request")
            _connectionStateFlow.update { ConnectionState.CONNECTING }
            _wsReconnectingFlow.update { true }
        }
    }

    /**
     * A blank project refuses silently. Reconnecting refuses with a toast, so callers only need
     * the Boolean.
     */
    fun canSendMessage(): Boolean {
        if (projectId.isBlank()) return false
        if (_wsReconnectingFlow.value) {
            ToastUtils.shortToast(
                ResUtils.getString(R.string.home_chat_reconnecting_toast)
            )
            return false
        }
        return true
    }

    /**
     * The reconnecting toast wins over the generic send-failed text while a reconnect is in
     * progress.
     */
    fun handleSendFailed(scene: String) {
        AppLogger.d(TAG, "handleSendFailed: scene=$scene, isWsReconnecting=${_wsReconnectingFlow.value}")
        if (_wsReconnectingFlow.value) {
            ToastUtils.shortToast(
                ResUtils.getString(R.string.home_chat_reconnecting_toast)
            )
        } else {
            ToastUtils.shortToast(ErrorMessages.sendFailedText())
        }
    }

    // ============ 公开方法 ============

    // 通用文本发送
    fun sendTextReply(text: String): Boolean {
        if (!canSendMessage()) return false
        AppLogger.d(TAG, "sendTextReply: text=${text.take(50)}")
        val localId = generateLocalId()
        // The message is shown before sending so it appears at once; its local id is the only
        // handle for rolling it back.
        _messagesFlow.update { it + UserText(localId, text) }
        val sent = WebSocketProxy.sendMessage(
            QuestionSessionReplyRequest(projectId, text)
        )
        if (!sent) {
            // Rolls back the optimistic message so a failed reply leaves no orphan in the chat.
            _messagesFlow.update { list -> list.filter { it.label() != localId } }
            _busyFlow.value = false
            handleSendFailed("sendTextReply")
            return false
        }
        // Stays true until the next server response clears it.
        _busyFlow.value = true
        trackQuestionAnswer("text", if (supplementMode) "supplement" else "answer")
        return true
    }

    fun setInputMode(mode: InputMode) {
        val savedMode = when (mode) {
            InputMode.VOICE -> StateInputMode.ASR
            InputMode.KEYBOARD -> StateInputMode.KEYBOARD
        }
        // Persisted so the next screen starts in the same mode, read back through
        // InputSettings.savedInputMode when this view model is built.
        InputSettings.getUserInputTypeCache().save(savedMode)
        _inputModeFlow.value = mode
    }

    // 选中选项
    fun selectOption(text: String, isMultiple: Boolean = false) {
        if (_voiceInputtingFlow.value) {
            ToastUtils.shortToast(ResUtils.getString(R.string.home_chat_voice_inputting))
            return
        }
        // Taps on multi-select options are dropped while a start, a reply or an apply is in
        // progress.
        if (isMultiple && (_pendingStartFlow.value || _busyFlow.value || _applyingFlow.value)) return
        trackQuestionOptionClick(text)
        // Multi-select sends the text at once. Single choice only stores it and switches to the
        // keyboard, sending nothing.
        if (isMultiple) {
            // 直接发送
            sendTextReply(text)
            return
        }
        _selectedOptionFlow.value = text
        _inputModeFlow.value = InputMode.KEYBOARD
    }

    /**
     * runAction lets the caller run the picker opening inside its own wrapper; by default it runs
     * at once. The picker allows one image, and the result goes straight to the image reply.
     */
    fun openAlbumPicker(runAction: (() -> Unit?) -> Unit = { action -> action() }) {
        // If albumPickerCallback is null, nothing opens.
        runAction {
            albumPickerCallback?.invoke(
                AlbumPickerInitParam(
                    source = "chat_creator",
                    imageSelectedAction = { images -> images.firstOrNull()?.let { sendImageReply(it) }; true },
                    showCamera = true,
                    maxSelectCount = 1,
                )
            )
        }
    }

    /**
     * The steps run in order: cancel the job, release the voice engine, reset the start-tracking
     * fields, then unregister the listener if a project exists.
     */
    override fun onCleared() {
        AppLogger.d(TAG, "onCleared: projectId=$projectId")
        changeQuestionTimeoutJob?.cancel()
        changeQuestionTimeoutJob = null
        // 释放语音引擎
        voiceInput.engineHolder.run {
            // The listener is removed before destroying, so the engine has no callback into this
            // view model while it shuts down.
            engine?.let { e ->
                e.setListener(null)
                e.destroyEngine()
            }
            engine = null
        }
        pendingStartRequest = null
        // Reset together with pendingStartRequest, so the next first response will be treated as
        // the session start again.
        firstResponseReceived = false
        _wsReconnectingFlow.value = false
        if (projectId.isNotBlank()) {
            WebSocketProxy.unregisterListener(projectId, socketListener)
        }
    }

    fun onAlbumClick() = openAlbumPicker()

    fun onHelpAnswerClick() = trackQuestionClick("help")

    fun onOptionsShown(options: List<String>) = trackQuestionOptionShow(options)

    fun switchInputMode(mode: InputMode) = setInputMode(mode)

    fun sendText(text: String): Boolean = sendTextReply(text)

    companion object {
        private const val TAG = "ZenroBexViewModel"

        // Returns a new instance on every call, separate from the lazy creationConfigUseCase
        // above.
        @JvmStatic
        fun createCreationConfigUseCase(): CreationConfigUseCase = CreationConfigUseCase()

        /** The album picker opening of [openAlbumPicker], run at once. */
        @JvmStatic
        fun launchAlbumPicker(viewModel: ZenroBexViewModel): Unit? {
            viewModel.openAlbumPicker()
            // Always returns Unit once the picker request has been made, even when no callback is
            // set.
            return Unit
        }
        private const val CHANGE_QUESTION_TIMEOUT_MS = 10_000L
    }

    /**
     * Its only subtype is NavigateToZendaRio, which chatCompletedFlow filters for.
     */
    sealed class UiEvent {
        // 携带完整 ZendaRioInitParam，用于跳转 AI 创作页
        data class NavigateToZendaRio(val initParam: ZendaRioInitParam) : UiEvent()
    }

    /**
     * initParam is only another name for label; both read and write the same field.
     */
    class QuestionState {
        var question: String = ""
        var inputType: String = ""
        var label: ZenroBexInitParam? = null
        var initParam: ZenroBexInitParam?
            get() = label
            set(value) { label = value }
        var localProjectId: String = ""
        var projectId: String = ""
    }

    /**
     * shownKeys is the same set as options, and slotName and type read and write question and
     * inputType.
     */
    class InputState {
        val options: LinkedHashSet<String> = linkedSetOf()
        var question: String = ""
        /**
         * Stays "text" until the first question slot writes a normalized input type.
         */
        var inputType: String = "text"
        val shownKeys: LinkedHashSet<String> get() = options
        var slotName: String
            get() = question
            set(value) { question = value }
        var type: String
            get() = inputType
            set(value) { inputType = value }
    }
}
