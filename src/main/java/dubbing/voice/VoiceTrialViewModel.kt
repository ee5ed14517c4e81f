package dubbing.voice

import app.dubbing.tabs.ActionCallback
import app.tabs.TabSelection
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ZendaRioViewModel
import app.jalrarel.CloneAudioTextUseCase
import app.jalrarel.CloneAudioTextUseCase.CloneAudioTextResult
import app.analytics2.AppLogEventBuilder
import app.audio.AudioPlayer
import app.flow.QuateVikSource
import app.flow.FlowSignalHub
import app.flow.FlowStopSignal
import app.locale.LocaleStrings
import app.media.MediaFeatureConfig
import app.music.MusicParam
import app.music.MusicState
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.toast.ToastUtils
import util.bytes.CollectionUtils

/**
 * ViewModel for the voice trial panel: voice tabs, the selected voice, clone audio text and trial playback.
 */
class VoiceTrialViewModel : ViewModel() {

    var onVoiceSelected: ((DubbingCharacter, VoiceItem) -> Unit)? = null
    // Snapshot state: the voice pages wait for the panel to be bound to its creator (its project id).
    var creatorParams: ZendaRioViewModel? by mutableStateOf(null)

    /** [creatorParams] under the name the voice tab click reads it by. */
    val zendaRioViewModel: ZendaRioViewModel? get() = creatorParams
    var character: DubbingCharacter? = null

    private val getCloneAudioTextUseCase: CloneAudioTextUseCase by lazy { createCloneAudioTextUseCase() }

    internal val mutableUiState = MutableStateFlow(VoiceUiState(tabInfoList = DEFAULT_TAB_LIST))

    val uiState: StateFlow<VoiceUiState> = mutableUiState.asStateFlow()
    internal val uiStateFlow get() = mutableUiState
    /** [mutableUiState] under the name the voice panel's clone-state resets (VoiceContentKt) update it by. */
    internal val cloneAudioTextUseCase get() = mutableUiState

    /** [creatorParams] under the name the voice list's click action reads it by. */
    val creatorContext: ZendaRioViewModel? get() = creatorParams

    /**
     * One buffered slot lets an emit finish without suspending while a collector is still busy.
     */
    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val events: SharedFlow<Any> = mutableEvents.asSharedFlow()

    /** [mutableEvents] under the name the voice item collector (VoiceItemCollector) emits on it by. */
    @JvmField
    internal val cancelEvents = mutableEvents

    @JvmField
    internal val isViewResumedFlow = MutableStateFlow(false)
    private var cloneJob: Job? = null
    internal var playJob: Job? = null
    internal var pendingVoiceJob: Job? = null

    init {
        collectTabInfos()
        pendingVoiceJob?.cancel()
        pendingVoiceJob = collectPlayerState()
        // Stop trial playback whenever a stop signal is broadcast
        viewModelScope.launch {
            FlowSignalHub.signalFlow
                .filter { it is FlowStopSignal.Stop }
                .collect { cancelPlay() }
        }
        // The window focus and action clicks resume and pause the trial; a finished clone is selected.
        viewModelScope.launch { ForwardingFlowC(QuateVikSource.profileFlow()).collect(SetViewResumedCollector(this@VoiceTrialViewModel)) }
        viewModelScope.launch { ForwardingFlowB(QuateVikSource.profileFlow()).collect(SetSelectedFalseCollector(this@VoiceTrialViewModel)) }
        viewModelScope.launch { ForwardingFlowA(QuateVikSource.profileFlow()).collect(VoiceItemCollector(this@VoiceTrialViewModel)) }
    }

    /** Loads the voice tabs again. */
    fun reload() {
        collectTabInfos()
    }

    /**
     * Cancels a start still waiting out its delay, then pauses any audio already playing.
     */
    private fun cancelPlay() {
        playJob?.cancel()
        voiceTrialPlayer.pause()
    }

    /** [onCloneVoiceClick] under the name the voice panel's clone button (VoiceContentKt) calls it by. */
    fun getCloneAudioText() = onCloneVoiceClick()

    fun onCloneVoiceClick() {
        val currentState = uiState.value
        // Ignores taps while a clone text request is in flight.
        if (currentState.isLoadingCloneAudioText) return
        AppLogEventBuilder.event("voice_selection_panel_click").apply {
            put("click_name", "clone_voice")
            put("character_name", character?.name ?: "")
            put("voice_id", uiState.value.curSelectedVoice?.voiceId ?: "")
            creatorParams?.let { putAll(it.buildCreatorBaseMap()) }
            reportAsync()
        }
        viewModelScope.launch {
            mutableUiState.update { state ->
                state.copy(isLoadingCloneAudioText = true)
            }
            // Both result branches clear isLoadingCloneAudioText, so the loading flag never stays
            // set after a result.
            when (val result = getCloneAudioTextUseCase.execute()) {
                is CloneAudioTextResult.Success -> {
                    mutableUiState.update { state ->
                        state.copy(
                            cloneAudioTextData = result.data,
                            isLoadingCloneAudioText = false
                        )
                    }
                }

                is CloneAudioTextResult.Failure -> {
                    ToastUtils.shortToast(result.message)
                    mutableUiState.update { state ->
                        state.copy(isLoadingCloneAudioText = false)
                    }
                }
            }
        }
    }

    /** A tap on a voice of [page]: reported, then selected, or its sample replayed if already selected. */
    fun onVoiceClick(voiceItem: VoiceItem, page: TabSelection) = ActionCallback(this, voiceItem, page, 2).invoke()

    fun selectVoice(voiceItem: VoiceItem) {
        mutableUiState.update { state ->
            state.copy(
                curSelectedVoice = voiceItem,
                musicParam = MusicParam(
                    false,
                    filePath = voiceItem.audioSampleUrl.orEmpty(),
                    playRate = MediaFeatureConfig.getDubbingPlayRate()
                )
            )
        }
        // The callback fires only when a character has been set.
        character?.let { character ->
            onVoiceSelected?.invoke(character, voiceItem)
        }
    }

    private fun collectTabInfos() = viewModelScope.launch(Dispatchers.IO) {
        val currentState = mutableUiState.value
        // At init, the default tabs and a null voice resolve to "recommend", which is index 0.
        val index = calculateInitialTabIndex(currentState.tabInfoList, currentState.curSelectedVoice)
        mutableUiState.update { state ->
            state.copy(initialTabIndex = index)
        }
    }

    private fun collectPlayerState() = viewModelScope.launch() {
        collectPendingVoices()
    }

    /** Plays the selected voice's sample while the view is resumed, until cancelled. */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal suspend fun collectPendingVoices() {
        // The selection (its sample) and the resume flag trigger emissions, so choosing a voice plays
        // its sample.
        combine(uiState, isViewResumedFlow) { _, isViewResumed ->
            VoiceTrialPlaybackCondition(
                uiState = uiState.value,
                isViewResumed = isViewResumed,
            )
        }.mapLatest {
            if (it.isViewResumed && it.uiState.musicParam.filePath.isNotEmpty()) {
                // Cancelling the previous job keeps at most one pending start.
                playJob?.cancel()
                playJob = viewModelScope.launch(Dispatchers.Main) {
                    // A re-emission within 300 ms cancels this job, so rapid changes produce a
                    // single start.
                    delay(300)
                    voiceTrialPlayer.play(it.uiState.musicParam)
                }
            } else {
                // Pauses when the view is not resumed or the selected voice has no sample path.
                cancelPlay()
            }
        }.collect()
    }

    internal fun calculateInitialTabIndex(
        tabList: List<VoiceTabInfo>,
        item: VoiceItem?,
    ): Int {
        // A null voice, or one that is not cloned, maps to the "recommend" tab.
        val isCloned = item?.isCloned == true
        val tabValue = if (isCloned) "my" else "recommend"
        // A negative index from no match falls back to tab 0.
        return  CollectionUtils.findIndexOf(tabList) {
            matchesTabValue(tabValue, it)
        }.coerceAtLeast(0)
    }


    companion object {
        private const val PLAYER_TAG = "VoiceTrialPlayer"
        private const val TABS_KEY = "tabs"

        /**
         * These tab values must match the strings used in calculateInitialTabIndex.
         */
        val DEFAULT_TAB_LIST = listOf(
            VoiceTabInfo(
                displayName = LocaleStrings.getString(HomeStringIds.home_ai_voice_recommend),
                value = "recommend"
            ),
            VoiceTabInfo(
                displayName = LocaleStrings.getString(HomeStringIds.home_voice_my_tab),
                value = "my"
            )
        )
        /**
         * This single player lives in the companion, so every instance of this ViewModel shares
         * it.
         */
        internal val voiceTrialPlayer: AudioPlayer by lazy { createVoiceTrialPlayer() }

        @JvmStatic
        fun createCloneAudioTextUseCase() = CloneAudioTextUseCase()

        @JvmStatic
        fun createVoiceTrialPlayer() = AudioPlayer("voice_cache", 100, PLAYER_TAG)

        @JvmStatic
        fun matchesTabValue(tabValue: String, tabInfo: VoiceTabInfo): Boolean =
            tabInfo.value == tabValue

        private fun isMyTab(tabInfo: VoiceTabInfo): Boolean =
            tabInfo.value == "my"
    }
}
