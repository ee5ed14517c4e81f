package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Body of POST recharge/order/create. */
data class CreateRechargeOrderRequest(
    @SerializedName("product_id") val productId: String,
)
