/*
 * Holds the log id that Gson reads from the JSON key log_id of a speech result.
 */
package com.callelor.moment.thirdparty.asr

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class Additions(
    @SerializedName("log_id")
    val logId: String
)
