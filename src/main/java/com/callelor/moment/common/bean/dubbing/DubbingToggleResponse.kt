/*
 * Gson-mapped reply holding the dubbing state; a response without dubbing_enabled leaves it null.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class DubbingToggleResponse(
    @SerializedName("dubbing_enabled") val dubbingEnabled: Boolean? = null,
)
