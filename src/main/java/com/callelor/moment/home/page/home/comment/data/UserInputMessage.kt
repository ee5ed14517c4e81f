/*
 * Gson model of a user's initial and edited texts plus highlight entries, read by AuthorInfo's
 * getters.
 */
package com.callelor.moment.home.page.home.comment.data

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
data class UserInputMessage(
    @SerializedName("initial_message")
    val initialMessage: String? = null,
    @SerializedName("edit_messages")
    val editMessages: String? = null,
    @SerializedName("highlights")
    val highlights: List<HighlightItem>? = null
)
