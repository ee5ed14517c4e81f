/*
 * Request body for the animation toggle: the story id and an on/off flag.
 */
package com.callelor.moment.home.page.storylist.api

import com.google.gson.annotations.SerializedName

/**
 * enable has no SerializedName, so Gson sends it under its field name.
 */
data class ToggleLivePhotoRequest(
    @SerializedName("story_id")
    val storyId: String,
    @JvmField
    val enable: Boolean,
)
