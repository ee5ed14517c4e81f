/*
 * Reference-image record mapped by Gson from JSON, with an optional nested character_ref object.
 * The character-related properties in the body are getters that read through characterRef on each
 * access, so they yield null whenever characterRef is absent.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem

data class ReferImage(
    @SerializedName("description") val description: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("theme_color") val themeColor: String? = null,
    @SerializedName("photo_source") val photoSource: String? = null,
    @SerializedName("character_ref") val characterRef: CharacterRef? = null,
) {
    /**
     * Getter-only with no backing field, so Gson neither reads nor writes it.
     */
    val source: Int? get() = characterRef?.source

    val characterId: String? get() = characterRef?.characterId

    val gender: Int? get() = characterRef?.gender

    val quateVik: QuateVikItem? get() = characterRef?.quateVik

    val cropArea: CropArea? get() = characterRef?.cropArea

    val genderPopupShown: Boolean? get() = characterRef?.genderPopupShown

    /**
     * Unlike the other delegates this is never null: a missing characterRef or a null flag both
     * count as false.
     */
    val disabled: Boolean get() = characterRef?.disabled ?: false

    companion object {
        const val SOURCE_CLIENT_MODIFIED = 10

        const val SOURCE_AGENT_BASE_IMAGE = 20

        const val SOURCE_AGENT_UNRECOGNIZED = 21

        const val SOURCE_SERVER_USER_UPLOAD = 30

        const val SOURCE_SERVER_CHARACTER_REF = 31
    }
}
