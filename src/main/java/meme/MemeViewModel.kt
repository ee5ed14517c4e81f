/*
 * Holds the meme page's state flow and paging fields, which the coroutine helpers read and write
 * directly, and exposes uiState to the UI as read-only. Loading work runs in viewModelScope, so it
 * is cancelled when the view model is cleared. Template exposure events are deduplicated by id for
 * the view model's lifetime.
 */
package meme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import template.MemeTemplate
import template.jump.LoadTemplatesUseCase

class MemeViewModel : ViewModel() {
    companion object {
        private const val TAG = "MemeViewModel"
    }

    // UseCase
    internal val templateUseCase = LoadTemplatesUseCase()

    // UI状态
    internal val _uiState = MutableStateFlow(MemeUiState())
    /**
     * Returns the same _uiState instance, not a copy.
     */
    internal val mutableUiState get() = _uiState
    val uiState = _uiState.asStateFlow()

    // 标记是否已经初始化
    internal var isInitialized = false

    // 分页相关
    internal var currentPage = 1

    // 已展示模板去重集合
    internal val shownTemplateIds = mutableSetOf<String>()


    // 加载初始数据 → 调用 UseCase → 映射为 UiState
    fun loadInitialData() {
        // Each call launches a new coroutine; repeat calls stop at the isInitialized check inside
        // the helper.
        viewModelScope.launch {
            LoadInitialDataCoroutine(this@MemeViewModel).loadInitialData()
        }
    }

    // 加载更多 → 调用 UseCase → 拼接列表
    fun loadMoreData() {
        AppLogger.logInfo(TAG, "loadMoreData() called, currentPage: $currentPage")

        // This method checks no loading flags; VisibleItemsCollector checks them before it calls.
        viewModelScope.launch {
            LoadMoreCoroutine(this@MemeViewModel).loadMoreData()
        }
    }

    // 上报模板曝光，同一模板只上报一次
    fun reportTemplateShow(template: MemeTemplate, index: Int) {
        val templateId = template.templateId
        // A null id is never reported. The id is added before the event is sent, so a later call
        // for the same template returns here.
        if (templateId == null || shownTemplateIds.contains(templateId)) {
            return
        }
        shownTemplateIds.add(templateId)
        val event = AppLogEventBuilder.create("template_show")
        event.put("template_id", templateId)
        event.put("current_page", "meme")
        // index is zero-based and is reported one-based, so index 0 is sent as "1".
        event.put("index", (index + 1).toString())
        event.put("copy_type", template.copyType.toString())
        template.questionSheetId?.let { event.put("question_sheet_id", it) }
        event.report()
    }
}
