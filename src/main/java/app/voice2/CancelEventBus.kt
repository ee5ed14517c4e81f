/*
 * A single process-wide channel for cancel signals. Producers emit into _cancelEvent, and the
 * collector launched on the application scope stops the schedule monitor for each non-null event.
 */
package app.voice2

import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

// 简化版事件总线（单例，无实例管理）
object CancelEventBus {
    // 私有 MutableSharedFlow（外部不可直接修改）
    internal val _cancelEvent = MutableSharedFlow<Unit?>(extraBufferCapacity = 1)

    // 公开只读 SharedFlow（外部仅消费事件）
    val cancelEvent: SharedFlow<Unit?> = _cancelEvent.asSharedFlow()

    // 协程收集器（异步处理取消事件，无生命周期依赖）
    fun startCancelCollector() {
        BaseApplication.getScope().launch {
            // Null events are delivered but ignored; the one extra buffer slot lets tryEmit
            // succeed without suspending while it is free.
            CancelEventBus.cancelEvent.collect { event ->
                if (event != null) {
                    // 停止调度监控
                    Core.stopScheduleMonitor()
                }
            }
        }
    }
}
