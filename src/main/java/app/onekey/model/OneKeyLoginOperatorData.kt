/*
 * Describes the operator data in a one-tap login response as read by Gson, mapping keys such as
 * process_id and clienttype to camel-case properties.
 */
package app.onekey.model

import com.google.gson.annotations.SerializedName

/**
 * errorCode defaults to 0 when the key is missing, while every other field defaults to null.
 */
data class OneKeyLoginOperatorData(
    @SerializedName("metadata") val metadata: OneKeyLoginMetadata? = null,
    @SerializedName("process_id") val processId: String? = null,
    @SerializedName("operatorType") val operatorType: String? = null,
    @SerializedName("clienttype") val clientType: String? = null,
    @SerializedName("data") val data: AuthSession? = null,
    @SerializedName("errorCode") val errorCode: Int = 0,
    @SerializedName("errorDesc") val errorDesc: String? = null,
)
