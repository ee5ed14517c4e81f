package app.dubbing.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ActionDispatcher
import app.zendario.ZendaRioBiFunction
import app.zendario.ZendaRioViewModel
import app.jalrarel.SwitchVoiceUseCase
import app.collectors.DubbingViewModel
import app.media.MediaFeatureConfig
import app.music.MusicListUiState
import app.music.MusicListViewModel
import app.creator.CreatorProject
import app.creator.CreatorProjectType
import app.story.feed.GlobalStoryViewModel
import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DubbingEditViewModel: ViewModel() {

    // dependencies
    var repository: ZendaRioViewModel? = null
        set(value) { field = value; dubbingCharacterViewModel.creatorInfo = value }
    /** [repository] under the name the voice switch (UpdateVoiceSettingsCoroutine) reads it by. */
    val creatorViewModel get() = repository
    var onCheckedChanged: ActionDispatcher? = null
    var onDismissRequest: (() -> Unit)? = null
    /** [onDismissRequest] run, under the name the audio settings overlay closes by. */
    fun onCloseRequested() { onDismissRequest?.invoke() }
    var onMusicSelected : ZendaRioBiFunction? = null
    var onVoiceSwitched: (() -> Unit)? = null

    private var editor: GlobalStoryViewModel? = null

    fun setEditor(editor: GlobalStoryViewModel?) {
        this.editor = editor
    }

    // view models
    val switchVoiceUseCase by lazy { createSwitchVoiceUseCase() }
    val musicListViewModel by lazy { createMusicListViewModel() }
    val dubbingCharacterViewModel by lazy { createDubbingCharacterViewModel() }
    /** [dubbingCharacterViewModel] under the getter name the audio setting tabs read it by. */
    @JvmName("dubbingCharacterViewModelOf")
    fun getDubbingCharacterViewModel() = dubbingCharacterViewModel
    /** [dubbingCharacterViewModel] under the name the voice switch (UpdateVoiceSettingsCoroutine) reads it by. */
    val dubbingEditor get() = dubbingCharacterViewModel

    val mutableState = MutableStateFlow(AudioSettingUiState())
    val state: StateFlow<AudioSettingUiState> = mutableState.asStateFlow()
    /** [mutableState] under the name the voice switch (UpdateVoiceSettingsCoroutine) updates it by. */
    val uiStateFlow get() = mutableState

    /** [mutableState] under the name the tab selection collector updates it by. */
    internal val _uiState get() = mutableState

    var initialized = false
    // jobs
    protected var loadJob: Job? = null

    init {
        mutableState.update { oldState ->
            oldState.copy(tabInfoList = buildList {
                // Dubbing always comes before music, and with both flags off the tab list is
                // empty.
                if (MediaFeatureConfig.isDubbingFeatureEnabled()) {
                    add(AudioType.DUBBING)
                }
                if (MediaFeatureConfig.isMusicFeatureEnabled()) {
                    add(AudioType.MUSIC)
                }
            })
        }
        // Reading dubbingCharacterViewModel here creates it during construction; setting repository
        // later hands it on.
        updateSelectedIndex()
    }

    private fun createDubbingCharacterViewModel(): DubbingViewModel = DubbingViewModel().apply {
        creatorInfo = this@DubbingEditViewModel.repository
        onVoiceToggled = { checked ->
            onCheckedChanged?.invoke(checked)
        }
    }

    private fun createMusicListViewModel(): MusicListViewModel = MusicListViewModel().apply {
        this.creatorParams = repository
        // currentProject is not passed on; only isMusic and musicInfo reach onMusicSelected.
        this.trackCallback = { currentProject: String, musicInfo: MusicInfo?, isMusic: Boolean ->
            onMusicSelected?.invoke(isMusic, musicInfo)
        }
    }

    @JvmName("newSwitchVoiceUseCase")
    private fun createSwitchVoiceUseCase(): SwitchVoiceUseCase = SwitchVoiceUseCase()

    // Shows the confirm overlay when a character's voice differs from the applied dubbing info
    fun checkDubbingChanges(){


        // With dubbing off there is nothing to confirm, and the applied info is restored instead.
        if(!dubbingCharacterViewModel.uiStateFlow.value.dubbingEnabled){
            dubbingCharacterViewModel.reapplyDubbingInfo()
        }else{
            val originalCharacters = dubbingCharacterViewModel.dubbingInfo?.characters?: emptyList()
            val characters = dubbingCharacterViewModel.uiStateFlow.value.characters
            characters.forEach {
                // Characters are paired by name; a character with no match in the applied info is
                // never compared.
                val original = originalCharacters.find { char -> char.name == it.name }
                if(original != null){
                    if(it.voice?.voiceId != original.voice?.voiceId){
                        mutableState.update {
                            it.copy(showDubbingChangConfirmOverlay = true)
                        }
                        // The first differing voice is enough to raise the overlay, so the scan
                        // stops there.
                        return
                    }
                }

            }

        }

    }

    fun resetMusicList(){
        musicListViewModel.apply {
            // Clearing the cursor and page makes the next load start from the first page.
            page = 1
            isLoadingMore = false
            mutableUiState.update { MusicListUiState() }
        }
    }

    fun updateSelectedIndex(){

        val tabInfoList = mutableState.value.tabInfoList
        val dubbingEnabled = tabInfoList.contains(AudioType.DUBBING)
        val dubbingInfo = dubbingCharacterViewModel.dubbingInfo?.characters
        // With tabs [DUBBING, MUSIC] and no characters, the index is 1; with only [DUBBING],
        // indexOfFirst gives -1, which falls back to 0.
        val nextIndex =  if(dubbingEnabled && ( dubbingInfo== null ||  dubbingInfo.isEmpty() )){
            tabInfoList.indexOfFirst { it != AudioType.DUBBING }.let { if (it < 0) 0 else it }
        }else 0
        mutableState.update { it.copy(selectedIndex = nextIndex) }

    }

    /** Follows the pager: each page it settles on becomes the selected tab. */
    suspend fun processCurrentPage(pagerState: PagerState) = coroutineScope {
        PagerPageCollector(pagerState, this@DubbingEditViewModel).invoke(this)
    }

    /** Opens the panel on its settings: the project's music list and the tab to show first. */
    fun getAudioSetting() {
        repository?.projectId?.value?.takeIf { it.isNotEmpty() }?.let {
            musicListViewModel.init(CreatorProject(CreatorProjectType.TYPE_PROJECT, it))
        }
        updateSelectedIndex()
        initialized = true
    }

    fun load() {
        mutableState.update {
            it.copy(
                isVisible = false,
                showDubbingChangConfirmOverlay = false,
                showLoadingDialog = false,
                regenerateState = LoadState.LOADING
            )
        }
        editor?.apply {
            // refreshPending is only set when it is still null, so an existing value is kept.
            refreshPending.compareAndSet(null, true)
            refresh()
        }
        loadJob = viewModelScope.launch { loadVoiceSettings() }
    }

    /** Sends the roles' chosen voices and takes on the dubbing that comes back (UpdateVoiceSettingsCoroutine). */
    private suspend fun loadVoiceSettings() = coroutineScope {
        UpdateVoiceSettingsCoroutine(this@DubbingEditViewModel).invoke(this)
    }

    fun setLoading(visible : Boolean){
        mutableState.update {
            it.copy(isVisible = visible)
        }
    }

    /** Takes on the dubbing the creator already holds; none yet leaves the panel as it is. */
    fun attach(dubbing: DubbingInfo?) {
        if (dubbing != null) setDubbingInfo(dubbing)
    }

    fun setDubbingInfo(dubbing: DubbingInfo){
        dubbingCharacterViewModel.applyDubbingInfo(dubbing)
        // The tab is only re-chosen while initialized is false, so later dubbing info does not
        // move the selection.
        if(!initialized)
            updateSelectedIndex()
    }

    companion object {
        // The lazy view models' factories (ZendaRioThunk).
        @JvmStatic
        fun createMusicListViewModel(viewModel: DubbingEditViewModel): MusicListViewModel = viewModel.createMusicListViewModel()

        @JvmStatic
        fun createSwitchVoiceUseCase(): SwitchVoiceUseCase = SwitchVoiceUseCase()

        @JvmStatic
        fun createDubbingCharacterViewModel(viewModel: DubbingEditViewModel): DubbingViewModel = viewModel.createDubbingCharacterViewModel()
    }
}
