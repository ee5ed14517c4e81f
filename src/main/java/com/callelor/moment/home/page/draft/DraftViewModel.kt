package com.callelor.moment.home.page.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.IndexedCoroutineTask
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.isGenerateResult
import com.callelor.moment.common.bean.user.DraftItem
import app.functions2.NavigationTracker
import draft.usecase.BatchDraftUseCase
import draft.usecase.DeleteDraftUseCase
import draft.usecase.GetStoryDraftUseCase
import draft.usecase.MarkDraftAsReadUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.DraftKey
import push.PushDispatcher
import push.PushListener

class DraftViewModel : ViewModel(), PushListener {
    companion object {
        private const val PAGE_SIZE = 20
    }

    val repository = DraftServiceHolder.getService()

    val draftRepository = DeleteDraftUseCase()

    val imageRepository = GetStoryDraftUseCase()

    val cacheRepository = BatchDraftUseCase()
    var onItemAction: ((Any?) -> Any?)? = null

    val mutableUiState = MutableStateFlow(DraftUiState())
    val uiState = mutableUiState.asStateFlow()

    val mutableDrafts = MutableStateFlow<List<DraftItem>>(emptyList())
    val drafts = mutableDrafts.asStateFlow()

    val mutableLoadingDialog = MutableStateFlow(false)
    val loadingDialog = mutableLoadingDialog.asStateFlow()
    /** [loadingDialog]: a first-page load (refresh) is running. */
    val isRefreshing get() = loadingDialog

    val mutableLoadingPage = MutableStateFlow(false)
    val loadingPage = mutableLoadingPage.asStateFlow()
    /** [loadingPage]: the next page is loading. */
    val isLoadingNextPage get() = loadingPage

    val mutableHasMore = MutableStateFlow(false)
    val hasMore = mutableHasMore.asStateFlow()

    /**
     * Starts at 1, the same as the default page of loadUserDrafts.
     */
    var currentPage = 1

    var keyword: String = ""

    var selectedIds: List<String> = emptyList()

    init {
        MarkDraftAsReadUseCase()
        // The listener is removed in onCleared, so it is registered for the whole life of this
        // view model.
        PushDispatcher.addListener(this)
    }

    fun loadUserDrafts(page: Int = 1, isRefresh: Boolean = false, loadMore: Boolean = false) {
        viewModelScope.launch {
            loadDraftPage(isRefresh, loadMore, page)
        }
    }

    /** [loadUserDrafts] of the first page, with [refresh] as isRefresh under the name the error page's retry passes it by. */
    fun loadUserDrafts(refresh: Boolean) = loadUserDrafts(isRefresh = refresh)

    override fun dispatchPushMessage(message: PushMessage) {
    }

    override fun onPushMessageArrived(message: PushMessage) {
        val data = message.pushMessageData ?: return
        val current = NavigationTracker.currentDestination()
        // Push results are handled only while the draft screen is the current destination.
        // Generate results and single-image redraw completions are both accepted.
        if (current is DraftKey &&
            (data.isGenerateResult() || data.label == "single_image_redraw_finish")
        ) {
            // A message without a project id is ignored.
            val projectId = data.projectId ?: return
            viewModelScope.launch {
                refreshDraftStatus(listOf(projectId))
            }
        }
    }

    fun loadNextPage() {
        // Skips the call when there are no more pages or when any page or dialog load is already
        // running, so the same page is not requested twice.
        if (!mutableHasMore.value ||
            mutableLoadingPage.value ||
            mutableLoadingDialog.value ||
            uiState.value.isLoadingPage
        ) return
        // currentPage is not advanced here.
        loadUserDrafts(currentPage + 1, loadMore = true)
    }

    /** The project ids of the drafts the page lists. */
    val pageState: List<String>
        get() = mutableDrafts.value.map { it.projectId }

    /**
     * The page went out of view (a draft opened, the app in the background): the drafts it listed
     * are the ones whose statuses are refreshed when it is shown again (setOnDraftClick).
     */
    fun onPageHidden(projectIds: List<String>) {
        selectedIds = projectIds
    }

    /** [selectedIds] under the name the user check (IndexedCoroutineTask case 3) refreshes them by. */
    val pendingDrafts: List<String> get() = selectedIds

    fun removeDrafts(projectIds: List<String>) {
        viewModelScope.launch {
            refreshDraftStatus(projectIds)
        }
    }

    /** Registers the draft click callback and, for a changed user, reloads from page 1. */
    suspend fun setOnDraftClick(onDraftClick: (DraftItem) -> Unit) {
        IndexedCoroutineTask(3, this, onDraftClick).run(null)
    }

    /** The grid keys on screen ("draft_"-prefixed project ids): their statuses are refreshed. */
    fun setVisibleProjectIds(visibleIds: Set<String>) {
        removeDrafts(visibleIds.map { it.removePrefix("draft_") })
    }

    /** Pull to refresh: the first page again. */
    fun reload() = loadUserDrafts()

    /** Opens the draft with its latest content. */
    fun editDraft(draft: DraftItem) = DraftActionRunner(this, draft, 0)()

    /** Deletes the draft. */
    fun selectDraft(draft: DraftItem) = DraftActionRunner(this, draft, 1)()

    override fun onCleared() {
        PushDispatcher.removeListener(this)
    }
}
