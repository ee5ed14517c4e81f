/*
 * Holds the metadata block of an operator login response; Gson fills each field from its
 * same-named JSON key, leaving it null when absent.
 */
package app.onekey.model

import com.google.gson.annotations.SerializedName

data class OneKeyLoginMetadata(
    @SerializedName("resultCode") val resultCode: String? = null,
    @SerializedName("authType") val authType: String? = null,
    @SerializedName("authTypeDes") val authTypeDes: String? = null,
    @SerializedName("resultDesc") val resultDesc: String? = null,
    @SerializedName("traceId") val traceId: String? = null,
)
