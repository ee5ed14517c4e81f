package app.voice2

/**
 * Members of AsrCallback with the same signature take precedence over these extensions.
 */
object AsrListenerDefaults {
    // ASR 开始事件：空实现
    fun AsrCallback.onAsrStart() {

    }

    // 状态变更事件：空实现
    fun AsrCallback.onStateChanged(state: AsrState) {

    }

    // 停止事件，原因默认为空字符串（空字符串按 asr_press 处理）
    fun AsrCallback.onAsrStop(reason: String = "") {
        onAsrStopBehavior(reason)
    }
}
