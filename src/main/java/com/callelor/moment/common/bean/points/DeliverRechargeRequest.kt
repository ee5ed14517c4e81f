package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Body of POST recharge/deliver: the paid order to credit. */
data class DeliverRechargeRequest(
    @SerializedName("order_id") val orderId: String,
)
