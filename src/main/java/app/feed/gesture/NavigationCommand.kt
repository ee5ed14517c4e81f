package app.feed.gesture

import androidx.compose.runtime.Composer
import app.home.cooperation.BusinessCooperationScreenKt
import app.home.cooperation.JoinUsScreenKt
import navigation.BusinessCooperationKey
import navigation.JoinUsKey

/**
 * The restart lambda the QR-code pages hand to their recompose scope: it runs the page again with
 * the same route, changed and defaults. [screen] 1 is business cooperation, 2 is join us.
 */
class NavigationCommand(
    private val route: Any?,
    private val changed: Int,
    private val defaults: Int,
    private val screen: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        when (screen) {
            1 -> BusinessCooperationScreenKt.recompose(route as BusinessCooperationKey?, changed, defaults, composer, ignored)
            else -> JoinUsScreenKt.recompose(route as JoinUsKey?, changed, defaults, composer, ignored)
        }
    }
}
