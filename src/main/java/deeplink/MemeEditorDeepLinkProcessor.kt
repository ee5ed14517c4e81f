/*
 * Opens the meme creator for a template named in the deep link. sync reads the query parameters
 * and loads the template on the IO dispatcher through the lazily created use case. On success it
 * dispatches a creator navigation event carrying the template, the entrance info and an optional
 * topic list. A missing template id or a failed load shows a toast instead.
 */
package deeplink

import app.creator.param.MemeCreatorInitParam
import app.creator.param.createCustomEntranceInfo
import app.deeplink.model.DeepLinkData
import app.locale.LocaleStrings
import template.jump.MemeTemplateDetailUseCase
import ui.toast.ToastUtils
import com.callelor.moment.common.CommonStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import json.JsonUtil
import logging.AppLogger
import deeplink.SyncSource as DeepSyncSourceProcessor
import navigation.DeepLinkContext
import navigation.NavigationEvent
import java.net.URLDecoder

/**
 * Deep link processor for the meme editor
 * Required parameter: template_id
 */
class MemeEditorDeepLinkProcessor : DeepSyncSourceProcessor {

    // Template detail use case, created on first use
    @get:JvmName("memeTemplateDetailUseCase")
    private val memeTemplateDetailUseCase by lazy { MemeTemplateDetailUseCase() }


    /**
     * Returns false only when template_id is null or blank; a failed template load still returns
     * true after its toast.
     */
    override suspend fun sync(data: DeepLinkData, currentContext: DeepLinkContext?): Boolean {
        val deepLinkUri = data.uri
        val templateId = deepLinkUri.getQueryParameter("template_id")
        val source = deepLinkUri.getQueryParameter("source") ?: ""
        val pushUniqueId = deepLinkUri.getQueryParameter("push_unique_id")
        val extrasParam = deepLinkUri.getQueryParameter("extras")
        // Extras arrive as URL-encoded JSON. MemeEditorExtrasType gives Gson the Map<String,
        // String> target type, and null means there was no extras parameter.
        val extras: Map<String, String>? = if (extrasParam != null) {
            val decodedExtras = URLDecoder.decode(extrasParam, "UTF-8")
            JsonUtil.jsonToObj(decodedExtras, MemeEditorExtrasType().type)
        } else {
            null
        }
        // Merge push_unique_id into extras map so it is passed into the meme editor
        val mergedExtras = if (pushUniqueId.isNullOrBlank()) {
            extras
        } else {
            (extras ?: emptyMap()).toMutableMap().apply {
                put("push_unique_id", pushUniqueId)
            }
        }
        // Extract optional topic_id for topic-based meme entry
        val topicId = deepLinkUri.getQueryParameter("topic_id")
        AppLogger.debug(TAG, "Processing meme editor deep link, templateId=$templateId, source=$source, pushUniqueId=$pushUniqueId")


        // This check runs after parameter parsing, so a malformed percent escape in extras throws
        // before it is reached.
        if (templateId.isNullOrBlank()) {
            AppLogger.error(TAG, "Template ID is missing")
            ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_template_id_empty))
            return false;
        }

        // Template loading moves onto Dispatchers.IO, and sync resumes on its original context
        // before dispatching.
        val templateLoadResult = withContext(Dispatchers.IO) {
            memeTemplateDetailUseCase.loadTemplate(templateId)
        }

        when (templateLoadResult) {
            is MemeTemplateDetailUseCase.TemplateLoadResult.TemplateLoadSuccess -> {
                val template = templateLoadResult.template
                AppLogger.debug(TAG, "Template loaded successfully: ${template.id()}")
                // Build custom entrance info using existing helper
                val customEntranceInfo = createCustomEntranceInfo(source, mergedExtras)
                // Pass topic_id as topicIds list if present
                val topicIds = topicId?.takeIf { it.isNotBlank() }?.let { listOf(it) }
                val memeCreatorParam = MemeCreatorInitParam(source, customEntranceInfo, template, topicIds)
                DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToMemeCreator(memeCreatorParam))
            }

            is MemeTemplateDetailUseCase.TemplateLoadResult.TemplateFailed -> {
                val errorMessage = templateLoadResult.message
                AppLogger.error(TAG, "Failed to load template: $errorMessage")
                // The failure message from the use case is shown to the user as it is.
                ToastUtils.shortToast(errorMessage)
            }
        }
        return true;
    }

    override fun getSubscriptions(): Set<String> =
        setOf("meditor")

    companion object {
        private const val TAG = "MEditorDeepLinkProcessor"

        @JvmStatic
        fun getMemeTemplateDetailUseCase() = MemeTemplateDetailUseCase()

    }
}
