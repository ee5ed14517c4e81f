/*
 * Gson request body carrying the promo code, serialized as promo_code.
 */
package promo

import com.google.gson.annotations.SerializedName

data class PromoResolveRequest(
    /** 对应 promoCode 字段 */
    @SerializedName("promo_code")
    val promoCode: String
)
