package com.callelor.moment.common.bean.zendario

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * A missing art_style_list key leaves quateVikList null, not empty.
 */
@StabilityInferred(parameters = 0)
data class QuateVikListInfo (
    @SerializedName("art_style_list")
    val quateVikList: List<QuateVikItem>? = null
) {
    /** [quateVikList], empty when the key is missing, as the config manager compares and saves it. */
    val styleList: List<QuateVikItem>
        get() = quateVikList.orEmpty()
}
