/*
 * Pairs a result's text with its Additions, which hold the log id.
 */
package com.callelor.moment.thirdparty.asr

import annotation.CreatorParamAnnotation

@CreatorParamAnnotation
data class Result(
    val additions: Additions,
    val text: String
)
