/*
 * Loads one page of the voice list for a project and character through DubbingApi on the IO
 * dispatcher. invoke only renames the arguments and forwards them to execute. execute rejects
 * blank ids or names locally, sends the paging numbers as strings, and fills absent response
 * fields with the request values or neutral defaults. Results come back as VoicesResult.Success,
 * or as Failed with a message and, for exceptions, the cause.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.DubbingApi
import errors.ErrorMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleStrings
import logging.Logger2

/**
 * 音色列表数据仓库
 * 用于获取音色列表
 */
class VoicesRepository {
    // 通过 DubbingApi 的伴生对象获取接口实例
    private val api: DubbingApi = DubbingApi.getService()
    
    /**
     * 获取音色列表数据
     * @param projectId 项目ID
     * @param roleName 角色名称
     * @param filterType 筛选类型，默认为 "recommend"
     * @param page 页码，默认为 1
     * @param pageSize 每页数量，默认为 20
     * @return VoicesResult 音色列表数据结果
     */
    /** [execute] under the names the voice page calls it by: [characterName] is its roleName, [tabValue] its filterType. */
    suspend operator fun invoke(
        projectId: String,
        characterName: String,
        page: Int,
        pageSize: Int,
        tabValue: String,
    ): VoicesResult = execute(projectId = projectId, roleName = characterName, filterType = tabValue, page = page, pageSize = pageSize)

    /**
     * The whole body, including the input checks, runs inside withContext(Dispatchers.IO), so
     * callers may invoke it from the main thread.
     */
    suspend fun execute(
        projectId: String,
        roleName: String,
        filterType: String = "recommend",
        page: Int = 1,
        pageSize: Int = 20
    ): VoicesResult = withContext(Dispatchers.IO) {
        // 验证项目ID
        if (projectId.isBlank()) {
            return@withContext VoicesResult.Failed(LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast))
        }
        
        // 验证角色名称
        if (roleName.isBlank()) {
            return@withContext VoicesResult.Failed(LocaleStrings.getString(HomeStringIds.home_ai_role_name_required))
        }
        
        try {
            // 调用API获取音色列表
            val response = api.fetchVoicesList(
                characterName = roleName,
                page = page.toString(),
                pageSize = pageSize.toString(),
                projectId = projectId,
                filterType = filterType
            )
            
            // 解析响应
            val dataResponse = response.data
            
            // A response marked successful but carrying null data is treated as a failure and
            // reports responseMsg.
            if (response.isSuccess && dataResponse != null) {
                // 成功
                val list = dataResponse.list ?: emptyList()
                // Missing paging fields fall back to the request. For example, requesting page 3
                // with no page in the response yields page 3. A missing total becomes 0 and a
                // missing hasNext becomes false, which signals that there are no more pages.
                val currentPage = dataResponse.page ?: page
                val currentPageSize = dataResponse.pageSize ?: pageSize
                val total = dataResponse.total ?: 0
                val hasNext = dataResponse.hasNext ?: false
                
                VoicesResult.Success(
                    list = list,
                    page = currentPage,
                    pageSize = currentPageSize,
                    total = total,
                    hasNext = hasNext
                )
            } else {
                // API返回错误
                VoicesResult.Failed(response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            // The caught exception travels with the result, so callers can inspect the cause as
            // well as the generic text.
            VoicesResult.Failed(ErrorMessages.unknownErrorMessage(), e)
        }
    }
    
    /**
     * 音色列表数据结果密封类
     */
    sealed class VoicesResult {
        data class Success(
            val list: List<VoiceItem>,
            val page: Int,
            val pageSize: Int,
            val total: Int,
            val hasNext: Boolean
        ) : VoicesResult()
        
        /**
         * throwable stays null for input checks and server errors. It is set only when an
         * exception was caught.
         */
        data class Failed(val message: String, val throwable: Throwable? = null) : VoicesResult()
    }
}
