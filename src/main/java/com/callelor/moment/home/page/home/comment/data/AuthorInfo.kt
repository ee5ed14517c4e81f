/*
 * Gson model of a comment author: profile, self flag, creation stamp, input message, style and
 * source story; the two getters read the input message's texts.
 */
package com.callelor.moment.home.page.home.comment.data

import annotation.CreatorParamAnnotation

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem

/**
 * Every field is nullable or defaulted, so a missing key reads as null, false or 0.
 */
@CreatorParamAnnotation
data class AuthorInfo(
    @SerializedName("user_id")
    val authorUserId: String? = null,
    @SerializedName("avatar")
    val authorAvatar: String? = null,
    @SerializedName("nickname")
    val authorNickname: String? = null,
    @SerializedName("is_self")
    val isAuthorSelf: Boolean = false,
    @SerializedName("created_at")
    val createdAtStamp: Long = 0L,
    @SerializedName("user_input_message")
    val userInputMessage: UserInputMessage? = null,
    @SerializedName("real_art_style")
    val styleInfo: QuateVikItem? = null,
    @SerializedName("source_info")
    val parentSourceInfo: ParentSourceInfo? = null
) {
    /**
     * Null when userInputMessage is absent or carries no edited text.
     */
    val modifyInput: String?
        get() = userInputMessage?.editMessages

    /**
     * Null when userInputMessage is absent or carries no initial text.
     */
    val originalInput: String?
        get() = userInputMessage?.initialMessage
}
