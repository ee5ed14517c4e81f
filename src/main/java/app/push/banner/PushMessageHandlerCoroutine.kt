/*
 * Runs the actions for the view model's pending push message: launcher index 0 marks its
 * notification read, opens its route if the router accepts it as an app deep link, then reports a
 * click, while any other index only reports a show. Nothing happens unless pendingMessage is a
 * PushMessage, and the click path also needs non-null pushMessageData.
 */
package app.push.banner

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.push.PushMessage
import app.deeplink.DeepLinkRouter
import kotlinx.coroutines.launch
import logging.Logger2
import push.PushStatsReporter

@Suppress("UNUSED")
internal class PushMessageHandlerCoroutine(
    private val viewModel: TopBannerViewModel,
    private val launcherIndex: Int
) {

    suspend fun run() {
        when (launcherIndex) {
            0 -> {
                (viewModel.pendingMessage as? PushMessage)?.let { message ->
                    message.pushMessageData?.let { pushData ->
                        pushData.notificationId?.let {
                            // Launched in viewModelScope, so run() goes on to routing without
                            // waiting for the notification to be marked read.
                            viewModel.viewModelScope.launch {
                                MarkNotificationsAsReadCoroutine(listOf(it), viewModel).run()
                            }
                        }
                        pushData.route?.let { route ->
                            try {
                                val uri = Uri.parse(route)
                                if (DeepLinkRouter.isAppDeepLink(uri)) {
                                    DeepLinkRouter.inAppPushJump(route)
                                }
                            } catch (error: Throwable) {
                                // A route that fails to parse or jump is only logged, so the click
                                // is still reported.
                                Logger2.getLogWTF(error)
                            }
                        }
                        PushStatsReporter.reportClick(message)
                    }
                }
            }

            else -> {
                (viewModel.pendingMessage as? PushMessage)?.let { message ->
                    PushStatsReporter.reportShow(message)
                }
            }
        }
    }
}
