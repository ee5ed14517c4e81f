/*
 * Suspend callback keyed on mode: 0 toasts when the captured state says no next page exists, and
 * any other value just logs the state.
 */
package app.home

import androidx.compose.runtime.State
import app.locale.LocaleStrings
import logging.AppLogger
import ui.toast.ToastUtils
import com.callelor.moment.home.HomeStringIds

class HomeEventLambda(
    private val state: State<*>,                // 捕获组件 state
    private val mode: Int                       // 0 = showToast, 1 = 记录 anchor 变化
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (mode) {
            0 -> { // 没有更多内容时提示
                // Mode 0 needs the state to hold a HomeUiState, or this cast throws.
                if (!(state.value as HomeUiState).manualHasNext) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
                }
            }
            else ->{
                AppLogger.info("BaseImagePiP", "[Anchor] currentAnchor changed to ${state.value}")
            }
        }
    }
}
