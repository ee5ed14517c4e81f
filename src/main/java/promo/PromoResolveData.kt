/*
 * Gson model for a promo resolve response: an optional promo ID and jump info.
 */
package promo

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.topic.JumpInfo

data class PromoResolveData(
    /** 对应 promoId 字段 */
    @SerializedName("promo_id")
    val promoId: String? = null,
    
    @SerializedName("jump_info")
    val jumpInfo: JumpInfo? = null
)
