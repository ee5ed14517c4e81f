/*
 * Gson model pairing a source name with the JumpInfo route for it, both nullable.
 */
package com.callelor.moment.home.page.home.comment.data

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.topic.JumpInfo

/**
 * Each entry sits in the highlights list of a UserInputMessage.
 */
@CreatorParamAnnotation
data class HighlightItem(
    @SerializedName("source_name")
    val sourceName: String? = null,
    @SerializedName("router")
    val router: JumpInfo? = null
)
