/*
 * Holds a no-op default onPushArrived extension for PushListener, exposed statically to Java. The
 * class itself cannot be instantiated.
 */
package push

import com.callelor.moment.common.bean.push.PushMessage

abstract class PushListenerAdapter private constructor() {

    companion object {
        // 默认实现（空方法，无副作用）
        @JvmStatic
        fun PushListener.onPushArrived(message: PushMessage) {
        }
    }
}
