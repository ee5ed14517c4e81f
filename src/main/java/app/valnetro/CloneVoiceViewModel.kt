package app.valnetro

import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import app.oss.OssFileUploadUseCase
import app.zendario.ZendaRioViewModel
import app.zendario.ProviderDispatch
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.CancelCloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.common.bean.dubbing.CloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.CloneVoiceStatusResponse
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.DubbingRepository
import errors.ErrorMessages
import java.io.File
import app.capture.MultiActionSuspendLambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.moment.tasks.SuspendTaskLambda
import logging.AppLogger
import logging.Logger2
import ui.toast.ToastUtils

/**
 * Clone my voice: record the audio text, upload the recording to OSS, ask for a clone
 * (POST dubbing/voice/clone) and poll its status every 2 s until it is ready.
 */
class CloneVoiceViewModel : ViewModel() {

    sealed class PollResult {
        data class Success(val response: CloneVoiceStatusResponse) : PollResult()
        data class Failed(val message: String?) : PollResult()
    }

    @Suppress("UNCHECKED_CAST")
    val uiState by lazy(ProviderDispatch(14) as () -> MutableStateFlow<CloneVoiceUiState>)
    val recordState = MutableStateFlow(RecordState.IDLE)
    val uiStateFlow = uiState.asStateFlow()
    /** [uiState] under the name the record gesture (PressToRecordGesture) updates it by. */
    val mutableUiState get() = uiState
    val recordStateFlow = recordState.asStateFlow()
    val _uiState get() = uiState
    /** [uiState] under the name the take's text setter (MultiActionSuspendLambda mode 1) updates it by. */
    val stateRef get() = uiState
    val _uiStateFlow get() = uiState
    val _recordStateFlow get() = recordState

    @Suppress("UNCHECKED_CAST")
    val ossFileUploadUseCase by lazy(ProviderDispatch(11) as () -> OssFileUploadUseCase)
    @Suppress("UNCHECKED_CAST")
    private val repository by lazy(ProviderDispatch(13) as () -> DubbingRepository)

    var mediaRecorder: MediaRecorder? = null
    var audioFilePath: String? = null
    var recordStartTime = 0L
    var recordJob: Job? = null
    var timerJob: Job? = null
    var amplitudeJob: Job? = null
    var uploadJob: Job? = null
    var cloneJob: Job? = null
    var pollingJob: Job? = null

    var characterName = ""
    private var cloneId: String? = null
    /** The AI creator's analytics fields, sent with each clone event. */
    var creatorBaseMap: Map<String, Any?> = emptyMap()

    /** Takes the text to read, the character's name and the creator's fields (MultiActionSuspendLambda mode 1). */
    fun setCloneData(data: CloneAudioTextData, source: String, trackInfo: ZendaRioViewModel?) {
        // Mode 1 never suspends, so it has run when this returns.
        (MultiActionSuspendLambda(this, data, source, trackInfo, null) as suspend CoroutineScope.() -> Unit)
            .startCoroutine(viewModelScope, Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    }

    /** Starts recording the audio text into a new file (tap mode). */
    fun startRecording() {
        if (uiState.value.cloneStatus == UploadState.FAILED) {
            uiState.update { it.copy(message = null, cloneStatus = UploadState.IDLE) }
        }
        recordStartTime = System.currentTimeMillis()
        val file = createRecordFile()
        var createdRecorder: MediaRecorder? = null
        try {
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(BaseApplication.appContext) else MediaRecorder()
            createdRecorder = recorder
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(16000)
            recorder.setAudioEncodingBitRate(32000)
            recorder.setAudioChannels(1)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
            mediaRecorder = recorder
            audioFilePath = file.absolutePath
            recordState.value = RecordState.CLICK_RECORDING
            // The recorder's peak is read every 100 ms as the 0-100 level the record button shows.
            amplitudeJob = viewModelScope.launch(Dispatchers.IO) {
                while (isActive) {
                    delay(100L)
                    val volume = try { recorder.maxAmplitude * 100f / 32767f } catch (e: IllegalStateException) { break }
                    uiState.update { it.copy(volume = volume) }
                }
            }
            // The take ends itself after five minutes; while that timer runs the record button stays in tap mode.
            timerJob = viewModelScope.launch { SuspendTaskLambda(7, this@CloneVoiceViewModel).invoke(this) }
            recordJob = timerJob
            trackEvent("record_start")
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            createdRecorder?.release()
            file.delete()
            onRecordError()
        }
    }

    /** Ends the take and, when it is long enough, uploads it and starts the clone. */
    fun stopRecording() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        timerJob?.cancel()
        amplitudeJob?.cancel()
        try {
            recorder.stop()
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
        } finally {
            recorder.release()
        }
        recordState.value = RecordState.IDLE
        val path = audioFilePath ?: return
        if (System.currentTimeMillis() - recordStartTime < MIN_RECORD_MS) {
            deleteAudioFile()
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_clone_too_short))
            return
        }
        trackEvent("record_finish")
        uiState.update { it.copy(audioFilePath = path, volume = 0f) }
        // CloneVoiceUploadLambda's case 0 uploads the take (it is named by the audio text's id).
        val state = uiState.value
        viewModelScope.launch { CloneVoiceUploadLambda(state.cloneStatus, this@CloneVoiceViewModel, mutableStateOf(state), 0).invoke(this) }
    }

    fun finishRecording() = stopRecording()
    fun onRecordingTimeout() = finishRecording()

    fun onRecordError() {
        mediaRecorder = null
        audioFilePath = null
        recordState.value = RecordState.IDLE
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_clone_record_failed))
    }

    fun deleteAudioFile() {
        audioFilePath?.let { File(it).delete() }
        audioFilePath = null
    }

    fun startCloneVoice(audioUrl: String, voiceName: String) {
        cloneJob = viewModelScope.launch {
            uiState.update { it.copy(cloneStatus = UploadState.CLONING) }
            try {
                val response = repository.api.cloneVoice(CloneVoiceRequest(audioUrl, voiceName))
                val id = response.data?.id
                if (!response.isSuccess() || id.isNullOrEmpty()) {
                    showError(response.responseMsg())
                    return@launch
                }
                cloneId = id
                pollingJob = viewModelScope.launch {
                    with(ClonePollingCoroutine(this@CloneVoiceViewModel, id)) { poll() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
                showError(ErrorMessages.defaultMessage())
            }
        }
    }

    suspend fun getCloneVoiceStatusUseCase(id: String): PollResult {
        return try {
            val response = repository.api.fetchCloneVoiceStatus(id)
            val data = response.data
            if (response.isSuccess() && data != null) PollResult.Success(data) else PollResult.Failed(response.msg)
        } catch (e: Exception) {
            PollResult.Failed(e.message)
        }
    }

    /** Stops a running clone of the recording at [path]; the server drops the started clone. */
    suspend fun cancelClone(path: String) {
        uploadJob?.cancel()
        cloneJob?.cancel()
        pollingJob?.cancel()
        cloneId?.let { id ->
            try {
                repository.api.cancelCloneVoice(CancelCloneVoiceRequest(id))
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
            }
        }
        cloneId = null
        File(path).delete()
        audioFilePath = null
        uiState.update { it.copy(audioFilePath = null, cloneStatus = UploadState.IDLE) }
    }

    fun showError(message: String) {
        AppLogger.error("CloneVoiceViewModel", message)
        uiState.update { it.copy(cloneStatus = UploadState.FAILED, message = message) }
    }

    fun onMessageChanged(message: String?, state: UploadState) {
        if (state == UploadState.FAILED && !message.isNullOrEmpty()) ToastUtils.shortToast(message)
    }

    /** A finished clone closes the overlay: CloneVoiceUploadLambda's case 1, given the overlay's close. */
    suspend fun onUploadStateChanged(state: UploadState, onClose: () -> Unit) {
        coroutineScope { CloneVoiceUploadLambda(state, this@CloneVoiceViewModel, mutableStateOf(onClose), 1).invoke(this) }
    }

    fun trackEvent(clickName: String) = reportEvent(clickName)

    fun reportEvent(clickName: String) {
        val builder = AppLogEventBuilder.create("voice_clone_record_click")
        builder.putString("click_name", clickName)
        builder.putString("character_name", characterName)
        builder.putAll(creatorBaseMap)
        builder.reportAsync()
    }

    fun trackVerifyResult(verifyResult: String, voiceId: String?, voiceName: String?) {
        val builder = AppLogEventBuilder.create("voice_clone_verify_result")
        builder.putString("verify_result", verifyResult)
        builder.putString("voice_id", voiceId ?: "")
        builder.putString("voice_name", voiceName ?: "")
        builder.putAll(creatorBaseMap)
        builder.reportAsync()
    }

    companion object {
        private const val MIN_RECORD_MS = 1000L

        /** A new file in the cache for one take. */
        fun createRecordFile(): File =
            File(BaseApplication.appContext.cacheDir, "clone_voice_${System.currentTimeMillis()}.m4a")

        fun onReleased() {}

        /** The upload use case a clone recording goes through. */
        @JvmStatic
        fun createCloneVoiceUseCase(): OssFileUploadUseCase = OssFileUploadUseCase()

        /** Plays a take back from the shared voice cache. */
        @JvmStatic
        fun createCloneVoicePlayer(): app.audio.AudioPlayer = app.audio.AudioPlayer("voice_cache", 100, "CloneVoicePlayer")

        @JvmStatic
        fun createCloneVoiceRepository() = DubbingRepository()

        @JvmStatic
        fun createCloneVoiceState(): MutableStateFlow<CloneVoiceUiState> = MutableStateFlow(CloneVoiceUiState())
    }
}
