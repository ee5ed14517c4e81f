/*
 * Adapts a one-argument callback onto a shared MutableState, with each instance fixed to one
 * update when it is built.
 */
package comment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import feed.setBrinoNexOffset
import login.updateOneKeyLoginCheckBox
import login.updateOneKeyLoginTextA
import login.updateOneKeyLoginTextB
import login.updateOneKeyLoginTextC
import login.updateOneKeyLoginTextD
import report.ReportRequest

// Shared single-argument callback; caseIndex selects which state update runs.
class CallbackAdapter(
    private val stateHolder: MutableState<Any?>,
    private val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?){
        // Indices 0 to 2 cast the argument to their setter's type, so a value of another type
        // throws ClassCastException. Indices 3 and above ignore the argument and pass null, and
        // any value outside 0 to 6, including negatives, runs the TextD update.
        when (caseIndex) {
            0 -> setCommentListAuthor(stateHolder, p1 as AuthorInfo)
            1 -> setCommentOverlayReport(stateHolder, p1 as ReportRequest)
            2 -> setBrinoNexOffset(stateHolder, p1 as Offset)
            3 -> updateOneKeyLoginTextA(stateHolder, null)
            4 -> updateOneKeyLoginTextB(stateHolder, null)
            5 -> updateOneKeyLoginTextC(stateHolder, null)
            6 -> updateOneKeyLoginCheckBox(stateHolder, null)
            else -> updateOneKeyLoginTextD(stateHolder, null)
        }
    }
}
