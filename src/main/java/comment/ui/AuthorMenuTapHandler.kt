/*
 * Turns a long press on a comment's author area into either a login prompt or an author selection,
 * using Compose tap detection inside a pointer input handler. The handler stores every value the
 * action needs when it is built and passes them, with the press offset, to the static handleTap,
 * so the same logic can also be called without a pointer scope.
 */
package comment.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import ltyb.UserSession

class AuthorMenuTapHandler(
    private val onLoginRequired: (String) -> Unit,
    private val onAuthorSelected: (AuthorInfo) -> Unit,
    private val authorInfo: AuthorInfo,
    private val commentId: String,
    private val userId: String,
    private val pageSource: String,
    private val sourcePage: String
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only long presses trigger anything; the empty onTap lets plain taps pass without effect.
        detectTapGestures(
            onLongPress = { offset -> handleTap(onLoginRequired, onAuthorSelected,
                authorInfo, commentId, userId, pageSource, sourcePage, offset) },
            onTap = { }
        )
    }

    companion object {
    // Opens the author menu on long press, or asks for login first when signed out.
    @JvmStatic @JvmExposeBoxed
    fun handleTap(onLoginRequired: (String) -> Unit, onAuthorSelected: (AuthorInfo) -> Unit, authorInfo: AuthorInfo, commentId: String, userId: String, pageSource: String, sourcePage: String, offset: androidx.compose.ui.geometry.Offset): Any {
        // Login is checked at press time, so signed-out users get the "comment" reason and no
        // tracking event is sent.
        if (!UserSession.isLoggedIn()) {
            onLoginRequired("comment")
        } else {
            onAuthorSelected(authorInfo)
            trackAuthorActionMenu(commentId, userId, pageSource, sourcePage, "click_project_info")
        }
        return Unit
    }
    
    /** Default offset handler of the author menu: ignored. */
    @JvmStatic
    fun noopOffsetHandler(offset: Any?): Any = Unit
    }
}
