/*
 * Holds the dubbing panel's state in one MutableStateFlow: the character list, the selected
 * character, whether dubbing is on, and the voice sample to preview. Data enters through
 * applyDubbingInfo, which replaces the list and picks a default character. Voice renames,
 * per-character voice changes and role selection then edit that state. toggleVoice flips dubbing
 * at once, asks ProfileCollector to save the change, and then either keeps it and calls
 * onVoiceToggled or rolls it back. Three coroutines started in init collect the profile flow into
 * collectors that are handed this view model, and panel shows and clicks are logged as analytics
 * events.
 */
package app.collectors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ZendaRioViewModel
import app.jalrarel.ProfileCollector
import app.analytics2.AppLogEventBuilder
import app.audio.AudioPlayer
import app.flow.QuateVikSource
import app.media.MediaFeatureConfig
import app.music.MusicParam
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import com.callelor.moment.common.bean.dubbing.VoiceItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings

class DubbingViewModel : ViewModel() {

    companion object {
        // 音色试听用的共享播放器
        val voicePlayer by lazy {
            AudioPlayer(
                audioCacheDir = AUDIO_CACHE_DIR,
                cacheSize = MAX_CACHE_COUNT,
                tag = PLAYER_TAG
            )
        }

        /**
         * Returns a new player with the same settings on each call, instead of the shared
         * voicePlayer.
         */
        @JvmStatic
        fun createVoicePlayer(): AudioPlayer = AudioPlayer(
            audioCacheDir = AUDIO_CACHE_DIR,
            cacheSize = MAX_CACHE_COUNT,
            tag = PLAYER_TAG
        )

        @JvmStatic
        fun createToggleDubbingUseCase(): ProfileCollector = ProfileCollector()

        private const val PLAYER_TAG = "VoicePlayer"
        const val MAX_CACHE_COUNT = 100
        const val AUDIO_CACHE_DIR = "voice_cache"
    }

    private val toggleDubbingUseCase by lazy { ProfileCollector() }
    /**
     * Writable state that the collectors and this class update; uiStateFlow exposes the same state
     * read-only.
     */
    val uiState = MutableStateFlow(DubbingCharacterUiState())
    val uiStateFlow: StateFlow<DubbingCharacterUiState> = uiState.asStateFlow()

    /**
     * Set only by setSwitching and read through isDubbing; loadingState is read through
     * isAnalyzing.
     */
    val enabledState = MutableStateFlow(false)
    val loadingState = MutableStateFlow(false)

    /** Counts the dubbing data applied; SuspendTaskLambda 5 watches it with the state and the switching flag. */
    val updateCount = MutableStateFlow(0)

    // 最近一次应用的配音数据
    var dubbingInfo: DubbingInfo? = null
        private set
    // 外部注入：切换配音成功后调用，传入最新的 dubbingEnabled 状态
    var onVoiceToggled: ((Boolean) -> Unit)? = null
    var creatorInfo: ZendaRioViewModel? = null

    private var pendingJob: kotlinx.coroutines.Job? = null
    private var playJob: kotlinx.coroutines.Job? = null
    private var collectJob: kotlinx.coroutines.Job? = null
    private var observeJob: kotlinx.coroutines.Job? = null

    init {
        collectJob?.cancel()
        // Feeds the profile flow into VoiceNameCollector, which receives this view model.
        collectJob = viewModelScope.launch {
            FilteringFlow(QuateVikSource.profileFlow()).collect(VoiceNameCollector(this@DubbingViewModel))
        }

        observeJob?.cancel()
        // The inner launch lets both collections run at the same time, since collect suspends. As
        // children of observeJob, both are cancelled together.
        observeJob = viewModelScope.launch {
            launch { ForwardingFlow(QuateVikSource.profileFlow()).collect(SetFlagIfTrueCollector(this@DubbingViewModel)) }
            TransformingFlow(QuateVikSource.profileFlow()).collect(ClearFlagCollector(this@DubbingViewModel))
        }
    }

    // 按 voiceId 更新角色列表与当前选中角色的音色名称
    fun updateVoiceName(voiceId: String, voiceName: String) {
        // The new list is built once from the current value and reused for dubbingInfo, so the
        // panel and the stored data agree. For example, with characters A(voice v1) and B(voice
        // v2), renaming v1 changes only A's voice name.
        val updatedCharacters = uiState.value.characters.map { character ->
            val voice = character.voice
            if (voice != null && voice.voiceId == voiceId) {
                character.copy(voice = voice.copy(voiceName = voiceName))
            } else {
                character
            }
        }
        uiState.update { state ->
            val selected = state.selectedCharacter
            val voice = selected?.voice
            state.copy(
                characters = updatedCharacters,
                selectedCharacter = if (selected != null && voice != null && voice.voiceId == voiceId) {
                    selected.copy(voice = voice.copy(voiceName = voiceName))
                } else {
                    selected
                },
            )
        }
        // While no data has been applied, dubbingInfo stays null.
        dubbingInfo = dubbingInfo?.copy(characters = updatedCharacters)
    }

    fun updateCharacterVoice(
        character: DubbingCharacter,
        voiceItem: VoiceItem,
        fromMusic: Boolean = false,
    ) {
        // Only uiState changes here; dubbingInfo keeps the old voice.
        val updatedCharacter = character.copy(voice = voiceItem)
        uiState.update { state ->
            state.copy(
                characters = state.characters.map {
                    // Characters are matched by name, so every character with that name gets the
                    // new voice.
                    if (it.name == character.name) updatedCharacter else it
                },
                selectedCharacter = if (state.selectedCharacter?.name == character.name) {
                    updatedCharacter
                } else {
                    state.selectedCharacter
                },
                musicParam = if (fromMusic) {
                    MusicParam(false, url = voiceItem.audioSampleUrl ?: "", volume = MediaFeatureConfig.defaultVolume())
                } else {
                    state.musicParam
                },
            )
        }
    }

    /**
     * 设置切换状态；为 true 时清空当前试听
     */
    fun setSwitching(switching: Boolean){
        // A switch that starts clears the preview; ending a switch leaves musicParam untouched.
        if (switching) uiState.update { it.copy(musicParam = MusicParam.empty) }
        enabledState.update { switching }
    }

    /**
     * 配音面板的可见性；可见且配音开启时试听当前角色音色，并上报曝光
     */
    fun setPanelVisible(visible: Boolean) {
        uiState.update { state ->
            state.copy(
                isCurSelectedTab = visible,
                musicParam = if (visible && state.dubbingEnabled) {
                    MusicParam(false, url = state.selectedCharacter?.voice?.audioSampleUrl ?: "", volume = MediaFeatureConfig.defaultVolume())
                } else {
                    MusicParam.empty
                },
            )
        }
        if (visible) {
            // The exposure event is logged only when the panel becomes visible, with the voice id
            // list from the last applied data.
            val event = AppLogEventBuilder.create("music_panel_show", "tab_name", "voice")
            creatorInfo?.let { event.extraFields(it.buildCreatorBaseMap()) }
            event.extraField("voice_id_list", dubbingInfo?.voiceIdList ?: "")
            event.executePayloadCleanup()
        }
    }

    /** Where the panel was opened from; decides how a missing dubbing right is told. */
    var origin: DubbingOrigin = DubbingOrigin()

    /** Whether the creator may change roles' dubbing; false shows the upgrade tips. */
    var isCreatorCanDub: Boolean = true

    /** Whether the user has the pro plan. */
    var proUser: Boolean = false

    /** The role picked last in the panel. */
    var currentOption: DubbingCharacter? = null

    fun isProUser(): Boolean = proUser

    /** A role switch is running. */
    fun isDubbing(): Boolean = enabledState.value

    /** The dubbing data is still loading. */
    fun isAnalyzing(): Boolean = loadingState.value

    /** Tells that dubbing needs the pro plan ([viewInfo] names the pop-up, e.g. the pad one). */
    fun showUpgradePopTip(viewInfo: String? = null) {
        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_storage_need_pro_tips))
    }

    /** Tells a pro user that the storage space is used up. */
    fun showSpacePop() {
        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_storage_need_pro_tips))
    }

    /** Logs the pick of [item] in the panel. */
    fun handleSubmitFeedback(item: DubbingCharacter) {
        trackPanelClick("select_role", item)
    }

    /** Makes [item] the selected role. */
    suspend fun selectRole(item: DubbingCharacter) {
        uiState.update { it.copy(selectedCharacter = item) }
    }

    fun reapplyDubbingInfo() {
        // Does nothing before any data is applied. Otherwise it resets the selection and preview
        // and bumps updateCount again.
        dubbingInfo?.let { applyDubbingInfo(it) }
    }

    /** [trackPanelClick] under the name the voice switch action calls. */
    fun reportCharacterEvent(clickName: String, character: DubbingCharacter? = null) = trackPanelClick(clickName, character)

    /**
     * Character fields are added only when a character is passed; a missing name or voice id is
     * logged as an empty value.
     */
    fun trackPanelClick(clickName: String, character: DubbingCharacter? = null) {
        val event = AppLogEventBuilder.create("music_panel_click", "tab_name", "voice")
        event.extraField("click_name", clickName)
        creatorInfo?.let { event.extraFields(it.buildCreatorBaseMap()) }
        if (character != null) {
            event.extraField("character_name", character.name ?: "")
            event.extraField("voice_id", character.voice?.voiceId ?: "")
        }
        event.executePayloadCleanup()
    }

    /** [applyDubbingInfo] under the name the voice switch (UpdateVoiceSettingsCoroutine) calls it by. */
    fun updateDubbingInfo(dubbingInfo: DubbingInfo) = applyDubbingInfo(dubbingInfo)

    /**
     * Replaces the whole panel state with this data and clears any preview. The default selection
     * is the first character whose isNarrator is not true, else the first character, else null.
     * For example, [Narrator(isNarrator=true), Alice] selects Alice, and [Narrator] alone selects
     * Narrator. A null dubbingEnabled keeps the current flag.
     */
    fun applyDubbingInfo(dubbingInfo: DubbingInfo) {
        this.dubbingInfo = dubbingInfo
        // The count rises before uiState changes, so watchers of updateCount see it once per
        // application, including reapplies.
        updateCount.value++
        uiState.update { state ->
            state.copy(
                characters = dubbingInfo.characters ?: emptyList(),
                dubbingEnabled = dubbingInfo.dubbingEnabled ?: state.dubbingEnabled,
                selectedCharacter = dubbingInfo.characters?.firstOrNull { it.isNarrator != true }
                    ?: dubbingInfo.characters?.firstOrNull(),
                musicParam = MusicParam.empty,
            )
        }
    }

    /** [toggleVoice] under the name the audio settings panel's dubbing switch calls it by. */
    fun toggleDubbingEnabled() = toggleVoice()

    fun toggleVoice() {
        // The current flag is read inside the coroutine, so the flip is based on the state when
        // the coroutine starts.
        viewModelScope.launch {
            val current = uiState.value.dubbingEnabled
            val targetEnabled = !current
            // The click name describes the state before the flip: turning dubbing off logs
            // turn_off_voice.
            trackPanelClick(if (current) "turn_off_voice" else "turn_on_voice")
            // 乐观更新：立即反映目标状态，失败时回滚
            uiState.update { state ->
                state.copy(
                    musicParam = if (!current) {
                        MusicParam(false, url = state.selectedCharacter?.voice?.audioSampleUrl ?: "", volume = MediaFeatureConfig.defaultVolume())
                    } else {
                        MusicParam.empty
                    },
                    dubbingEnabled = targetEnabled,
                )
            }
            val useCase = toggleDubbingUseCase
            // Suspends until the save finishes; the UI already shows targetEnabled during this
            // time.
            val result = useCase(creatorInfo?.creatorId?.value ?: "", targetEnabled)
            when (result) {
                is ProfileCollector.ActionClickCallback.Success -> {
                    // 同步内存快照
                    dubbingInfo = dubbingInfo?.copy(dubbingEnabled = targetEnabled)
                    // The callback fires only after a successful save, with the new flag.
                    onVoiceToggled?.invoke(targetEnabled)
                }

                is ProfileCollector.ActionClickCallback.Error    -> {
                    // BE 失败回滚 UI，toast 提示
                    uiState.update { state ->
                        state.copy(
                            dubbingEnabled = current,
                            musicParam = MusicParam.empty,
                        )
                    }
                    // The toast shows the error's message after the flag has been restored to its
                    // old value.
                    ToastUtils.shortToast(result.message)
                }
            }
        }
    }

}
