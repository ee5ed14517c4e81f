/*
 * Runs a question-and-answer page. It turns the questions from the init param into QuestionItems
 * inside one VelroNixUiState flow and stores each text or photo answer in its answers map, keyed
 * by question id. In static mode an answer moves the progress on and is reported in the
 * background. In dynamic mode each answer goes to nextQuestion, and the returned question is
 * appended and shown. A photo answer goes through storage permission, the album picker, a local
 * preview and an upload. initialize must run first, and currentIndex, set by onPageSelected, tells
 * the other methods which question the user is on. Completing sends one item per question to
 * submitQuestions, then either marks the flagged questions or passes a QaResultInitData to the
 * completion callback.
 */
package velronix

import app.analytics2.AppLogEventBuilder
import app.analytics2.PageTracker
import app.bridge.AlbumPickerInitParam
import app.speech.AsrHelper
import app.zendario.StateUpdateCallback
import zendario.velronix.LeaveCreatorEffect
import zendario.state.AsrButtonUiState
import com.callelor.moment.common.compose.permission.PermissionUtil.requestStorage as requestStoragePermission
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isRiskError
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.common.bean.user.QuestionInfo
import com.callelor.moment.common.bean.user.StoryQuestionType
import com.callelor.moment.common.upload.ImageUploadConfig
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.ZendaRioPushServiceHolder
import com.callelor.moment.home.page.zendario.api.StoryCopyApi
import com.callelor.moment.home.page.zendario.api.model.NextQuestionRequest
import com.callelor.moment.home.page.zendario.api.model.QuestionSubmitItem
import com.callelor.moment.home.page.zendario.data.AnswerItem
import com.callelor.moment.home.page.zendario.data.AnswerType
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QaInputMode
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.callelor.moment.home.page.zendario.data.SafetyStatus
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref
import zendario.velronix.RefreshQuestionsCoroutine
import zendario.velronix.CreatorBackgroundCoroutine
import zendario.velronix.setLoadingAfterDelay
import logging.AppLogger
import ui.toast.ToastUtils
import app.locale.LocaleStrings
import app.jalrarel.ImageUtils
import app.jalrarel.uploadImage
import app.creator.param.QaResultInitData
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.data.ImageType
import com.callelor.moment.home.page.zendario.api.model.SubmitQuestionsRequest
import zendario.velronix.showAsrErrorToast

/**
 * QA 引导页 ViewModel
 * 逐题采集答案，动态模式下后台调用 NextQuestion 接口获取下一题
 */
class VelroNixViewModel : ViewModel() {

    // ==================== 状态 ====================
    private val _uiState = MutableStateFlow(VelroNixUiState())
    /**
     * Writable handle on the same flow, for code in the module that is handed this view model; the
     * UI collects the read-only uiState below.
     */
    internal val mutableUiState: MutableStateFlow<VelroNixUiState> get() = _uiState
    val uiState: StateFlow<VelroNixUiState> = _uiState.asStateFlow()

    /** 当前输入模式 */
    private val _inputMode = MutableStateFlow(QaInputMode.IDLE)
    val inputMode: StateFlow<QaInputMode> = _inputMode.asStateFlow()
    /**
     * Writable handle on the input mode for code handed this view model; inputMode above is the
     * read-only form.
     */
    internal val mutableInputMode: MutableStateFlow<QaInputMode> get() = _inputMode

    /** 当前输入文本 */
    internal val _inputText = MutableStateFlow("")
    /**
     * Writable handle on the typed text, which onTextChanged, onPageSelected and the static-mode
     * advance all overwrite.
     */
    internal val mutableInputText: MutableStateFlow<String> get() = _inputText
    val inputText: StateFlow<String> = _inputText.asStateFlow()

    /**
     * State of the speech input button, exposed read-only as progress.
     */
    internal val _progress = MutableStateFlow(AsrButtonUiState())
    val progress = _progress.asStateFlow()
    /** [_progress] under the name the speech callback (StateUpdateCallback) writes the volume to. */
    internal val progressFlow get() = _progress
    /**
     * The engine is created and initialised only when asrHelper is first read, so a page that
     * never uses speech never starts it; its listener is bound to this view model.
     */
    internal val asrHelper by lazy {
        AsrHelper().apply {
            initEngine(listener = StateUpdateCallback(this@VelroNixViewModel, 2))
        }
    }
    /**
     * Position of the page the user is on, changed in this class only by onPageSelected. It
     * differs from answerProgressIndex in the state, which marks how far answering has advanced.
     */
    internal var currentIndex: Int = 0
    /** [currentIndex] under the name the answer submitter (SubmitAnswer) reads it by. */
    fun getCurrentIndex(): Int = currentIndex

    // ==================== 内部依赖 ====================
    private val imageUploadUseCase = ImageUploader(
        ImageUploadConfig.DEFAULT.copy(imageProcessor = { bytes ->
            ImageUtils.processImageByAspectRatio(
                bytes,
                ImageUploadConfig.ORIGINAL.imageQuality,
            )
        })
    )

    internal val mutex = Mutex()

    /** 文本安全检查的防抖时长（毫秒） */
    private val safetyCheckDelayMillis = 500L

    // ==================== 回调 ====================
    private var onQaCompleted: ((QaResultInitData) -> Unit)? = null
    /**
     * When this is null, openAlbumPicker does nothing visible even after permission is granted.
     */
    private var onNavigate: ((AlbumPickerInitParam) -> Unit)? = null
    private var onResult: ((Any?) -> Unit)? = null

    /** Receives the text recognized after VelroNixBridge finishes talking. */
    var onQuestionSelected: ((Any?) -> Unit)? = null

    // ==================== 事件追踪 ====================
    private var eventTracker: PageTracker? = null
    /**
     * Wall-clock start of the visit in milliseconds, set by onEnter.
     */
    internal var startTimeMillis: Long = 0L

    // ==================== 初始化 ====================

    /**
     * 初始化页面数据
     * 直接使用 VelroNixInitParam 中的问题和答案
     */
    fun initialize(
        initParam: VelroNixInitParam,
        onQaCompleted: (QaResultInitData) -> Unit,
        onNavigate: ((AlbumPickerInitParam) -> Unit)?
    ) {
        // A second call, as on page recreation, replaces only the callbacks and keeps the current
        // questions, answers and progress. A different initParam passed then is ignored.
        if (this.initParam != null) {
            // 已初始化过（页面重建场景），仅更新回调
            this.onQaCompleted = onQaCompleted
            this.onNavigate = onNavigate
            return
        }

        this.initParam = initParam
        this.onQaCompleted = onQaCompleted
        this.onNavigate = onNavigate

        // 转换问题列表
        val questions = initParam.questions.mapIndexedNotNull { index, questionInfo ->
            toQuestionItem(questionInfo, index)
        }

        // Only a dynamic sheet can have more questions, and only if the last raw entry says
        // hasNext; an empty list gives false.
        val hasMoreQuestions = if (initParam.patternType == PatternType.QA_DYNAMIC) {
            initParam.questions.lastOrNull()?.hasNext ?: false
        } else false

        // 构建初始答案映射
        val initialAnswers = initParam.questions.mapIndexedNotNull { position, info ->
            if (!info.answer.isNullOrBlank()) {
                // The id matches toQuestionItem: the server index when present, otherwise the
                // entry's position in the raw list.
                val questionId = "q_${info.index ?: position}"
                val qType = info.questionType
                // The when covers every StoryQuestionType, so a new enum value stops this from
                // compiling until it is mapped.
                val answerType = when (qType) {
                    com.callelor.moment.common.bean.user.StoryQuestionType.TEXT -> AnswerType.TEXT
                    com.callelor.moment.common.bean.user.StoryQuestionType.BASE_IMAGE -> AnswerType.IMAGE
                    com.callelor.moment.common.bean.user.StoryQuestionType.UNSPECIFIED -> AnswerType.TEXT
                }
                questionId to AnswerItem(
                    questionId = questionId,
                    type = answerType,
                    textContent = if (qType == com.callelor.moment.common.bean.user.StoryQuestionType.TEXT) info.answer else null,
                    imageUrl = if (qType == com.callelor.moment.common.bean.user.StoryQuestionType.BASE_IMAGE) info.answer else null,
                    safetyStatus = SafetyStatus.SAFE
                )
            } else null
        }.toMap()

        // The state is rebuilt from scratch, keeping only localProjectId from before. With no
        // usable questions, the status is ERROR and a no-data message is set instead of ANSWERING.
        _uiState.update { state ->
            VelroNixUiState(
                questionSheetId = initParam.questionSheetId,
                patternType = initParam.patternType,
                localProjectId = state.localProjectId,
                questions = questions,
                answerProgressIndex = 0,
                answers = initialAnswers,
                status = if (questions.isNotEmpty()) VelroNixStatus.ANSWERING else VelroNixStatus.ERROR,
                isSubmitting = false,
                canRefreshQuestionSheet = initParam.canRefreshQuestionSheet,
                errorMessage = if (questions.isEmpty()) LocaleStrings.getString(com.callelor.moment.home.HomeStringIds.home_qa_no_question_data) else null,
                hasMoreQuestions = hasMoreQuestions
            )
        }

    }

    /** 初始化参数（用于 API 调用） */
    private var initParam: VelroNixInitParam? = null

    /**
     * The service is fetched from the holder on every access, not cached here.
     */
    internal val api: StoryCopyApi
        get() = ZendaRioPushServiceHolder.getService()

    /** 上传图片答案 */
    private suspend fun uploadImageAnswer(imageData: ImageData, questionId: String) {
        // This snapshot is taken before the upload and handed to onUploadSuccess, so the question
        // position there comes from the list as it was when the upload began.
        val state = _uiState.value
        // A missing local file skips the upload, shows a toast and removes the placeholder answer
        // that openAlbumPicker put in.
        if (!File(imageData.path).exists()) {
            AppLogger.e(TAG, "uploadImageAnswer failed: file not found at ${imageData.path}")
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_image_file_not_found))
            removeAnswer(questionId)
            return
        }
        // Both outcomes come back through callbacks: success continues the answer flow, and error
        // removes the placeholder answer.
        imageUploadUseCase.uploadImage(
            imageData = imageData,
            uploadType = 1,
            localProjectId = state.localProjectId,
            onSuccess = { imageUrl, themeColor ->
                onUploadSuccess(state, imageData, questionId, imageUrl, themeColor)
            },
            onError = { errorMsg, errorCode ->
                onUploadFailed(questionId, errorMsg, errorCode)
            }
        )
    }

    /** imageUploadUseCase 回调处理 */
    private fun onUploadSuccess(
        state: VelroNixUiState,
        imageData: ImageData,
        questionId: String,
        imageUrl: String,
        themeColor: String?,
    ) {
        AppLogger.i(TAG, "uploadImageAnswer success: imageUrl=$imageUrl, themeColor=$themeColor")
        // The uploading marker is cleared before anything else, so the spinner stops even when the
        // question no longer exists.
        _uiState.update { it.copy(uploadingQuestionId = null) }

        // 上传成功，更新答案中的图片 URL
        val questionIndex = state.questions.indexOfFirst { it.questionId == questionId }
        if (questionIndex >= 0) {
            val diff = AppLogEventBuilder.create(EVENT_NAME_PHOTO_UPLOAD_SUCCESS).apply {
                putAll(buildAnalyticsParams())
                putNumber(EVENT_FIELD_QUESTION_INDEX, questionIndex)
            }
            diff.reportAsync()
        }
        // The URL, theme colour and photo source are merged into the placeholder answer. If that
        // answer was removed while uploading, none is recreated and only extra is cleared. Once an
        // image answer lands, the sheet can no longer be refreshed.
        _uiState.update { state ->
            val existingAnswer = state.answers[questionId]
            if (existingAnswer != null) {
                val updatedAnswer = existingAnswer.copy(
                    imageUrl = imageUrl,
                    themeColor = themeColor,
                    photoSource = imageData.photoSource
                )
                val newAnswers = state.answers.toMutableMap().apply {
                    put(questionId, updatedAnswer)
                }
                state.copy(answers = newAnswers, canRefreshQuestionSheet = false, extra = null)
            } else {
                state.copy(extra = null)
            }
        }

        // 动态模式下后台调用下一题，然后翻页
        val currentState = _uiState.value
        val currentQuestion = currentState.questions.find { it.questionId == questionId }
        // Worked case: with 3 questions, position 2 counts as the last one, since 2 >= 3 - 1.
        val isLastQuestion = questionIndex >= currentState.questions.size - 1

        // 静态模式直接继续
        if (!currentState.isDynamicMode) {
            // Static mode advances one page unless this was the last question. Position 1 of 3
            // moves progress to 2, while position 2 of 3 leaves it at 2.
            _uiState.update { state ->
                state.copy(answerProgressIndex = if (isLastQuestion) questionIndex else questionIndex + 1)
            }

            // 后台上报答案
            if(questionIndex >= 0){
                reportAnswerInBackground(questionIndex, currentQuestion, imageUrl)
            }
            return
        }

        // 动态模式：如果是最后一题且没有更多，直接返回
        if (isLastQuestion && !currentState.hasMoreQuestions) {
            // In dynamic mode, the last question with nothing more to come needs no request, so
            // the answer just stays stored.
            return
        }

        // 动态模式：原子地追加下一题并翻页（避免中间 uiState 不一致导致空卡片）
        if(questionIndex >= 0){
            // 构建截断数据：只保留当前题及之前的问题、答案和安全错误
            val truncatedQuestions = currentState.questions.take(questionIndex + 1)
            // Answering an earlier question again in dynamic mode throws away everything after it.
            // With 5 questions and position 1 answered, only q at 0 and 1 remain, with their
            // answers and safety errors. A pending scroll survives only if it points at 1 or
            // earlier.
            val truncatedQIds = truncatedQuestions.map { it.questionId }.toSet()
            val cleanedAnswers = currentState.answers.filterKeys { it in truncatedQIds }
            val cleanedSafetyErrors = currentState.safetyErrors.filterKeys { it in truncatedQIds }
            val cleanedScrollIndex = currentState.scrollToIndex
                ?.takeIf { it <= questionIndex }

            // 原子更新：截断 + 标记可追加
            _uiState.update { state ->
                state.copy(
                    questions = truncatedQuestions,
                    answers = cleanedAnswers,
                    safetyErrors = cleanedSafetyErrors,
                    scrollToIndex = cleanedScrollIndex,
                    hasMoreQuestions = true
                )
            }

            // 后台调用 NextQuestion API
            if (currentQuestion != null) {
                // The next question is requested in its own coroutine, with the uploaded URL as
                // the answer; on success it is appended and becomes the shown page.
                viewModelScope.launch {
                    fetchNextQuestion(
                        questionIndex,
                        currentQuestion,
                        imageUrl
                    )
                }
            }
        }
    }

    /** imageUploadUseCase 回调处理 */
    private fun onUploadFailed(
        questionId: String,
        errorMsg: String,
        errorCode: Int,
    ) {
        // On failure the server message is shown as a toast and the placeholder answer is removed,
        // so the question reads as unanswered again.
        AppLogger.e(TAG, "uploadImageAnswer failed: $errorMsg")
        ToastUtils.shortToast(errorMsg)
        _uiState.update { it.copy(uploadingQuestionId = null) }
        removeAnswer(questionId)
    }

    /** A speech recognition error: its display message as a toast ([showAsrErrorToast]). */
    suspend fun onToastMessage(error: String?) = showAsrErrorToast(error.orEmpty())

    fun onTextChanged(text: String) {
        val currentState = _uiState.value
        // The question comes from currentIndex, the page on screen, rather than from the progress
        // in the state.
        val currentQuestion = currentState.questions.getOrNull(currentIndex)

        // 限制字数
        val maxLen = (currentQuestion as? QuestionItem.TextQuestion)?.maxLength ?: 200
        // Text questions cap at their own maxLength and anything else at 200. For example, 60
        // characters against a maxLength of 50 keep the first 50, and that cut text is what the
        // field shows.
        val truncated = if (text.length > maxLen) text.take(maxLen) else text

        _inputText.value = truncated

        currentQuestion?.let { question ->
            val existingAnswer = currentState.answers[question.questionId]
            val existingText = existingAnswer?.textContent ?: ""
            // Nothing happens beyond updating the field while the text still equals the saved
            // answer, so paging back to an answered question does not start a check.
            if (truncated != existingText) {

                // 输入文本变化，清除该问题的旧 safety 错误
                if (currentState.safetyErrors.containsKey(question.questionId)) {
                    // A stale safety error is cleared as soon as the user edits, without waiting
                    // for the delayed check.
                    _uiState.update { state ->
                        val newSafetyErrors = state.safetyErrors.toMutableMap().apply {
                            remove(question.questionId)
                        }
                        state.copy(safetyErrors = newSafetyErrors)
                    }
                }

                // Each change cancels the previous delayed check, so only the text that stays
                // unchanged for 500 ms is checked. Keys typed 100 ms apart run just one check,
                // after the last key.
                inputJob?.cancel()
                inputJob = viewModelScope.launch {
                    delay(safetyCheckDelayMillis)
                    checkTextSafety(truncated)
                }
            }
        }
    }

    /** 文本安全检查：清除当前问题的安全错误 */
    private suspend fun checkTextSafety(text: String) {
        // Blank text is not checked. The question is read from the state when the delay ends, not
        // from the page that was on screen when typing began.
        if (text.isBlank()) return
        val currentQuestion = _uiState.value.currentQuestion ?: return
        val questionId = currentQuestion.questionId
        // The check only removes the question's safety error; it makes no server request.
        _uiState.update { state ->
            val newSafetyErrors = state.safetyErrors.toMutableMap().apply {
                remove(questionId)
            }
            state.copy(safetyErrors = newSafetyErrors)
        }
    }

    // ===== 工具方法 =====

    /** 打开相册选择器（复用 albumPickerInitParam 导航机制） */
    fun openAlbumPicker() {
        // The picker is wrapped so it opens only after storage permission is granted; a denial
        // only logs.
        val openPicker = {
            onNavigate?.invoke(AlbumPickerInitParam(
                source = PAGE_QA_CREATOR,
                imageSelectedAction = { images ->
                    val imageData = images.firstOrNull()
                    val currentQuestion = _uiState.value.questions.getOrNull(currentIndex)
                    if (imageData != null && currentQuestion != null) {
                        // The photo shows at once from its local file while it uploads.
                        _uiState.update {
                            // Adding to the map replaces any earlier answer for this question, and
                            // uploadingQuestionId marks it as uploading until a callback clears
                            // it.
                            it.copy(
                                answers = it.answers + (currentQuestion.questionId to AnswerItem(
                                    questionId = currentQuestion.questionId,
                                    type = AnswerType.IMAGE,
                                    localImagePath = imageData.path,
                                    photoSource = imageData.photoSource,
                                )),
                                uploadingQuestionId = currentQuestion.questionId,
                            )
                        }
                        // The upload runs in the view model scope, so it continues after the
                        // picker closes and stops only when the view model is cleared.
                        viewModelScope.launch {
                            uploadImageAnswer(imageData, currentQuestion.questionId)
                        }
                    }
                    true
                },
                maxSelectCount = 1
            ))
        }
        requestStoragePermission(
            onGranted = { openPicker() },
            onDenied = { AppLogger.w(TAG, "Storage permission denied") }
        )
    }

    /**
     * 移除指定问题的答案
     */
    fun removeAnswer(questionId: String) {
        // Removing an id that has no answer still copies the state and clears extra.
        _uiState.update { state ->
            val newAnswers = state.answers.toMutableMap().also { it.remove(questionId) }
            state.copy(answers = newAnswers, extra = null)
        }
    }

    /**
     * 提交当前问题答案并换下一题
     */
    fun submitCurrentAnswer() {
        val state = _uiState.value
        val currentQuestion = state.questions.getOrNull(currentIndex) ?: return
        // Surrounding spaces are trimmed, so text made only of spaces counts as empty.
        val text = _inputText.value.trim()
        val questionId = currentQuestion.questionId

        // 空文本视为跳过
        if (text.isEmpty()) {
            if (state.answers[questionId] != null) {
                // 有旧答案，清除
                _uiState.update { state ->
                    val newAnswers = state.answers.toMutableMap().also { it.remove(questionId) }
                    state.copy(answers = newAnswers)
                }
            }
            return
        }

        // 检查文本是否有变化（避免重复记录）
        val existingAnswer = state.answers[questionId]
        val existingText = existingAnswer?.textContent ?: ""
        // An unchanged answer returns here, so the same text is not tracked or sent to the server
        // twice.
        if (text == existingText) return

        // 记录事件追踪
        trackQuestionAnswer(currentIndex, "text")

        // 保存或更新答案（立即更新 UI，不阻塞用户流程）
        val answerType = when (currentQuestion) {
            is QuestionItem.TextQuestion -> AnswerType.TEXT
            is QuestionItem.ImageQuestion -> AnswerType.IMAGE
        }

        val answerItem = AnswerItem(
            questionId = questionId,
            type = answerType,
            textContent = text,
            safetyStatus = SafetyStatus.SAFE
        )

        // The answer is saved first and the state re-read, so the mode check and
        // handleStaticModeAnswer see it. currentIndex is read when this block runs.
        viewModelScope.launch {
            // 保存答案后按模式推进
            _uiState.update { currentState ->
                val newAnswers = currentState.answers.toMutableMap()
                newAnswers[questionId] = answerItem
                currentState.copy(answers = newAnswers)
            }
            val updatedState = _uiState.value
            if (updatedState.isDynamicMode) {
                // Dynamic mode asks for the question after the current one. Static mode advances
                // locally and reports the answer in the background.
                fetchNextQuestion(currentIndex + 1, currentQuestion, text)
            } else {
                handleStaticModeAnswer(updatedState)
                reportAnswerInBackground(currentIndex, currentQuestion, text)
            }
        }
    }

    /**
     * Debounce job for the text safety check; onTextChanged cancels and replaces it on each
     * change.
     */
    private var inputJob: Job? = null
    /**
     * The delayed loading job started by refreshQuestionSheet; cancelPendingJob and the refresh
     * itself stop it.
     */
    internal var pendingJob: Job? = null
    /** [pendingJob], as the question refresh cancels it once the answer is in. */
    internal val job: Job? get() = pendingJob

    /**
     * "Change questions": asks story/copy/question_refresh for a new sheet. LOADING shows only when
     * no answer has come within 300 ms; the answer cancels that wait.
     */
    fun refreshQuestionSheet() {
        // The flag object is shared by the loading wait and the refresh request, so whichever
        // finishes first decides whether LOADING appears.
        val responseReceived = Ref.BooleanRef()
        // An earlier refresh's wait is cancelled, so two loading timers never run at once.
        pendingJob?.cancel()
        pendingJob = viewModelScope.launch { setLoadingAfterDelay(responseReceived, this@VelroNixViewModel) }
        val state = _uiState.value
        // The refresh gets the state as it was when the button was pressed.
        viewModelScope.launch { RefreshQuestionsCoroutine(this@VelroNixViewModel, state, responseReceived)() }
    }

    /** 静态模式：翻到下一题并重置输入状态 */
    internal fun handleStaticModeAnswer(state: VelroNixUiState) {
        // Same rule as the upload path: with 4 questions, index 3 stays at 3 and any lower index
        // moves one page on. After answering, the input is cleared and set to idle, and the sheet
        // can no longer be refreshed.
        val isLastQuestion = currentIndex >= state.questions.size - 1
        _uiState.update { s ->
            s.copy(
                answerProgressIndex = if (isLastQuestion) currentIndex else currentIndex + 1,
                isSubmitting = false,
                canRefreshQuestionSheet = false
            )
        }
        _inputText.value = ""
        _inputMode.value = QaInputMode.IDLE
    }

    /** 后台上报答案 */
    internal fun reportAnswerInBackground(index: Int, explicitQuestion: QuestionItem?, userSelection: String) {
        // Only reports the answer: the static sheet's questions and progress stay as they are.
        viewModelScope.launch {
            // A fresh CreatorBackgroundCoroutine is made for each report. The index is passed as
            // its last argument, after the question and the answer.
            CreatorBackgroundCoroutine().reportAnswer(this@VelroNixViewModel, explicitQuestion, userSelection, index)
        }
    }

    // ==================== 动态模式：后台调用下一题 ====================

    /**
     * 后台调用 NextQuestion API，获取下一个问题
     * 成功时追加问题并翻到新问题，同时重置输入状态。
     */
    internal suspend fun fetchNextQuestion(
        index: Int,
        answeredQuestion: QuestionItem?,
        userTyped: String,
        replaceCurrent: Boolean = false
    ) {
        // Any failure other than cancellation ends as a toast, plus an error message and a reset
        // submit flag when replaceCurrent is set.
        try {
            // Snapshot used for the sheet id and for the fallback id of the appended question.
            val state = _uiState.value

            // 构建提交项（当前问题及新答案）
            val submitItem = QuestionSubmitItem(
                dataType = answeredQuestion?.let { q ->
                    when (q) {
                        is QuestionItem.TextQuestion -> StoryQuestionType.TEXT.value
                        is QuestionItem.ImageQuestion -> StoryQuestionType.BASE_IMAGE.value
                    }
                } ?: StoryQuestionType.TEXT.value,
                content = answeredQuestion?.questionText ?: "",
                required = answeredQuestion?.isRequired ?: true,
                answer = userTyped
            )

            // 调用 NextQuestion API
            val response = api.nextQuestion(
                NextQuestionRequest(
                    questionSheetId = state.questionSheetId,
                    index = index,
                    questions = listOf(submitItem)
                )
            )

            // Success needs both a success code and a non-null body; a success code without data
            // goes to the failure branch.
            if (isSuccess(response) && response.data != null) {
                val nextQuestionInfo = response.data?.toQuestionInfo()
                // The new question's fallback id is the current list size. With 3 questions and no
                // server index, it becomes q_3. If the returned data cannot be converted, nothing
                // is appended, but progress still moves to the last existing question.
                val newQuestionItem = nextQuestionInfo?.let { toQuestionItem(it, state.questions.size) }

                // 原子更新：追加问题 + 翻页，避免中间状态导致空卡片
                _uiState.update { currentState ->
                    val newQuestions = currentState.questions.toMutableList().apply {
                        newQuestionItem?.let { add(it) }
                    }
                    // Worked case: 3 questions plus 1 appended give 4, so the new question at
                    // index 3 becomes the progress page.
                    val newIndex = newQuestions.size - 1
                    // isSubmitting is reset only when the caller passed replaceCurrent; with the default
                    // false, the current flag is left unchanged.
                    currentState.copy(
                        questions = newQuestions,
                        answerProgressIndex = newIndex,
                        isSubmitting = if (replaceCurrent) false else currentState.isSubmitting,
                        canRefreshQuestionSheet = false,
                        hasMoreQuestions = response.data?.hasNext ?: false
                    )
                }

                // 清空输入状态
                _inputText.value = ""
                // Input is cleared only on success, so after a failure the typed text stays for
                // another try.
                _inputMode.value = QaInputMode.IDLE
                AppLogger.i(TAG, "fetchNextQuestion success: hasNext=${response.data?.hasNext}")
            } else {
                // API 失败
                val errorMsg = response.msg?: LocaleStrings.getString(com.callelor.moment.home.HomeStringIds.home_qa_get_next_failed)
                AppLogger.e(TAG, "fetchNextQuestion failed: $errorMsg, code: ${response.code}")

                // 检查安全拦截
                if (isRiskError(response)) {
                    val safetyMsg = LocaleStrings.getString(com.callelor.moment.home.HomeStringIds.home_qa_safety_error)
                    if (answeredQuestion?.questionId != null) {
                        _uiState.update { s ->
                            val newSafetyErrors = s.safetyErrors.toMutableMap().apply {
                                put(answeredQuestion.questionId, safetyMsg)
                            }
                            s.copy(safetyErrors = newSafetyErrors, isSubmitting = if (replaceCurrent) false else s.isSubmitting)
                        }
                    }
                } else {
                    // Other failures show a toast, and errorMessage is set only on the
                    // replaceCurrent path.
                    ToastUtils.shortToast(errorMsg)

                    if (replaceCurrent) {
                        _uiState.update { state ->
                            state.copy(isSubmitting = false, errorMessage = errorMsg)
                        }
                    }
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so that clearing the view model's scope still stops this
            // coroutine, instead of the general catch below turning it into an error toast.
            throw e
        } catch (e: Exception) {
            // Exceptions without a message fall back to the short network error text.
            val errorMsg = e.message ?: LocaleStrings.getString(CommonStrings.common_network_error_short)
            AppLogger.e(TAG, "fetchNextQuestion error: $errorMsg")
            ToastUtils.shortToast(errorMsg)

            if (replaceCurrent) {
                _uiState.update { state ->
                    state.copy(isSubmitting = false, errorMessage = errorMsg)
                }
            }
        }
    }

    // ==================== 事件追踪 ====================

    /** 构建埋点公共参数 */
    /** The creator's event tracker, set when the page starts. */
    var tracker: analytics.EventTracker? = null

    /** When the creator was entered through a custom entrance (ms). */
    var enterCreatorTime = 0L

    /** [buildAnalyticsParams] under the name the creator's enter event (FriendsSideEffectTask) reads it by. */
    fun trackParams(): Map<String, Any?> = buildAnalyticsParams()

    /**
     * Entrance fields that are absent are sent as empty strings, while template_id and the
     * play-from-page field are added only when present.
     */
    fun buildAnalyticsParams(): Map<String, Any?> {
        val state = _uiState.value
        val params = buildMap<String, Any?> {
            put("current_page", PAGE_QA_CREATOR)
            put(EVENT_FIELD_CREATOR_ENTRANCE, initParam?.customEntranceInfo?.entrance ?: "")
            put(EVENT_FIELD_QUESTION_SHEET_ID, state.questionSheetId)
            put(EVENT_FIELD_LOCAL_PROJECT_ID, state.localProjectId)
            put(EVENT_FIELD_ENTER_CREATOR_ID, initParam?.customEntranceInfo?.enterCreatorId ?: "")
            put(EVENT_FIELD_COPY_TYPE, state.copyType)
            initParam?.templateId?.let { put("template_id", it) }
            initParam?.playFromPage?.let { put(EVENT_FIELD_GROUP_PLAY_FROM_PAGE, it) }
            put(EVENT_FIELD_REQ_ID, initParam?.customEntranceInfo?.reqId ?: "")
            put(EVENT_FIELD_SOURCE_GROUP_ID, initParam?.customEntranceInfo?.sourceGroupId ?: "")
        }
        // The entrance's extra params are added last, so a key they share with the map above takes
        // their value.
        return params + (initParam?.customEntranceInfo?.extraParams ?: emptyMap())
    }

    /** 输入点击埋点 */
    fun trackInputClick(inputMethod: String) {
        val state = _uiState.value
        AppLogEventBuilder.create(EVENT_NAME_INPUT_CLICK).apply {
            putAll(buildAnalyticsParams())
            putString(EVENT_FIELD_CLICK_NAME, "input")
            putString(EVENT_FIELD_INPUT_METHOD, inputMethod)
            // The reported index is one-based: progress index 0 is sent as 1.
            putNumber(EVENT_FIELD_INDEX, state.answerProgressIndex + 1)
        }.reportAsync()
    }

    /** 问题回答埋点 */
    fun trackQuestionAnswer(index: Int, inputMethod: String) {
        // An out-of-range index reports nothing. Otherwise the index is sent one-based, the type
        // as text or pic, and required as 1 or 0.
        val question = _uiState.value.questions.getOrNull(index) ?: return
        AppLogEventBuilder.create(EVENT_NAME_QUESTION_ANSWER).apply {
            putAll(buildAnalyticsParams())
            putNumber(EVENT_FIELD_INDEX, index + 1)
            putString(EVENT_FIELD_INPUT_METHOD, inputMethod)
            putString(
                EVENT_FIELD_TYPE,
                when (question) {
                    is QuestionItem.TextQuestion -> "text"
                    is QuestionItem.ImageQuestion -> "pic"
                }
            )
            putString(EVENT_FIELD_REQUIRED, if (question.isRequired) "1" else "0")
        }.reportAsync()
    }

    /** 首次进入标记 */
    internal var isFirstRun: Boolean = true

    /** QA 引导页问题曝光已上报集合 */
    internal val reportedQuestionShows: MutableSet<String> = mutableSetOf()

    /** QuestionInfo 转换为 QuestionItem，未指定类型或无内容时返回 null */
    internal fun toQuestionItem(question: QuestionInfo, index: Int): QuestionItem? {
        // Questions without content are rejected. The id uses the server index when there is one
        // and the caller's position otherwise, matching the ids of the pre-filled answers in
        // initialize.
        val content = question.content ?: return null
        val questionId = "q_${question.index ?: index}"
        // Defaults differ by type: a text question is required unless stated otherwise, and an
        // image question is optional. UNSPECIFIED questions are dropped.
        return when (question.questionType) {
            com.callelor.moment.common.bean.user.StoryQuestionType.TEXT -> QuestionItem.TextQuestion(
                questionId = questionId,
                questionText = content,
                isRequired = question.required ?: true,
                example = question.example ?: ""
            )
            com.callelor.moment.common.bean.user.StoryQuestionType.BASE_IMAGE -> QuestionItem.ImageQuestion(
                questionId = questionId,
                questionText = content,
                isRequired = question.required ?: false,
                example = question.example ?: ""
            )
            com.callelor.moment.common.bean.user.StoryQuestionType.UNSPECIFIED -> null
        }
    }

    // ==================== 页面进出 ====================

    /** 进入页面时记录开始时间 */
    fun onEnter(initParam: VelroNixInitParam) {
        // Start time in milliseconds, kept in startTimeMillis.
        startTimeMillis = System.currentTimeMillis()
    }

    /** 离开页面时上报 leave_creator */
    fun onExit() {
        // Nothing is reported before initialize has stored a param. Otherwise a LeaveCreatorEffect
        // is built for this visit and disposed at once.
        initParam?.let { LeaveCreatorEffect(it, this).dispose() }
    }

    /** 翻页后同步当前题目，并清空上一题未提交的输入 */
    fun onPageSelected(page: Int) {
        // Selecting the page already shown is ignored, so text being typed there is kept.
        if (page == currentIndex) return
        currentIndex = page
        val question = _uiState.value.questions.getOrNull(page)
        // The field shows the saved text answer of the new page, or empty when there is none or
        // the page is out of range.
        _inputText.value = (_uiState.value.answers[question?.questionId]?.textContent).orEmpty()
        _inputMode.value = QaInputMode.IDLE
    }

    /** 程序化滚动请求已处理 */
    fun consumeScrollToIndex() {
        // Clearing the request after the UI has scrolled keeps the same scroll from replaying on
        // the next state emission.
        _uiState.update { it.copy(scrollToIndex = null) }
    }

    /** 跳到指定题目 */
    fun jumpToQuestion(index: Int) {
        // Indices outside the question list are ignored.
        if (index in _uiState.value.questions.indices) {
            _uiState.update { it.copy(scrollToIndex = index) }
        }
    }

    // ==================== 提交 ====================

    /**
     * 完成：所有必答题作答后提交全部答案（question_submit）。
     * 有答案被安全拦截时标记对应题目并回到作答；成功后带着答案进入创作页。
     */
    fun onCompleteClick() {
        val state = _uiState.value
        // A tap during a running submit is ignored, so the answers are never sent twice at once.
        if (state.isSubmitting) return
        // Missing required answers stop the submit with a toast before any state changes.
        if (!state.allRequiredAnswered) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_qa_answer_required))
            return
        }
        _uiState.update { it.copy(isSubmitting = true, status = VelroNixStatus.SUBMITTING, errorMessage = null) }
        viewModelScope.launch {
            // The request is built from the state read before the launch, so answers changed
            // during the submit are not included in it or in the result.
            try {
                // One item per question, in question order; an unanswered question is sent empty.
                val items = state.questions.map { question ->
                    val answer = state.answers[question.questionId]
                    QuestionSubmitItem(
                        dataType = when (question) {
                            is QuestionItem.TextQuestion -> StoryQuestionType.TEXT.value
                            is QuestionItem.ImageQuestion -> StoryQuestionType.BASE_IMAGE.value
                        },
                        content = question.questionText,
                        required = question.isRequired,
                        answer = answer?.textContent ?: answer?.imageUrl ?: "",
                    )
                }
                val response = api.submitQuestions(
                    SubmitQuestionsRequest(projectId = state.localProjectId, questionSheetId = state.questionSheetId, items = items)
                )
                // A failed response shows its message, and the page returns to ANSWERING with the
                // message kept in errorMessage.
                if (!response.isSuccess()) {
                    val errorMsg = response.responseMsg()
                    ToastUtils.shortToast(errorMsg)
                    _uiState.update { it.copy(isSubmitting = false, status = VelroNixStatus.ANSWERING, errorMessage = errorMsg) }
                    return@launch
                }
                val riskIndex = response.data?.riskIndex
                if (!riskIndex.isNullOrEmpty()) {
                    // riskIndex holds positions in the question list; out-of-range ones are ignored.
                    val safetyMsg = LocaleStrings.getString(HomeStringIds.home_qa_safety_error)
                    // Worked case: with 5 questions and a riskIndex of 4, 1 and 9, the questions
                    // at 1 and 4 get the safety message, 9 is ignored, and the page scrolls to 1.
                    val errors = riskIndex.mapNotNull { state.questions.getOrNull(it)?.questionId }.associateWith { safetyMsg }
                    _uiState.update {
                        it.copy(
                            isSubmitting = false,
                            status = VelroNixStatus.ANSWERING,
                            safetyErrors = it.safetyErrors + errors,
                            scrollToIndex = riskIndex.filter { i -> i in state.questions.indices }.minOrNull(),
                        )
                    }
                    return@launch
                }
                // Only a clean response completes; the callback then gets the result built from
                // the same snapshot that was submitted.
                _uiState.update { it.copy(isSubmitting = false, status = VelroNixStatus.COMPLETED, isCompleted = true) }
                onQaCompleted?.invoke(buildQaResult(state))
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                val errorMsg = e.message ?: LocaleStrings.getString(CommonStrings.common_network_error_short)
                AppLogger.e(TAG, "submitAllQuestions error: $errorMsg")
                ToastUtils.shortToast(errorMsg)
                _uiState.update { it.copy(isSubmitting = false, status = VelroNixStatus.ANSWERING, errorMessage = errorMsg) }
            }
        }
    }

    /** 提交成功后进入创作页的数据：图片题的答案作底图，文字题的答案作文案 */
    private fun buildQaResult(state: VelroNixUiState): QaResultInitData {
        // Only image answers with a non-blank uploaded URL become base images. The path uses the
        // download form of the URL, or the URL itself when none is derived.
        val images = state.questions.filterIsInstance<QuestionItem.ImageQuestion>().mapNotNull { question ->
            val answer = state.answers[question.questionId]
            val url = answer?.imageUrl?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            ImageData(
                type = ImageType.TYPE_NETWORK,
                path = url.toDownloadUrl() ?: url,
                cdnPath = url,
                themeColor = answer.themeColor.orEmpty(),
                originUrl = url,
                photoSource = answer.photoSource,
            )
        }
        // Non-blank text answers are joined in question order, one per line. Answers a, a blank
        // one and b give two lines, a and b.
        val text = state.questions.filterIsInstance<QuestionItem.TextQuestion>()
            .mapNotNull { state.answers[it.questionId]?.textContent?.takeIf { t -> t.isNotBlank() } }
            .joinToString("\n")
        return QaResultInitData(
            baseImages = images,
            text = text,
            localProjectId = state.localProjectId,
            templateId = initParam?.templateId,
            questionSheetId = state.questionSheetId,
            copyType = state.patternType.value,
            playFromPage = initParam?.playFromPage,
            quateVikId = initParam?.styleId,
            sourceProjectId = initParam?.sourceProjectId,
        )
    }

    companion object {
        private const val TAG = "VelroNixViewModel"

        /**
         * Writes the same warning that openAlbumPicker logs when permission is denied.
         */
        @JvmStatic fun logPermissionDenied(): Any = AppLogger.w(TAG, "Storage permission denied")

        /** 通用点击名称 */
        private const val EVENT_FIELD_CLICK_NAME = "click_name"

        /** 创作入口 */
        private const val EVENT_FIELD_CREATOR_ENTRANCE = "creator_entrance"

        /** 问题索引 */
        private const val EVENT_FIELD_QUESTION_INDEX = "question_index"

        /** 问题索引 */
        private const val EVENT_FIELD_INDEX = "index"

        /** 输入方式 */
        private const val EVENT_FIELD_INPUT_METHOD = "input_method"

        /** 问题类型 */
        private const val EVENT_FIELD_TYPE = "type"

        /** 必填标志（0/1） */
        private const val EVENT_FIELD_REQUIRED = "required"

        /** 问答集ID */
        private const val EVENT_FIELD_QUESTION_SHEET_ID = "question_sheet_id"

        /**
         * Copy type of the sheet, taken from the state's copyType.
         */
        private const val EVENT_FIELD_COPY_TYPE = "copy_type"

        /** 自定义入口创作者ID */
        private const val EVENT_FIELD_ENTER_CREATOR_ID = "enter_creator_id"

        /** 本地项目ID */
        private const val EVENT_FIELD_LOCAL_PROJECT_ID = "local_project_id"

        /** 输入点击触发 */
        private const val EVENT_NAME_INPUT_CLICK = "input_click"
        /**
         * Event sent when a photo answer has uploaded, along with its question position.
         */
        private const val EVENT_NAME_PHOTO_UPLOAD_SUCCESS = "photo_upload_success"

        /** 问题回答 */
        private const val EVENT_NAME_QUESTION_ANSWER = "question_answer"

        /** 自定义入口透传字段 */
        private const val EVENT_FIELD_REQ_ID = "req_id"
        /**
         * Source group id from the custom entrance, empty when absent.
         */
        private const val EVENT_FIELD_SOURCE_GROUP_ID = "source_group_id"
        /**
         * Page the play came from, sent only when the init param has one.
         */
        private const val EVENT_FIELD_GROUP_PLAY_FROM_PAGE = "group_play_from_page"

        /** 问答引导页页面标识 */
        private const val PAGE_QA_CREATOR = "question_answer_template"

        /** Scales the picture to its aspect ratio at the original quality before upload. */
        @JvmStatic
        fun processImageForUpload(bytes: ByteArray): ByteArray =
            ImageUtils.processImageByAspectRatio(bytes, ImageUploadConfig.ORIGINAL.imageQuality)

        /** Stops the request that is still waiting (a refresh's loading wait). */
        @JvmStatic
        fun cancelPendingJob(viewModel: VelroNixViewModel): Any {
            // Cancelling and clearing the job means a later cancel by refreshQuestionSheet does
            // nothing.
            viewModel.pendingJob?.cancel()
            viewModel.pendingJob = null
            return Unit
        }

        /** Drops the text being typed and puts the input back to idle. */
        @JvmStatic
        fun resetCurrentState(viewModel: VelroNixViewModel): Any {
            // Same reset as at the end of a static-mode advance: the field is emptied and the
            // input mode goes back to idle.
            viewModel._inputText.value = ""
            viewModel._inputMode.value = QaInputMode.IDLE
            return Unit
        }
    }
}
