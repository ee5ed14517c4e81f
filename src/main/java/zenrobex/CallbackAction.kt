/*
 * One callable whose mode picks the action: 0 turns off the voice-input flag and forwards
 * recognized text to the callback, 1 applies an edited nickname, any other mode removes the
 * callback view from the owner ViewGroup. Owner and callback are cast per mode, so a mismatched
 * pair throws ClassCastException.
 */
package zenrobex

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.locale.LocaleStrings
import app.profile.nick.NickNameEditViewModel
import app.profile.nick.setNickNameValue
import app.ui.ComposeUtils
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

class CallbackAction(
    val mode: Int,
    val owner: Any,
    val callback: Any,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val asrText = input as String
                val voiceInputting = (owner as ZenroBexViewModel)._voiceInputting
                // Retries compareAndSet until false is stored, whatever value another thread
                // writes in between.
                do {
                    val current = voiceInputting.value
                } while (!voiceInputting.compareAndSet(current, false))
                (callback as Function1<String, Unit>).invoke(asrText)
            }

            1 -> {
                val nickName = input as TextFieldValue
                // The limit checks the raw text: 20 characters pass, 21 show the toast and change
                // nothing; the draft keeps the text before spaces are removed.
                if (nickName.text.length <= 20) {
                    setNickNameValue(
                        callback as MutableState<TextFieldValue>,
                        ComposeUtils.removeSpaces(nickName)
                    )
                    (owner as NickNameEditViewModel).nickNameDraft =
                        nickName.text
                } else {
                    ToastUtils.shortToast(
                        LocaleStrings.getString(
                            HomeStringIds.home_nickname_max_length,
                            20
                        )
                    )
                }
            }

            else -> {
                (owner as ViewGroup).removeView(callback as View)
            }
        }
    }
}
