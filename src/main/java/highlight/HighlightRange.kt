package highlight

import com.callelor.moment.home.page.home.comment.data.HighlightItem

/** A span [start, end) of a text drawn as the play icon with the source name of [item]. */
data class HighlightRange(
    val start: Int,
    val end: Int,
    val showIcon: Boolean,
    val item: HighlightItem,
)
