package app.profile.points

import app.flow.LoginSuccessEvent
import kotlinx.coroutines.flow.FlowCollector

// 自定义 FlowCollector 实现，用于在上游指定数据流到下游之前进行过滤选择
class FilteringCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    // 重写 emit 方法来过滤数据流
    override suspend fun emit(value: Any?) {
        // 当前只发送 LoginSuccessEvent 事件给下游处理
        if (value is LoginSuccessEvent) downstream.emit(value)
    }
}
