package draftpopup

import androidx.lifecycle.ViewModel
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import kotlinx.coroutines.flow.MutableStateFlow

/** The draft completion pop-up on screen, with the callbacks of the dialog that shows it. */
class DraftCompletionViewModel : ViewModel() {
    val popupState = MutableStateFlow<DraftCompletionPopUp?>(null)
    var onShowListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null

    /** The popup_type of its reports: a locked (blurred) result asks to unlock, any other to look. */
    fun popupType(): String {
        val popUp = popupState.value
        return if (popUp?.isBlurImage == true || popUp?.isBlurProject == true) "draft_completion_unlock" else "draft_completion"
    }
}
