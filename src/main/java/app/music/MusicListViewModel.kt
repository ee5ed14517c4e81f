/*
 * Keeps the state of a music picker that a creator or story screen shows: a paged track list,
 * which track is selected, whether music is on, and a trial player for the chosen track. Pages are
 * fetched through the list use case into one immutable state flow. Every update copies that state,
 * and a load generation counter drops late page results after a full reload. Selection changes
 * rebuild the playable param, startTrial and stopTrial drive the shared player, and each step
 * reports an analytics event keyed by the project and group ids. Saving goes through the update
 * use case and records a baseline that hasUnsavedChanges compares against.
 */
package app.music

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zendario.ZendaRioViewModel
import app.jalrarel.GetMusicListUseCase
import app.jalrarel.UpdateMusicUseCase
import app.analytics2.AppLogEventBuilder
import app.audio.AudioPlayer
import app.creator.CreatorProject
import app.creator.CreatorProjectType
import app.story.feed.BrinoNexCardViewModel
import app.media.MediaFeatureConfig
import audio.TrackingLog
import com.callelor.moment.common.bean.audio.MusicInfo
import customstyle.widget.ActionThunk
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

class MusicListViewModel : ViewModel() {
    companion object {
        private const val TAG = "MusicListViewModel"
        private const val PLAYER_TAG = "MusicTrial"

        /**
         * Built lazily on first access; as a companion member it is one instance shared by every
         * view model of this class.
         */
        @Suppress("UNCHECKED_CAST")
        internal val musicTrialPlayer by lazy(ActionThunk(15) as () -> AudioPlayer)

        @JvmStatic fun createMusicTrialPlayer() = AudioPlayer("audio_cache", 200, PLAYER_TAG)

        @JvmStatic fun createGetMusicListUseCase() = GetMusicListUseCase()

        @JvmStatic fun createUpdateMusicUseCase() = UpdateMusicUseCase()
    }

    /**
     * Both use cases are created on first use, so a view model that never loads or saves never
     * builds them.
     */
    @Suppress("UNCHECKED_CAST")
    private val getMusicListUseCase by lazy(ActionThunk(16) as () -> GetMusicListUseCase)
    @Suppress("UNCHECKED_CAST")
    private val updateMusicUseCase by lazy(ActionThunk(17) as () -> UpdateMusicUseCase)

    /**
     * When set, its base map is merged into the panel show, panel click and save click events.
     */
    var creatorParams: ZendaRioViewModel? = null
    /**
     * Invoked only after a successful save, with the project id, the saved track and the computed
     * enable flag.
     */
    var trackCallback: ((String, MusicInfo?, Boolean) -> Unit)? = null

    internal var initParams: CreatorProject? = null
    /** [initParams] under the name the save-settings event (ActionClickCallback 2) reads it by. */
    internal val creatorInitParams get() = initParams
    private var retryPending = false

    private var playJob: Job? = null
    private var stopJob: Job? = null
    private var lastPair: Pair<*, *>? = null
    /** The (enable, track) pair a cancelled save dialog puts back, if one is kept. */
    @Suppress("UNCHECKED_CAST")
    internal val pendingSelection: Pair<Boolean?, MusicInfo?>? get() = lastPair as Pair<Boolean?, MusicInfo?>?
    private var pageNumber = 1
    /** Advances on every full reload, so a page requested before it is not applied. */
    private var loadGeneration = 0
    /** [pageNumber] under the name the audio panel's reset sets it by. */
    internal var page: Int
        get() = pageNumber
        set(value) { pageNumber = value }
    /** The load-more flag of [uiState], as the audio panel's reset sets it. */
    internal var isLoadingMore: Boolean
        get() = uiState.value.isLoadingMore
        set(value) { uiState.update { it.copy(isLoadingMore = value) } }

    /**
     * The single source of UI state; writes go through update with copy, so each collector sees
     * whole snapshots.
     */
    internal val uiState = MutableStateFlow(MusicListUiState())
    val uiStateFlow = uiState.asStateFlow()
    internal val mutableUiState get() = uiState
    /** [trackSaveClick] under the name the save dialog's cancel and confirm actions call. */
    fun trackAction(name: String) = trackSaveClick(name)
    /** [updateMusicSelection] under the name the save dialog's cancel action calls. */
    fun restoreSelection(isEnable: Boolean?, musicInfo: MusicInfo?) = updateMusicSelection(isEnable, musicInfo)
    /** [setPlayerVisible] under the name the save dialog's cancel action calls. */
    fun setPanelVisible(isVisible: Boolean) = setPlayerVisible(isVisible)
    /**
     * Trial playing flag; the collector in init mirrors each value into musicParam.isPlaying.
     */
    internal val loadingFlag = MutableStateFlow(false)

    private var loadingJob: Job? = null

    init {
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            loadingFlag.collect { isPlaying ->
                uiState.update { it.copy(musicParam = it.musicParam.copy(isPlaying = isPlaying)) }
            }
        }
    }

    /**
     * Without isLoadMore this is a full reload of page 1 that replaces the list; with it, the next
     * page is appended.
     */
    fun loadMoreData(isLoadMore: Boolean = false) {
        viewModelScope.launch {
            val currentState = uiState.value

            if (isLoadMore) {
                // Skips when the last page came back empty or a page is already in flight, so
                // rapid scroll callbacks start one request.
                if (!currentState.hasMoreData || currentState.isLoadingMore) return@launch
                uiState.update { it.copy(isLoadingMore = true) }
            } else {
                uiState.update { it.copy(isLoadingPage = true, isErrorPage = false) }
                // Bumping the generation turns any page still in flight stale. Example: a
                // load-more for page 3 starts under generation 1, a reload makes it 2, and the
                // page-3 result is dropped when it arrives.
                loadGeneration++
                pageNumber = 1
            }

            val generation = loadGeneration
            // Without initParams the request goes out with empty project and group ids.
            getMusicListUseCase.execute(initParams?.projectId.orEmpty(), initParams?.groupId.orEmpty(), pageNumber).onSuccess { musicList ->
                // The newer reload clears isLoadingMore when it ends.
                if (generation != loadGeneration) return@onSuccess
                uiState.update {
                    it.copy(
                        musicList = if (isLoadMore) {
                            it.musicList + musicList
                        } else {
                            musicList
                        },
                        hasMoreData = musicList.isNotEmpty(),
                        isLoadingMore = false,
                        isLoadingPage = false
                    )
                }
                // Advances only on success, so after a failed load-more the next attempt asks for
                // the same page again.
                pageNumber++
            }.onFailure {
                // The newer reload clears isLoadingMore when it ends.
                if (generation != loadGeneration) return@onFailure
                // A failed load-more keeps the list and only clears the spinner; only a failed
                // full reload shows the error page.
                if (!isLoadMore) {
                    uiState.update { it.copy(isErrorPage = true) }
                }
                uiState.update {
                    it.copy(isLoadingMore = false, isLoadingPage = false)
                }
            }
        }
    }

    /** [selectMusic] for a pick by the user, under the form the music list overlay's rows call it by. */
    fun selectMusic(music: MusicInfo) = selectMusic(music, true)

    /**
     * With stopPlayback the enable flag becomes null, which clears the playable param, and the
     * click event is sent without a track.
     */
    fun selectMusic(music: MusicInfo, fromUser: Boolean, stopPlayback: Boolean = false) {
        viewModelScope.launch {
            if (fromUser) {
                trackMusicPanelClick(
                    "music",
                    if (stopPlayback) null else music,
                    false
                )
            }
            updateMusicSelection(if (stopPlayback) null else true, music)
            if (fromUser) {
                trackUpdateMusicSettings(if (stopPlayback) null else true, music)
            }
        }
    }

    /**
     * The first call stores the project and loads page 1; later calls reload only when the page
     * shows an error, so reopening does not refetch a good list.
     */
    fun init(initParam: CreatorProject) {
        if (!MediaFeatureConfig.isMusicFeatureEnabled()) return

        if (initParams == null) {
            initParams = initParam
            viewModelScope.launch { loadMoreData() }
            return
        }

        if (uiState.value.isErrorPage) {
            retryPending = false
            viewModelScope.launch { loadMoreData() }
        }
    }

    /**
     * Clearing the flag updates musicParam.isPlaying through the init collector; both jobs are
     * cancelled so no completion handler fires later.
     */
    fun stopTrial() {
        TrackingLog.onTrialStop()
        loadingFlag.update { false }

        playJob?.cancel()
        playJob = null
        stopJob?.cancel()
        stopJob = null
    }

    /** [stopTrial] under the name the creator screen stops the music by when it leaves preview. */
    fun pause() = stopTrial()

    /**
     * Any earlier play and completion jobs are cancelled first, so a restart never leaves two of
     * them running; when playback completes, the second job calls stopTrial to reset the flag.
     */
    fun startTrial() {
        TrackingLog.onTrialStart()
        loadingFlag.update { true }

        playJob?.cancel()
        playJob = viewModelScope.launch {
            musicTrialPlayer.play(uiState.value.musicParam)
        }

        stopJob?.cancel()
        stopJob = viewModelScope.launch {
            musicTrialPlayer.awaitCompletion()
            stopTrial()
        }
    }

    // The music setting last saved (or found at bind), to tell whether the panel has changes.
    private var savedEnable: Boolean? = null
    private var savedMusicId: String? = null

    /** Binds the panel to a published story: its id keys the music list and the save. */
    fun bind(storyId: String, cardViewModel: BrinoNexCardViewModel, musicViewModel: AppBootstrap) {
        // Everything after this keys on the story id, and the current enable flag and track id
        // become the baseline for hasUnsavedChanges.
        initParams = CreatorProject(CreatorProjectType.TYPE_STORY, storyId)
        savedEnable = uiState.value.isMusicEnable
        savedMusicId = uiState.value.selectedMusic?.musicId
    }

    /** Back on screen: the trial of the enabled track plays again. */
    fun onPageResume() {
        // Only a selection that updateMusicSelection enabled gives the param a url, so a disabled
        // panel stays silent on resume.
        if (uiState.value.musicParam.url.isNotEmpty()) startTrial()
    }

    /** [toggleMusicEnable] under the name the audio settings panel's music switch calls it by. */
    fun toggleMusicEnabled() = toggleMusicEnable()

    /** Turns the music off, or on with the selected (else the first) track. */
    fun toggleMusicEnable() {
        val state = uiState.value
        // Music counts as on only with a selected track; otherwise the else branch turns it on.
        if (state.isMusicEnable == true && state.selectedMusic != null) {
            updateMusicSelection(false, state.selectedMusic)
            stopTrial()
        } else {
            // Example: with nothing selected and the list [A, B], A is enabled and played; with an
            // empty list and no selection nothing changes.
            val music = state.selectedMusic ?: state.musicList.firstOrNull() ?: return
            updateMusicSelection(true, music)
            startTrial()
        }
    }

    fun loadMusicList(refresh: Boolean) {
        loadMoreData(isLoadMore = false)
    }

    /** Loads the next page when the list scrolled to within ten rows of its end. */
    fun onListScrolled(firstVisibleIndex: Int) {
        // Example: with 30 rows loaded and row 20 first visible, 20 + 10 >= 30 and the next page
        // is requested; the guard in loadMoreData absorbs repeats.
        if (firstVisibleIndex + 10 >= uiState.value.musicList.size) loadMoreData(isLoadMore = true)
    }

    fun hasUnsavedChanges(): Boolean {
        val state = uiState.value
        // A null flag and false count as different, so enabling and then disabling without saving
        // still reads as a change.
        return state.isMusicEnable != savedEnable || state.selectedMusic?.musicId != savedMusicId
    }

    /** Saves the panel's music setting (PUT users/story/drafts/music); [onDone] runs either way. */
    fun saveMusicSetting(onDone: () -> Unit) {
        // With no project bound there is nothing to save, but onDone still runs at once.
        val params = initParams ?: return onDone()
        val state = uiState.value
        // The server is told the music is on only when a track is selected as well.
        val isEnable = state.isMusicEnable == true && state.selectedMusic != null
        viewModelScope.launch {
            updateMusicUseCase.execute(params.projectId, state.selectedMusic?.musicId, isEnable).onSuccess {
                // The baseline moves only on success, so after a failure the panel still reports
                // unsaved changes.
                savedEnable = state.isMusicEnable
                savedMusicId = state.selectedMusic?.musicId
                trackUpdateMusicSettings(isEnable, state.selectedMusic)
                trackCallback?.invoke(params.projectId, state.selectedMusic, isEnable)
            }.onFailure {
                ToastUtils.shortToast(it.message)
            }
            onDone()
        }
    }

    /**
     * Does nothing when the visibility is unchanged, so repeated show calls neither reset progress
     * nor report the event twice.
     */
    fun setPlayerVisible(isVisible: Boolean) {
        if (uiState.value.isVisible != isVisible) {
            uiState.update { currentState ->
                // Trial progress starts over whenever the panel is shown or hidden
                val musicParam = currentState.musicParam
                musicParam.progress = 0f
                currentState.copy(
                    isVisible = isVisible,
                    musicParam = musicParam
                )
            }
            if (isVisible) {
                val params = initParams
                if (params != null) {
                    val isMusicEnable = uiStateFlow.value.isMusicEnable
                    val selectedMusic = uiStateFlow.value.selectedMusic
                    // The event reports the track only while music is on with a selection;
                    // otherwise the id is sent empty.
                    val musicId =
                        if (isMusicEnable == true && selectedMusic != null) selectedMusic.musicId else ""
                    val builder = AppLogEventBuilder.create("music_panel_show", "tab_name", "music")
                    builder.put("project_id", params.projectId)
                    builder.put("group_id", params.groupId)
                    creatorParams?.let {
                        builder.putAll(it.buildCreatorBaseMap())
                    }
                    selectedMusic?.musicSource?.let {
                        builder.put("music_source", it)
                    }
                    builder.put("music_id", musicId)
                    builder.reportAsync()
                }
            }
        }
    }

    fun trackSaveClick(name: String) {
        val params = initParams ?: return
        val snapshot = uiStateFlow.value
        val isMusicEnable = snapshot.isMusicEnable
        val selectMusic = uiStateFlow.value.selectedMusic
        var musicId = ""
        if (isMusicEnable == true) {
            musicId = selectMusic?.musicId ?: ""
        }
        var index = ""
        if (isMusicEnable == true && selectMusic != null) {
            // The index is the 1-based row of the selected track, for example "3" for the third
            // row; it stays empty when music is off or the track is not in the loaded list.
            val position = uiState.value.musicList.indexOfFirst { it.musicId == selectMusic.musicId }
            if (position >= 0) {
                index = (position + 1).toString()
            }
        }
        val builder = AppLogEventBuilder.create("popup_click", "popup_type", "save_music_settings")
        builder.put("music_id", musicId)
        builder.put("project_id", params.projectId)
        builder.put("group_id", params.groupId)
        creatorParams?.let {
            builder.putAll(it.buildCreatorBaseMap())
        }
        builder.put("index", index)
        builder.put("click_name", name)
        builder.reportAsync()
    }

    /**
     * Only isEnable == true with a track gives a playable param built from its audio url; false or
     * null clear it. Playback is not started or stopped here.
     */
    fun updateMusicSelection(isEnable: Boolean?, musicInfo: MusicInfo?) {
        val musicParam = if (isEnable == true) {
            musicInfo?.let {
                MusicParam(audioUrl = it.audioUrl)
            } ?: MusicParam.empty
        } else {
            MusicParam.empty
        }

        uiState.update { currentState ->
            currentState.copy(
                isMusicEnable = isEnable,
                selectedMusic = musicInfo,
                musicParam = musicParam
            )
        }
    }

    private fun trackMusicPanelClick(clickName: String, musicInfo: MusicInfo?, isClick: Boolean) {
        val baseInfo = initParams ?: return
        var index = ""
        // The index is only filled when isClick is true.
        if (isClick && musicInfo != null) {
            val position = uiState.value.musicList.indexOfFirst { it.musicId == musicInfo.musicId }
            if (position >= 0) {
                index = (position + 1).toString()
            }
        }
        val builder = AppLogEventBuilder.create("music_panel_click", "tab_name", "music")
        builder.put("project_id", baseInfo.projectId)
        builder.put("group_id", baseInfo.groupId)
        creatorParams?.let {
            builder.putAll(it.buildCreatorBaseMap())
        }
        musicInfo?.musicSource?.let {
            builder.put("music_source", it)
        }
        builder.put("music_id", musicInfo?.musicId)
        builder.put("click_name", clickName)
        builder.put("index", index)
        builder.reportAsync()
    }

    private fun trackUpdateMusicSettings(isEnable: Boolean?, musicInfo: MusicInfo?) {
        val params = initParams ?: return
        // Both the music id and the index stay empty unless music is enabled.
        val musicId = if (isEnable == true) musicInfo?.musicId ?: "" else ""

        var index = ""
        if (isEnable == true && musicInfo != null) {
            val position = uiState.value.musicList.indexOfFirst { it.musicId == musicInfo.musicId }
            if (position >= 0) {
                index = (position + 1).toString()
            }
        }
        val builder = AppLogEventBuilder.create("update_music_settings")
        builder.put("project_id", params.projectId)
        builder.put("group_id", params.groupId)
        builder.put("music_id", musicId)
        builder.put("index", index)
        builder.reportAsync()
    }
}
