/*
 * Describes a character by id and description, plus its list of CharacterImage entries, as mapped
 * by Gson; any field missing from the JSON stays null.
 */
package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class CharacterInfo(
    @SerializedName("character_id")
    val characterId: String? = null,
    @SerializedName("character_desc")
    val characterDesc: String? = null,
    @SerializedName("images")
    val images: List<CharacterImage>? = null
)
