/*
 * Sits in front of another collector and passes on only LoginSuccessEvent values; every other
 * LoginEvent is dropped without being emitted.
 */
package app.login3

import app.flow.LoginEvent
import app.flow.LoginSuccessEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 登录状态事件过滤转发器：只转发登录成功事件。
 */
internal class LoginStateFilter(
    private val downstream: FlowCollector<LoginEvent>
) : FlowCollector<LoginEvent> {
    override suspend fun emit(value: LoginEvent) {
        when (value) {
            is LoginSuccessEvent -> downstream.emit(value)
            else -> {}
        }
    }
}
