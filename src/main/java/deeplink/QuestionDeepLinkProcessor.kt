/*
 * Turns a question deep link into a template jump. It reads template_id, source, push_unique_id
 * and extras from the URI, loads the template with MemeTemplateDetailUseCase, and on success hands
 * it to ProcessTemplateJumpUseCase together with a CustomEntranceInfo built from source and the
 * merged extras. A blank template_id shows a toast and returns false before any load is tried. A
 * failed load shows its message as a toast but still returns true. Both use cases are created
 * lazily on first access.
 */
package deeplink

import com.callelor.moment.common.CommonStrings
import app.deeplink.model.DeepLinkData
import app.creator.param.createCustomEntranceInfo
import json.JsonUtil
import app.locale.LocaleStrings
import logging.AppLogger
import deeplink.SyncSource as SyncSourceImpl
import navigation.DeepLinkContext
import template.jump.MemeTemplateDetailUseCase
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase
import ui.toast.ToastUtils
import java.net.URLDecoder

/**
 * Question 类型的 deep link 处理器
 *
 * 根据 template_id 加载模板并跳转，extras 与 push_unique_id 会一并传入 CustomEntranceInfo
 */
class QuestionDeepLinkProcessor : SyncSourceImpl {
    private val memeTemplateDetailUseCase by lazy { MemeTemplateDetailUseCase() }
    private val processTemplateJumpUseCase by lazy { ProcessTemplateJumpUseCase() }

    companion object {
        private const val TAG = "QuestionDeepLinkProcessor"

        @JvmStatic
        fun createMemeTemplateDetailUseCase() = MemeTemplateDetailUseCase()

        @JvmStatic
        fun createProcessTemplateJumpUseCase() = ProcessTemplateJumpUseCase()
    }

    override suspend fun sync(
        deepLinkData: DeepLinkData,
        deepLinkContext: DeepLinkContext?
    ): Boolean {
        val uri = deepLinkData.uri
        val templateId = uri.getQueryParameter("template_id")
        val source = uri.getQueryParameter("source").orEmpty()
        val pushUniqueId = uri.getQueryParameter("push_unique_id")
        val extrasJson = uri.getQueryParameter("extras")
        // extras is read as URL-encoded JSON of string keys and string values. It is decoded with
        // UTF-8 and then parsed with the type from StringMapTypeToken so the generic map type is
        // kept; an absent extras leaves extrasMap null.
        val extrasMap: Map<String, String>? = extrasJson?.let {
            val decodedJson = URLDecoder.decode(it, "UTF-8")
            JsonUtil.jsonToObj(decodedJson, StringMapTypeToken().type)
        }
        // A non-blank push_unique_id is added to the map, replacing any same key from extras, and
        // yields a map even when extras was absent; for example extras {a:1} with push_unique_id
        // p1 gives {a:1, push_unique_id:p1}.
        val extras: Map<String, String>? = if (!pushUniqueId.isNullOrBlank()) {
            (extrasMap ?: emptyMap()) + ("push_unique_id" to pushUniqueId)
        } else {
            extrasMap
        }

        AppLogger.log(
            TAG,
            "Processing question deep link, templateId=$templateId, source=$source, pushUniqueId=$pushUniqueId"
        )

        if (templateId.isNullOrBlank()) {
            AppLogger.logError(TAG, "Template ID is missing")
            ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_template_id_empty))
            return false
        }

        // 1. 加载模板
        when (val result = memeTemplateDetailUseCase.loadTemplate(templateId)) {
            is MemeTemplateDetailUseCase.TemplateLoadResult.TemplateLoadSuccess -> {
                AppLogger.log(
                    TAG,
                    "Template loaded successfully: ${result.template.summary()}"
                )

                // 2. 创建 CustomEntranceInfo
                val customEntranceInfo = createCustomEntranceInfo(
                    source = source,
                    extras = extras
                )

                // 3. 调用统一的模板跳转处理
                processTemplateJumpUseCase.handleTemplateJump(
                    ProcessTemplateJumpParams(
                        source = source,
                        customEntranceInfo = customEntranceInfo,
                        template = result.template,
                        topicIds = null
                    )
                )
            }

            is MemeTemplateDetailUseCase.TemplateLoadResult.TemplateFailed -> {
                AppLogger.logError(TAG, "Failed to load template: ${result.message}")
                ToastUtils.shortToast(result.message)
            }
        }

        return true
    }

    override fun getSubscriptions(): Set<String> {
        return setOf("question")
    }
}
