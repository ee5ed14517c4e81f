package app.picker

import follow.followText
import kotlinx.coroutines.flow.MutableStateFlow

/** A user row of the share sheet with its follow button; [twoWay] rows can show mutual follow. */
data class PickerItem(
    val userId: String?,
    val twoWay: Boolean = false,
    val following: Boolean = false,
    val mutual: Boolean = false,
    val defaultMutual: Boolean = false,
    val buttonText: String = "",
    val buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    val loading: Boolean = false,
)

/** The user rows of the share sheet. */
class ShareSheetState {
    data class Content(val items: List<PickerItem> = emptyList())

    val state = MutableStateFlow(Content())

    companion object {
        /** The follow button's label and style: muted once following, filled otherwise. */
        fun buttonStateOf(following: Boolean, mutual: Boolean): Pair<String, ButtonStyle> =
            followText(following, mutual) to if (following) ButtonStyle.SECONDARY else ButtonStyle.PRIMARY
    }
}
