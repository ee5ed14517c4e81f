package zendario.state

/**
 * 语音输入按钮交互期间的瞬态UI状态：录音音量
 */
data class AsrButtonUiState(
    val volume: Float = 0f,
)
