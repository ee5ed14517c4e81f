package template

import com.google.gson.annotations.SerializedName

/** A page of GET story/templates; [nextPage] is null on the last page. */
data class TemplatePage(
    @SerializedName("templates") val templates: List<MemeTemplate>? = null,
    @SerializedName("next_page") val nextPage: Int? = null,
)
