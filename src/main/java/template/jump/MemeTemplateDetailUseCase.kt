package template.jump

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.meme.api.MemeApiProvider
import com.callelor.moment.home.page.meme.api.MemeTemplateApi
import errors.ErrorMessages
import template.MemeTemplate

/** Loads one template's details (GET story/templates/detail). */
class MemeTemplateDetailUseCase {

    private val api: MemeTemplateApi by lazy { MemeApiProvider.getInstance() }

    sealed class TemplateLoadResult {
        data class TemplateLoadSuccess(val template: MemeTemplate) : TemplateLoadResult()
        data class TemplateFailed(val message: String) : TemplateLoadResult()
    }

    suspend fun loadTemplate(templateId: String): TemplateLoadResult = try {
        val response = api.fetchMemeTemplateDetail(templateId)
        val template = response.data
        if (response.isSuccess() && template != null) {
            TemplateLoadResult.TemplateLoadSuccess(template)
        } else {
            TemplateLoadResult.TemplateFailed(response.responseMsg())
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        TemplateLoadResult.TemplateFailed(ErrorMessages.defaultMessage())
    }
}

/** Loads the template [templateId] through [memeTemplateDetailUseCase]. */
class LoadTemplateAction(
    private val templateId: String,
    private val memeTemplateDetailUseCase: MemeTemplateDetailUseCase,
) {
    suspend operator fun invoke(): MemeTemplateDetailUseCase.TemplateLoadResult = memeTemplateDetailUseCase.loadTemplate(templateId)
}
