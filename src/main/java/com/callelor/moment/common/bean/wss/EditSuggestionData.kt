package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Edit suggestion data payload.
 * Contains the user's editing request.
 */
data class EditSuggestionData(
    @SerializedName("text") val text: String? = null,
    @SerializedName("current_images") val currentImages: List<String>? = null,
    @SerializedName("current_image_name") val currentImageName: String? = null,
    @SerializedName("track_info") val trackInfo: TrackInfo? = null,
    @SerializedName("bypass_agent") val bypassAgent: Boolean? = null,
    /**
     * Voice overrides chosen manually by the user.
     */
    @SerializedName("voice_overrides") val voiceOverrides: Map<String, String>? = null
) {
    /** The request under the builder's names: [prompt] is the text, [referenceImageUrl] the current image. */
    constructor(
        prompt: String?,
        inputImageUrls: List<String>?,
        referenceImageUrl: String?,
        trackInfo: TrackInfo?,
        isAssistantDialog: Boolean?,
    ) : this(
        text = prompt,
        currentImages = inputImageUrls,
        currentImageName = referenceImageUrl,
        trackInfo = trackInfo,
        bypassAgent = isAssistantDialog,
    )
}
