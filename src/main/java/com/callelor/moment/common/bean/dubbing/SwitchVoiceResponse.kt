/*
 * Gson-mapped reply to a voice switch, whose only field holds an EditSuggestionResponse read from
 * the message key.
 */
package com.callelor.moment.common.bean.dubbing

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.wss.EditSuggestionResponse

@CreatorParamAnnotation
data class SwitchVoiceResponse(
    @SerializedName("message") val message: EditSuggestionResponse? = null,
)
