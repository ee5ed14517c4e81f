/*
 * Top-level response model: Gson fills audioInfo from the audio_info key and result from the
 * result key.
 */
package com.callelor.moment.thirdparty.asr

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class SpeechData(
    @SerializedName("audio_info")
    val audioInfo: AudioInfo,
    val result: Result
)
