/*
 * Holds one character image as mapped by Gson: its URL, numeric source, theme colour and an
 * art-style entry kept in quateVik. Every field is nullable and defaults to null.
 */
package character

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem

@StabilityInferred(parameters = 0)
data class CharacterImage(
    @SerializedName("image_url")
    val imageUrl: String? = null,
    /** 图片来源 */
    @SerializedName("source")
    val source: Int? = null,
    /** 主题色 */
    @SerializedName("theme_color")
    val themeColor: String? = null,
    @SerializedName("art_style")
    val quateVik: QuateVikItem? = null
)
