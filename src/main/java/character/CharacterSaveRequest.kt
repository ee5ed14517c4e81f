package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 角色保存请求
 */
@StabilityInferred(parameters = 0)
data class CharacterSaveRequest(
    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("character_desc")
    val characterDesc: String,
    @SerializedName("character_id")
    val characterId: String? = null,
    @SerializedName("image_url_list")
    val imageUrlList: List<String>? = null,
    /** 选中的主图 */
    @SerializedName("select_image_url")
    val selectImageUrl: String? = null,
    /** 是否设置免生图 */
    @SerializedName("image_disable")
    val imageDisable: Boolean? = null,
    /** 性别 */
    @SerializedName("gender")
    val gender: Int? = null,
    /** 性别选择弹窗是否已显示过 */
    @SerializedName("gender_popup_shown")
    val genderPopupShown: Boolean? = null
)

/** A [CharacterSaveRequest] under the names the role state saves build it by. */
fun CharacterSaveRequest(
    userId: String,
    displayName: String,
    characterId: String? = null,
    isDisable: Boolean? = null,
    gender: Int? = null,
    genderPopupShown: Boolean? = null,
) = CharacterSaveRequest(
    projectId = userId, characterDesc = displayName, characterId = characterId,
    imageDisable = isDisable, gender = gender, genderPopupShown = genderPopupShown,
)
