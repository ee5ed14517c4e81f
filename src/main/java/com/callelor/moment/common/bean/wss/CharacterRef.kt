package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem

/**
 * Character reference data
 */
data class CharacterRef(
    @SerializedName("character_id") val characterId: String? = null,
    @SerializedName("art_style") val quateVik: QuateVikItem? = null,
    @SerializedName("source") val source: Int? = null,
    @SerializedName("disabled") val disabled: Boolean? = null,
    @SerializedName("crop_area") val cropArea: CropArea? = null,
    @SerializedName("gender") val gender: Int? = null,
    @SerializedName("gender_popup_shown") val genderPopupShown: Boolean? = null
)
