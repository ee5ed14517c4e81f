/*
 * Holds toast text from the content key, which stays null by default.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class ToastData(
    @SerializedName("content")
    val content: String? = null,
)
