package style

import com.callelor.moment.common.bean.zendario.QuateVikItem

/**
 * A role image drawn in an art style, as the character detail lists it.
 * imageSource is the image's source code (10 = uploaded by the user).
 */
data class StyleImageItem(
    val imageUrl: String,
    val themeColor: String? = null,
    val quateVik: QuateVikItem? = null,
    val imageSource: Int = 10,
)
