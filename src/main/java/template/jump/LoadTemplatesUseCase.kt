package template.jump

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.meme.api.MemeApiProvider
import com.callelor.moment.home.page.meme.api.MemeTemplateApi
import errors.ErrorMessages
import logging.AppLogger
import template.TemplatePage

sealed class TemplateResult {
    data class Success(val page: TemplatePage) : TemplateResult()
    data class Error(val message: String, val errorCode: Int) : TemplateResult()
}

/**
 * Loads one page of meme templates (GET story/templates, creation_source=meme).
 */
class LoadTemplatesUseCase {

    private val api: MemeTemplateApi by lazy { MemeApiProvider.getInstance() }

    suspend fun execute(page: Int): TemplateResult = try {
        val response = api.getTemplates(creationSource = CREATION_SOURCE, page = page, pageSize = PAGE_SIZE)
        val data = response.data
        if (response.isSuccess() && data != null) {
            TemplateResult.Success(data)
        } else {
            TemplateResult.Error(response.responseMsg(), response.code ?: -1)
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.error(TAG, "execute page=$page failed: ${e.message}")
        TemplateResult.Error(ErrorMessages.defaultMessage(), -1)
    }

    companion object {
        private const val TAG = "LoadTemplatesUseCase"
        private const val CREATION_SOURCE = "meme"
        private const val PAGE_SIZE = 20
    }
}
