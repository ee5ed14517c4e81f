package comment.ui

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import report.ReportRequest

// State writes shared by the comment panel's callback objects.

fun setCommentListAuthor(state: MutableState<Any?>, author: AuthorInfo) {
    state.value = author
}

fun setCommentOverlayReport(state: MutableState<Any?>, request: ReportRequest) {
    state.value = request
}

internal fun getPressedInteraction(state: MutableState<PressInteraction.Press?>): PressInteraction.Press? = state.value

internal fun setPressedInteraction(state: MutableState<PressInteraction.Press?>, press: PressInteraction.Press?) {
    state.value = press
}

internal fun setIsPressed(state: MutableState<Boolean>, pressed: Boolean) {
    state.value = pressed
}

internal fun getLayoutCoordinates(state: MutableState<LayoutCoordinates?>): LayoutCoordinates? = state.value

internal fun setPressOffset(state: MutableState<Offset?>, offset: Offset) {
    state.value = offset
}
