/*
 * Fans push events out to every registered PushListener, one event type per dispatch method.
 * Listeners sit in a copy-on-write list, so they can be added or removed from any thread, even
 * during dispatch. Each loop walks a snapshot of the list taken when the loop starts.
 */
package push

import com.callelor.moment.common.bean.push.PushMessage
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger2

object PushDispatcher {
    private val listeners = CopyOnWriteArrayList<PushListener>()

    /**
     * 在线时收到的透传消息
     */
    fun dispatchClicked(message: PushMessage) {
        for (listener in listeners) {
            try {
                // A throwing listener is logged and skipped, so later listeners still receive the
                // message.
                listener.onPushClicked(message)
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
            }
        }
    }

    /**
     * 离线期间保留、上线后收到的透传消息
     */
    fun dispatchShown(message: PushMessage) {
        for (listener in listeners) {
            try {
                listener.onPushShown(message)
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
            }
        }
    }

    fun addListener(listener: PushListener) {
        // Duplicates are rejected by equality, so a listener added twice is still called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PushListener) {
        listeners.remove(listener)
    }
}
