/*
 * Fetches one character's saved images for a project and role name and wraps the outcome as an
 * AddIconLambda.AppTheme result. Blank inputs are rejected locally with localized messages before
 * any request or log is made. A successful response yields Success with only the images whose
 * imageUrl is non-blank, plus the characterId. A server-side failure yields ActionClickCallback
 * with the server's message. Cancellation is rethrown, while other exceptions become a generic
 * message.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2

/**
 * 获取角色的所有保存图像列表 UseCase
 * 
 * 根据项目ID和角色名称查询角色详情，获取其关联的所有形象图片列表。
 * 
 * @param projectId 项目ID
 * @param roleName 角色名称
 * @param repository 提供角色详情接口的仓库
 */
class GetRoleSavedImagesUseCase(
    private val projectId: String,
    private val roleName: String,
    private val repository: AddIconLambda
) {
    /**
     * 执行获取操作
     * @return AppTheme.Success(list, characterId) 成功时返回角色的保存图片及角色ID
     *         AppTheme.ActionClickCallback(msg) 失败时返回错误信息
     */
    suspend operator fun invoke(): AddIconLambda.AppTheme {
        // 验证项目ID
        if (projectId.isBlank()) {
            // isBlank rejects both empty and whitespace-only ids, so no request is sent for them.
            return AddIconLambda.AppTheme.ActionClickCallback(
                LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast)
            )
        }
        
        // 验证角色名称
        if (roleName.isBlank()) {
            return AddIconLambda.AppTheme.ActionClickCallback(LocaleStrings.getString(HomeStringIds.home_ai_role_name_empty))
        }
        
        // Any Exception from the call or the parsing below, other than cancellation, becomes a
        // generic localized message.
        // The cause is kept only in the Logger2 log.
        return try {
            AppLogger.info(
                "GetRoleSavedImagesUseCase",
                "========== 获取角色历史形象开始 =========="
            )
            AppLogger.info(
                "GetRoleSavedImagesUseCase",
                "projectId=$projectId, roleName=$roleName"
            )
            
            // 调用API获取角色详情
            val response = repository.api.fetchCharacterDetail(projectId, roleName)
            
            // 解析响应
            val characterData = response.data
            
            // A successful response with null data, or data without a character, still returns
            // Success, with an empty list and a null characterId.
            if (response.isSuccess) {
                // 获取角色信息
                val firstCharacter = characterData?.character
                // 过滤掉空的 imageUrl，只保留有效的图片
                val rolesSavedImages = firstCharacter?.images?.filter { !it.imageUrl.isNullOrBlank() } ?: emptyList()
                // 获取角色ID
                val characterId = firstCharacter?.characterId
                
                AppLogger.info(
                    "GetRoleSavedImagesUseCase",
                    "获取角色[$roleName]历史形象成功，共 ${rolesSavedImages.size} 张"
                )
                AppLogger.info(
                    "GetRoleSavedImagesUseCase",
                    "角色ID: $characterId"
                )
                
                // 打印每张图片的详细信息
                rolesSavedImages.forEachIndexed { index, image ->
                    AppLogger.info(
                        "GetRoleSavedImagesUseCase",
                        "  [$index] imageUrl=${image.imageUrl}, quateVik=${image.quateVik}"
                    )
                }
                
                AppLogger.info(
                    "GetRoleSavedImagesUseCase",
                    "========== 获取角色历史形象结束 =========="
                )
                
                // The list may be empty, so callers must treat an empty Success as a character
                // with no saved images rather than as an error.
                AddIconLambda.AppTheme.Success(rolesSavedImages, characterId)
            } else {
                AppLogger.error(
                    "GetRoleSavedImagesUseCase",
                    "获取角色[$roleName]历史形象失败: ${response.responseMsg()}"
                )
                AppLogger.info(
                    "GetRoleSavedImagesUseCase",
                    "========== 获取角色历史形象结束 =========="
                )
                // This message comes from the response through responseMsg, not from the localized
                // resources used for the input checks.
                AddIconLambda.AppTheme.ActionClickCallback(response.responseMsg())
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // CancellationException is a subclass of Exception, so this catch must come before the
            // general one; otherwise a cancelled coroutine would be swallowed and reported as an
            // error result.
            throw e
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            AddIconLambda.AppTheme.ActionClickCallback(ErrorMessages.unknownErrorMessage())
        }
    }
}
