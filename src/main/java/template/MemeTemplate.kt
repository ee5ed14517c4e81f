package template

import com.callelor.moment.common.bean.user.CopyData
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.common.bean.user.QuestionInfo
import com.google.gson.annotations.SerializedName

/**
 * One creation template of GET story/templates: its card (cover, title) and how making one
 * starts ([copyData]: plain template or question sheet).
 */
data class MemeTemplate(
    @SerializedName("id") val id: String? = null,
    @SerializedName("template_id") val templateId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("cover_width") val coverWidth: Int? = null,
    @SerializedName("cover_height") val coverHeight: Int? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("story_id") val storyId: String? = null,
    @SerializedName("style_id") val styleId: String? = null,
    @SerializedName("project_type") val projectType: Int = ProjectType.PICTURE.value,
    @SerializedName("creation_source") val creationSource: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("default_prompt") val defaultPrompt: String? = null,
    @SerializedName("required_avatars") val requiredAvatars: List<String>? = null,
    @SerializedName("show_answer") val showAnswer: Boolean? = null,
    @SerializedName("copy_data") val copyData: CopyData? = null,
) {
    /** The template's id, as the meme editor link's log reads it. */
    fun id(): String? = id

    /** PatternType value; a template without copy data is a plain template. */
    val copyType: Int get() = copyData?.copyType ?: PatternType.TEMPLATE.value
    val patternType: Int get() = copyType
    val questionSheetId: String? get() = copyData?.questionSheetId
    val questions: List<QuestionInfo>? get() = copyData?.questions
    val chatQuestionEnabled: Boolean? get() = copyData?.chatQuestionEnable

    /** A question-sheet template (static or dynamic). */
    val isQa: Boolean get() = copyData?.isQaType() == true

    /** The template is made from the user's own photos, picked in the album first. */
    val needsStoragePermission: Boolean get() = !requiredAvatars.isNullOrEmpty()

    fun preferredPrompt(): String? = prompt

    fun fallbackPrompt(): String? = defaultPrompt ?: title

    /** A short description for logs: the template's id and title. */
    fun summary(): String = "id=$id, title=$title"
}
