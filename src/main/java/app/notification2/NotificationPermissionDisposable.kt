/*
 * Reports a "disagree" click when the permission dialog leaves composition and agreedState is
 * still false. The dialog's DisposableEffect returns this object, so dispose runs once each time
 * the dialog is shown.
 */
package app.notification2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import app.analytics2.AppLogEventBuilder

class NotificationPermissionDisposable(
    private val scenario: NotificationScenario,
    private val agreedState: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // 未点击同意就关闭时上报拒绝
        if (!agreedState.value) {
            AppLogEventBuilder.newEvent("popup_click")
                .put("popup_type", "notification_custom")
                .put("popup_source", scenario.source)
                .put("click_name", "disagree")
                .report()
        }
    }
}
