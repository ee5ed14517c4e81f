package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Answer of GET recharge/product/list. */
data class RechargeProductData(
    @SerializedName("products") val products: List<RechargeProduct>? = null,
)
