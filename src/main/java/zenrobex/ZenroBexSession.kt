package zenrobex

import androidx.lifecycle.viewModelScope
import app.bridge.AlbumPickerInitParam
import app.chat.message.QuestionAction
import app.chat.message.UserAction
import app.locale.LocaleStrings
import app.moment.tasks.SuspendTaskLambda
import app.zendario.AckListener
import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionReplyRequest
import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionSubmitRequest
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A base image of the apply result (WS 224), as the creator takes it. */
internal fun ImageInfo.toImageData() = ImageData(
    type = ImageType.TYPE_NETWORK,
    path = url.toDownloadUrl().orEmpty(),
    cdnPath = url.orEmpty(),
    themeColor = themeColor.orEmpty(),
    photoSource = photoSource,
)

/**
 * Binds the screen's album navigation and, the first time, starts the question session: the
 * creation config (input limit), a project id, the socket listener and the start request (WS 113).
 */
suspend fun ZenroBexViewModel.startSession(
    initParam: ZenroBexInitParam,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
) {
    albumPickerCallback = navigateToAlbumPicker
    if (chatInitParam != null) return
    chatInitParam = initParam
    questionState.initParam = initParam
    questionState.localProjectId = instanceId
    pendingStart.value = true
    _connectionStateFlow.value = SubmitState.CONNECTING
    viewModelScope.launch { LoadCreationConfigAction(this@startSession)() }
    // The listener it registers hears onConnected at once when the socket is already up, and that sends the start.
    InitializeAction(this, initParam)()
}

/**
 * The socket came (back) up: a started session is no longer reconnecting, and a pending start is
 * sent (app.tasks.SuspendTaskLambda task 9).
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun ZenroBexViewModel.handleSocketConnected() = coroutineScope {
    (app.tasks.SuspendTaskLambda(this@handleSocketConnected, null, 9) as suspend CoroutineScope.() -> Unit)(this)
}

/** The picked photo answers the active question once it is uploaded. */
fun ZenroBexViewModel.sendImageReply(image: ImageData) {
    if (!canSendMessage()) return
    val msgId = activeMsgIdFlow.value ?: ""
    pendingStart.value = true
    viewModelScope.launch { SendImageReplyAction(this@sendImageReply, image, msgId)() }
}

/** Skip and change question are replies (WS 114) carrying the action's text, shown as the user's bubble. */
private fun ZenroBexViewModel.sendQuestionAction(action: QuestionAction, textId: Int, clickName: String): Boolean {
    if (!canSendMessage()) return false
    if (pendingStart.value || busy.value || _isApplyingFlow.value) return false
    trackQuestionClick(clickName)
    val localId = generateLocalId()
    _messagesFlow.update { it + UserAction(localId, action) }
    if (!WebSocketProxy.sendMessage(QuestionSessionReplyRequest(projectId, LocaleStrings.getString(textId)))) {
        _messagesFlow.update { list -> list.filter { it.label != localId } }
        handleSendFailed(clickName)
        return false
    }
    busy.value = true
    return true
}

fun ZenroBexViewModel.skipQuestion() {
    sendQuestionAction(QuestionAction.SKIP, HomeStringIds.home_ai_skip, "skip")
}

/** A new question is awaited for 10 s; the next question cancels the wait, else the UI is unlocked. */
fun ZenroBexViewModel.requestChangeQuestion() {
    if (!sendQuestionAction(QuestionAction.CHANGE_QUESTION, HomeStringIds.home_qa_change_question, "change_question")) return
    actionPendingPending = true
    pendingStart.value = true
    changeQuestionTimeoutJob?.cancel()
    changeQuestionTimeoutJob = viewModelScope.launch { SuspendTaskLambda(8, this@requestChangeQuestion)(this) }
}

/**
 * Confirms the answers (WS 115). The ACK marks the page as applying; the apply result (WS 224)
 * then opens the creator.
 */
fun ZenroBexViewModel.confirmAndSubmit() {
    if (!canSendMessage() || _isApplyingFlow.value) return
    trackQuestionClick("confirm")
    val localId = generateLocalId()
    _messagesFlow.update { it + UserAction(localId, QuestionAction.CONFIRM) }
    _connectionStateFlow.value = SubmitState.SUBMITTING
    if (!WebSocketProxy.sendRequest(QuestionSessionSubmitRequest(projectId), AckListener(this, 1))) {
        _messagesFlow.update { list -> list.filter { it.label != localId } }
        _connectionStateFlow.value = SubmitState.ACTIVE
        handleSendFailed("confirmAndSubmit")
    }
}

fun ZenroBexViewModel.clearSpeechText() {
    _selectedOptionFlow.value = null
}

fun ZenroBexViewModel.startRecording() {
    _voiceInputting.value = true
    voiceInput.startRecording()
}

fun ZenroBexViewModel.stopRecording() {
    _voiceInputting.value = false
    voiceInput.stopRecording()
}

/** The recognised text reaches the handler after the voice flag is cleared (CallbackAction mode 0). */
fun ZenroBexViewModel.finishRecording(handler: (String) -> Unit) {
    val callback = CallbackAction(0, this, handler)
    voiceInput.finishRecording { callback(it) }
}
