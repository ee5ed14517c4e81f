package template

import com.callelor.moment.common.bean.user.QuestionInfo
import com.callelor.moment.home.page.zendario.api.model.BaseImageData
import com.google.gson.annotations.SerializedName

/**
 * Answer of GET story/copy ("make the same"): how to start a copy of a story, either a plain
 * template or a question sheet, or an inspiration cluster to open instead.
 */
data class TemplateData(
    @SerializedName("story_id") val storyId: String? = null,
    @SerializedName("template_id") val templateId: String? = null,
    @SerializedName("question_sheet_id") val questionSheetId: String? = null,
    @SerializedName("copy_type") val copyType: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("base_images") val baseImages: List<BaseImageData>? = null,
    @SerializedName("questions") val questions: List<QuestionInfo>? = null,
    @SerializedName("chat_question_enable") val chatQuestionEnable: Boolean? = null,
    @SerializedName("inspiration_id") val inspirationId: String? = null,
) {
    fun isInspiration(): Boolean = !inspirationId.isNullOrBlank()

    fun inspirationId(): String? = inspirationId
}
