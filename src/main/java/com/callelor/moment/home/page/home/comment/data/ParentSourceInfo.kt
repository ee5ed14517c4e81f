/*
 * Gson model holding the story_id and template_id under an author's source_info.
 */
package com.callelor.moment.home.page.home.comment.data

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

/**
 * Either id stays null when its key is missing.
 */
@CreatorParamAnnotation
data class ParentSourceInfo(
    @SerializedName("story_id")
    val storyId: String? = null,
    @SerializedName("template_id")
    val templateId: String? = null
)
