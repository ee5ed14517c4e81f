package app.zendario

import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

/** The toast shown when the creator is left while its story keeps generating in the background. */
object BackgroundGenerationTip {
    fun show() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_background_generate))
    }
}
