package com.callelor.moment.home.page.zendario.customstyle.data

import com.google.gson.annotations.SerializedName

/** Body of POST style/custom/rename. */
data class RenameCustomStyleRequest(
    @SerializedName("style_id") val styleId: String,
    @SerializedName("style_show_name") val styleShowName: String,
)
