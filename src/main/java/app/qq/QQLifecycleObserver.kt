/*
 * Releases the SDK held by a QQManager when the observed owner is destroyed, then removes itself
 * from that lifecycle so it runs once per registration; it ignores every other event.
 */
package app.qq

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * QQ SDK生命周期观察者
 * 自动管理QQ互联SDK的资源释放
 */
internal class QQLifecycleObserver(
    private val manager: QQManager
) : LifecycleEventObserver {
    
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                manager.releaseQQ()
                source.lifecycle.removeObserver(this)
            }
            else -> { /* 忽略其他生命周期事件 */ }
        }
    }
}
