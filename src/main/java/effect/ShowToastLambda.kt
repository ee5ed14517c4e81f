package effect

import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ui.toast.ToastUtils

/**
 * The voice input's "text not recognized" toast (type 2), launched on the controller's scope when a
 * recognition ends with no text, as the other voice input controllers show it.
 */
class ShowToastLambda(
    private val type: Int,
    private val arity: Int,
    private val completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_text_not_recognized))
    }
}
