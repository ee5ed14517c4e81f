package app.attribution

import org.json.JSONObject

/**
 * Install/share attribution parsed from the AppLog data: [type] is tr_param1 (e.g. meme_share),
 * [param] is tr_param2, [storyId] the shared story ("" when absent).
 */
data class AttributionInfo(
    val type: String,
    val param: String,
    val storyId: String
)

object AttributionParser {
    /** Null when the data names neither a type nor a story. */
    fun parse(data: JSONObject): AttributionInfo? {
        val info = AttributionInfo(
            type = data.optString("tr_param1"),
            param = data.optString("tr_param2"),
            storyId = data.optString("story_id")
        )
        return if (info.type.isEmpty() && info.storyId.isEmpty()) null else info
    }
}

/** The last outcome of AttributionDataHandler.handleAttributionData. */
data class AttributionResult(
    val timestamp: Long,
    val raw: String?,
    val info: AttributionInfo?,
    val storyId: String?,
    val syncSuccess: Boolean?,
    val error: String?
)
