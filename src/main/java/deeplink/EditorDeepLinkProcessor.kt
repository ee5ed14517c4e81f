/*
 * Handles "editor" deep links by opening the story editor for a project_id. sync decodes an
 * optional URL-encoded JSON extras map and merges a non-blank push_unique_id into it. It stops
 * early when project_id is missing, or when the context is a ZendaRioKey whose view model already
 * holds that project. Otherwise it fetches the project's draft and, on success with non-null data,
 * dispatches NavigateToZendaRio built from the draft, source and merged extras; a failed fetch or
 * null data is only logged. The view model comes from a constructor lambda that is called only for
 * that comparison.
 */
package deeplink

import app.zendario.ZendaRioViewModel
import app.creator.param.ZendaRioInitParam
import app.creator.param.createCustomEntranceInfo
import app.deeplink.model.DeepLinkData
import draft.usecase.GetStoryDraftUseCase
import java.net.URLDecoder
import json.JsonUtil
import logging.AppLogger
import navigation.ZendaRioKey
import navigation.DeepLinkContext
import navigation.NavigationEvent

/**
 * AI Creator 编辑器 Deep Link 处理器
 */
class EditorDeepLinkProcessor(
    private val getZendaRioViewModel: () -> ZendaRioViewModel?
) : SyncSource {
    private val draftRepository = GetStoryDraftUseCase()

    override suspend fun sync(deepLink: DeepLinkData, context: DeepLinkContext?): Boolean {
        val uri = deepLink.uri

        AppLogger.info(TAG, "Processing editor deep link, currentRoute: ${context?.currentRoute()}")

        // 解析 project_id 参数
        val projectId = uri.getQueryParameter("project_id")

        // 解析 source 参数
        val source = uri.getQueryParameter("source") ?: ""

        // 解析 push_unique_id 参数
        val pushUniqueId = uri.getQueryParameter("push_unique_id")

        // 解析 extras 参数
        val extras = uri.getQueryParameter("extras")?.let { encoded ->
            val decoded = URLDecoder.decode(encoded, "UTF-8")
            // The TypeToken subclass keeps the Map<String, String> generic type at runtime so the
            // JSON is parsed into that shape.
            val type = EditorExtrasTypeToken().type
            JsonUtil.jsonToObj(decoded, type) as Map<String, String>?
        }

        // 合并 push_unique_id 到 extras
        val mergedExtras = if (!pushUniqueId.isNullOrBlank()) {
            (extras ?: emptyMap()) + mapOf("push_unique_id" to pushUniqueId)
        } else {
            // When both are present, push_unique_id overrides the same key from extras, because
            // the right-hand map wins in +. Without a push id, the decoded extras pass through as
            // they are, possibly null.
            extras
        }

        AppLogger.info(TAG, "project_id: $projectId, pushUniqueId: $pushUniqueId")

        // 检查 projectId 是否为空
        if (projectId.isNullOrEmpty()) {
            // A missing or empty project_id ends handling with no navigation, but the method still
            // reports true.
            return true
        }
        // 检查当前 ViewModel 的 projectId 是否与目标 projectId 相同
        if (context is ZendaRioKey) {
            // 使用传入的 lambda 函数获取 ZendaRioViewModel
            val zendaRioViewModel = getZendaRioViewModel()
            val zendaRioProjectId = zendaRioViewModel?.projectId?.value
            AppLogger.info(TAG,"Current route is ZendaRio, current projectId: $zendaRioProjectId, target projectId: $projectId")
            // A null view model or a null projectId never equals the non-empty target, so those
            // cases go on to fetch the draft.
            if (zendaRioProjectId == projectId) {
                AppLogger.info(TAG,"Target projectId matches current projectId, no action needed")
                return true
            }
        }

        // 先请求接口获取草稿数据
        AppLogger.info(TAG, "Fetching draft data for project_id: $projectId")
        val draftResult = draftRepository.getStoryDraft(projectId)

        when (draftResult){
            is GetStoryDraftUseCase.GetStoryDraftResult.GetStoryDraftFailed->{
                // Only logs here; the method then returns true without dispatching anything.
                AppLogger.warn(TAG, "Draft fetch failed: ${draftResult.message}, falling back to project_id navigation")
            }
            is GetStoryDraftUseCase.GetStoryDraftResult.GetStoryDraftSuccess->{
                // 接口请求成功，使用草稿数据构建 ZendaRioInitParam
                AppLogger.info(TAG, "Draft fetch successful, navigating with draft data")
                val draftData = draftResult.response.data
                if (draftData != null) {
                    // The dispatcher is looked up only when there is draft data to navigate with.
                    val dispatcher = DispatcherResolver.getDispatcher(this)

                    // 构建 CustomEntranceInfo
                    val customEntranceInfo = createCustomEntranceInfo(source, mergedExtras)

                    // 使用草稿数据创建 ZendaRioInitParam
                    val params = ZendaRioInitParam.fromDraftItem(source, draftData, customEntranceInfo)
                    dispatcher.dispatch(NavigationEvent.NavigateToZendaRio(params))
                } else {
                    // 草稿数据为空
                    AppLogger.warn(TAG, "Draft data is null, falling back to project_id navigation")
                }
            }
        }
        // Every path reports true, including the skipped, failed and null-data cases.
        return true
    }

    /**
     * Registers this processor under the "editor" subscription key.
     */
    override fun getSubscriptions() = setOf("editor")

    override fun getKoin() = KoinHolder.getKoin(this)

    companion object {
        private const val TAG = "EditorDeepLinkProcessor"
    }
}
