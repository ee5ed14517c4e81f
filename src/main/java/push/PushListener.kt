package push

import com.callelor.moment.common.bean.push.PushMessage

/**
 * Receives the pass-through pushes that PushDispatcher hands out: onPushMessageArrived for a
 * message that came while the app was online, dispatchPushMessage for one kept while it was
 * offline (expired ones are dropped before this).
 */
interface PushListener {
    fun onPushMessageArrived(message: PushMessage)

    fun dispatchPushMessage(message: PushMessage) {
    }

    fun onPushClicked(message: PushMessage) = onPushMessageArrived(message)

    fun onPushShown(message: PushMessage) = dispatchPushMessage(message)
}
