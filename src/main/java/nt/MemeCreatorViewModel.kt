package nt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.creator.param.DraftContentType
import app.creator.param.MemeCreatorInitParam
import app.creator.param.TemplateZendaRioInitData
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.meme.api.MemeApiProvider
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.meme.api.MemeTemplateApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import template.MemeTemplate

data class MemeCreatorUiState(
    val template: MemeTemplate? = null,
    val prompt: String = "",
    val maxCount: Int = 9,
    val images: List<ImageData> = emptyList(),
)

/**
 * Making a meme from a template: the template and its prompt, up to [MemeCreatorUiState.maxCount]
 * photos of the user's, then the creator.
 */
class MemeCreatorViewModel : ViewModel() {

    var initParam: MemeCreatorInitParam? = null

    internal val _uiState = MutableStateFlow(MemeCreatorUiState())
    val uiState = _uiState.asStateFlow()

    private val api: MemeTemplateApi by lazy { MemeApiProvider.getInstance() }

    /**
     * The applied param's template details (GET story/templates/detail) replace the list entry it
     * came from.
     */
    fun fetchTemplateDetail() {
        val templateId = initParam?.template?.templateId ?: return
        viewModelScope.launch {
            try {
                val response = api.fetchMemeTemplateDetail(templateId)
                val detail = response.data
                if (response.isSuccess() && detail != null) {
                    _uiState.update { it.copy(template = detail) }
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "fetchMemeTemplateDetail failed: ${e.message}")
            }
        }
    }

    fun onPromptChange(text: String) {
        _uiState.update { it.copy(prompt = text) }
    }

    /** Adds picked photos, keeping at most maxCount. */
    fun addImages(images: List<ImageData>) {
        _uiState.update { it.copy(images = (it.images + images).take(it.maxCount)) }
    }

    fun removeImage(index: Int) {
        _uiState.update { it.copy(images = it.images.filterIndexed { i, _ -> i != index }) }
    }

    /** The creator's start param: the template with the edited prompt and the picked photos. */
    fun buildZendaRioParam(): ZendaRioInitParam? {
        val param = initParam ?: return null
        val state = _uiState.value
        val template = state.template?.copy(prompt = state.prompt) ?: return null
        return ZendaRioInitParam(
            source = param.source,
            customEntranceInfo = param.customEntranceInfo,
            type = DraftContentType.TEMPLATE,
            data = TemplateZendaRioInitData(template = template, baseImageList = state.images.takeIf { it.isNotEmpty() }),
            topicIds = param.topicIds,
        )
    }

    companion object {
        private const val TAG = "MemeCreatorViewModel"
    }
}
