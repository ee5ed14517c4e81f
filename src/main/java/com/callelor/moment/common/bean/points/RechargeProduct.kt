package com.callelor.moment.common.bean.points

import com.google.gson.annotations.SerializedName

/** A pinecone pack for sale: [amount] pinecones for [price] fen. */
data class RechargeProduct(
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("price") val price: Int = 0,
)
