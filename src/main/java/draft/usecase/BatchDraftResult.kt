package draft.usecase

import com.callelor.moment.common.bean.user.DraftItem

/**
 * 批量草稿获取结果密封类
 */
sealed class BatchDraftResult {
    /**
     * 成功获取批量草稿
     * @param drafts 草稿映射
     */
    data class Success(val drafts: Map<String, DraftItem>) : BatchDraftResult()
    
    /**
     * 获取草稿出错
     * @param message 错误消息
     * @param errorCode 错误码（如果有）
     */
    data class Error(
        val message: String,
        val errorCode: Int? = null
    ) : BatchDraftResult()
}
