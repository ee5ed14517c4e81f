/*
 * Runs one of four small UI actions as a suspending coroutine body, chosen by the integer kind
 * fixed at construction. The untyped payload is cast to whatever the chosen branch expects, so
 * each kind must be paired with a matching payload or the cast throws ClassCastException.
 */
package customstyle.widget

import androidx.compose.runtime.MutableState
import app.home.HomeFeedViewModel
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.user.CopyData
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import push.PushDispatcher

/**
 * Shared coroutine body; [kind] selects which action runs and how [payload] is read.
 */
class CoroutineActionLambda(
    private val kind: Int,
    private val clickEnabled: Boolean,
    private val payload: Any?
) : suspend (CoroutineScope) -> Unit {
    /** A push message's UI action: clicked when [clickEnabled], else shown. */
    constructor(clickEnabled: Boolean, pushMessage: PushMessage) : this(3, clickEnabled, pushMessage)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Kind 0 sets the boolean state to true only when clickEnabled is set; otherwise the
            // payload is never read.
            0 -> {
                if (clickEnabled) {
                    val state = payload as MutableState<Boolean>
                    state.value = true
                }
            }
            // Kind 1 does the opposite check and clears the feed only when clickEnabled is false.
            1 -> {
                if (!clickEnabled) {
                    val viewModel = payload as HomeFeedViewModel
                    viewModel.clearAllExceptCurrentAndLoadMore()
                }
            }
            // Kind 2 accepts a null payload, in which case questionSheetId is logged as null.
            2 -> {
                val item = payload as CopyData?
                AppLogger.log("MakeSameCard", "MakeSameCard clickEnabled changed: clickEnabled=$clickEnabled, questionSheetId=${item?.questionSheetId}")
            }
            else -> {
                // Every kind other than 0 to 2, including the 3 from the secondary constructor,
                // reads the payload as a push message.
                val pushItem = payload as PushMessage
                if (clickEnabled) {
                    PushDispatcher.dispatchClicked(pushItem)
                } else {
                    PushDispatcher.dispatchShown(pushItem)
                }
            }
        }
    }
}
