package app.creator.param

import com.callelor.moment.home.page.data.ImageData

/**
 * QaResult 页面初始化数据（非序列化，直接传 ImageData 引用）
 */
data class QaResultInitData(
    val baseImages: List<ImageData>,
    val text: String,
    val localProjectId: String,
    val templateId: String? = null,
    val questionSheetId: String? = null,
    val copyType: Int? = null,
    val projectId: String? = null,
    val playFromPage: String? = null,
    val quateVikId: String? = null,
    val sourceProjectId: String? = null,
)
