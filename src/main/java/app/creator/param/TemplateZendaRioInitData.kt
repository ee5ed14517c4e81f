package app.creator.param

import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.home.page.data.ImageData
import template.MemeTemplate

/**
 * 模板 AI 创作页面初始化数据（非序列化，直接传 ImageData 引用）
 * copyType 未传入时使用默认 PatternType.TEMPLATE.value
 */
data class TemplateZendaRioInitData(
    val template: MemeTemplate?,
    val baseImageList: List<ImageData>? = null,
    val singleReferImage: ImageData? = null,
    val sourceProjectId: String? = null,
    val copyType: Int = PatternType.TEMPLATE.value,
) {
    constructor(template: MemeTemplate?, imageList: List<ImageData>?, secondaryImageData: ImageData?, sourceProjectId: String?) :
        this(template, baseImageList = imageList, singleReferImage = secondaryImageData, sourceProjectId = sourceProjectId)

    /** [baseImageList] under the name the creator screen reads it by. */
    val items: List<ImageData>? get() = baseImageList
}
