/*
 * Holds model-name overrides and a skip-debug-message flag that Gson writes as a request's
 * test_config.
 */
package com.callelor.moment.common.bean.wss.base

import com.google.gson.annotations.SerializedName

data class TestConfig(
    @SerializedName("model_name")
    val modelName: String = "",
    @SerializedName("text_model_name")
    val textModelName: String = "",
    @SerializedName("skip_debug_message")
    val skipDebugMessage: Boolean = true
)
