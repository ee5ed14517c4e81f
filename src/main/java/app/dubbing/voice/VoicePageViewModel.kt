/*
 * Keeps the voice list page's state in a StateFlow and fills it from a VoicesRepository, sending
 * the filter's project id, character name and tab value with each request. refreshVoices fetches
 * page 1 and merges it into what is shown, while loadMoreData fetches the page after currentPage
 * and advances currentPage only on success. Three observers are launched in init with this view
 * model. Every write goes through update, which applies each change to the latest state even when
 * coroutines race.
 */
package app.dubbing.voice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.dubbing.VoiceItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import selection.VoiceSelection
import app.jalrarel.VoicesRepository
import app.jalrarel.VoicesRepository.VoicesResult
import app.zendario.ProviderDispatch
import app.dubbing.voice.TypedVoiceObserver as EditedVoiceObserver

class VoicePageViewModel : ViewModel() {

    // --- 1. 使用 ViewModel 和 StateFlow 进行状态管理 ---

    // UI 状态，使用 MutableStateFlow 来实现可变性，外部通过 StateFlow 观察
    internal val mutableUiState = MutableStateFlow(VoicePageUiState())
    /**
     * Read-only view for the UI; all writes go through mutableUiState.
     */
    val uiState: StateFlow<VoicePageUiState> = mutableUiState.asStateFlow()

    // 获取音色列表的用例
    @Suppress("UNCHECKED_CAST")
    internal val getVoicesUseCase by lazy(ProviderDispatch(15) as () -> VoicesRepository)

    // 筛选条件
    var filter: VoiceSelection? = null

    // 分页参数
    internal var currentPage = INITIAL_PAGE - 1

    /** [filter] under the name the first load (IndexedCoroutineTask's kind 18) reads and sets it by. */
    internal var currentParam: VoiceSelection?
        get() = filter
        set(value) { filter = value }

    /** [currentPage] under the name the first load (IndexedCoroutineTask's kind 18) resets it by. */
    internal var pageIndex: Int
        get() = currentPage
        set(value) { currentPage = value }

    companion object {
        @JvmStatic
        fun createVoicesUseCase(): VoicesRepository = VoicesRepository()

        private const val INITIAL_PAGE = 1
        private const val PAGE_SIZE = 20
    }

    init {
        // 在 ViewModel 初始化时，启动协程来监听所有相关事件流

        // 监听“克隆成功”事件
        viewModelScope.launch {
            // Each observer runs in its own viewModelScope coroutine, so one suspended observe
            // does not hold up the others, and all stop when the view model is cleared.
            ClonedVoiceObserver(this@VoicePageViewModel).observe()
        }

        // 监听“音色编辑成功”事件
        viewModelScope.launch {
            EditedVoiceObserver(this@VoicePageViewModel).observe()
        }

        // 监听“已克隆音色被删除”事件
        viewModelScope.launch {
            ClonedVoiceCollectorObserver(this@VoicePageViewModel).observe()
        }
    }

    // 将新克隆的音色放到列表最前面，并去掉同 id 的旧项
    internal fun insertClonedVoice(item: VoiceItem) {
        // For example, [B, A] with a new A' becomes [A', B].
        mutableUiState.update { state ->
            state.copy(
                voiceItems = listOf(item) + state.voiceItems.filter { it.voiceId != item.voiceId }
            )
        }
    }

    fun removeVoice(voiceId: String) {
        // An id not in the list gives an equal state, which StateFlow does not emit again.
        mutableUiState.update { state ->
            state.copy(voiceItems = state.voiceItems.filter { it.voiceId != voiceId })
        }
    }

    fun updateVoiceName(voiceId: String, voiceName: String) {
        // Only matching items get the new name; they keep their place and other fields.
        mutableUiState.update { state ->
            state.copy(
                voiceItems = state.voiceItems.map {
                    if (it.voiceId == voiceId) it.copy(voiceName = voiceName) else it
                }
            )
        }
    }

    /** The first load for [param]: IndexedCoroutineTask's kind 18. */
    suspend fun initLoad(param: VoiceSelection) {
        androidx.lifecycle.IndexedCoroutineTask(18, this, param).run(null)
    }

    /** [refreshVoices] under the name the first load (IndexedCoroutineTask's kind 18) calls it by. */
    fun loadVoices() = refreshVoices()

    fun refreshVoices() {
        val isEmpty = mutableUiState.value.voiceItems.isEmpty()
        // The full-page loader shows only when nothing is on screen yet, so refreshing over
        // existing items keeps them visible.
        mutableUiState.update { it.copy(isLoadingPage = isEmpty, isErrorPage = false) }

        viewModelScope.launch {
            // Always asks for page 1; a null filter or a missing part of it becomes an empty
            // string.
            val result =
                getVoicesUseCase(
                    projectId = filter?.projectId.orEmpty(),
                    characterName = filter?.character?.name.orEmpty(),
                    page = INITIAL_PAGE,
                    pageSize = PAGE_SIZE,
                    tabValue = filter?.tabInfo?.value.orEmpty(),
                )
            when (result) {
                is VoicesResult.Success -> {
                    // Resets paging so the next loadMoreData asks for page 2.
                    currentPage = INITIAL_PAGE
                    mutableUiState.update { currentState ->
                        val newItems =
                            (currentState.voiceItems + result.list).distinctBy { it.voiceId }
                        currentState.copy(
                            isLoadingPage = false,
                            isErrorPage = false,
                            voiceItems = newItems,
                            hasMoreData = result.hasNext
                        )
                    }
                }

                is VoicesResult.Failed -> {
                    // The error page appears only when nothing is shown; with items present,
                    // hasMoreData becomes true so loadMoreData is not blocked.
                    val stillEmpty = mutableUiState.value.voiceItems.isEmpty()
                    mutableUiState.update {
                        it.copy(
                            isLoadingPage = false,
                            isErrorPage = stillEmpty,
                            hasMoreData = !stillEmpty
                        )
                    }
                }
            }
        }
    }

    /** [loadMoreData] under the name the list's scroll collector calls. */
    fun loadMore(withDelay: Boolean = false) = loadMoreData(withDelay)

    fun loadMoreData(withDelay: Boolean = false) {
        val currentState = mutableUiState.value
        // A call while a load is in flight, or after the last page, returns at once.
        if (currentState.isLoadingMore || !currentState.hasMoreData) return

        // Set before launching, so calls that arrive before the coroutine runs already see the
        // flag.
        mutableUiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            if (withDelay) {
                delay(1000)
            }
            // Read after the optional pause; after a refresh currentPage is 1, so this asks for
            // page 2.
            val nextPage = currentPage + 1
            val result =
                getVoicesUseCase(
                    projectId = filter?.projectId.orEmpty(),
                    characterName = filter?.character?.name.orEmpty(),
                    page = nextPage,
                    pageSize = PAGE_SIZE,
                    tabValue = filter?.tabInfo?.value.orEmpty(),
                )
            when (result) {
                is VoicesResult.Success -> {
                    // Advances only on success, so a failed page is requested again next time.
                    currentPage = nextPage
                    mutableUiState.update { currentState ->
                        val newItems =
                            (currentState.voiceItems + result.list).distinctBy { it.voiceId }
                        currentState.copy(
                            isLoadingMore = false,
                            hasMoreData = result.hasNext,
                            voiceItems = newItems
                        )
                    }
                }

                is VoicesResult.Failed -> {
                    // Failure only clears the flag, so hasMoreData keeps its value and the next
                    // call retries the same page.
                    mutableUiState.update { it.copy(isLoadingMore = false) }
                }
            }
        }
    }

}
