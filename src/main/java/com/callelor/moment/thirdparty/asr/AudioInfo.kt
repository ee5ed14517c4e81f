/*
 * Holds the duration, a Long, from a speech response's audio info.
 */
package com.callelor.moment.thirdparty.asr

import annotation.CreatorParamAnnotation

@CreatorParamAnnotation
data class AudioInfo(
    val duration: Long
)
