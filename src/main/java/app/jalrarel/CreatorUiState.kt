package app.jalrarel

import com.google.gson.annotations.SerializedName

/**
 * The creation settings of the common config: the length limits of a story idea and the prompt
 * shown above the empty input.
 */
data class CreatorUiState(
    @SerializedName("min_text_length")
    val minTextLength: Int = 0,
    @SerializedName("max_text_length")
    val maxTextLength: Int = 500,
    @SerializedName("prompt")
    val prompt: String? = null,
) {
    fun minTextLength(): Int = minTextLength

    /** The shortest story idea accepted, [minTextLength] under the name the text-only submit and the story overview read. */
    val minLength: Int get() = minTextLength

    fun maxTextLength(): Int = maxTextLength

    fun promptText(): String? = prompt
}
