package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** Answer of POST recharge/order/create: the order to pay. */
data class CreateRechargeOrderData(
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("pay_params") val payParams: WechatParams? = null,
)
