/*
 * Gson-mapped device fingerprint response; hasRisk is read from the JSON field has_risk.
 */
package com.callelor.moment.common.upload.data

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class DeviceTokenResponse(
    @SerializedName("has_risk")
    var hasRisk: Boolean? = null,
)
