package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 角色详情数据
 */
@StabilityInferred(parameters = 0)
data class CharacterDetailData(
    @SerializedName("character")
    val character: CharacterInfo? = null
)
