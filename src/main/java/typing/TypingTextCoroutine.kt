package typing

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 打字机文本协程
 * 逐字显示文本，控制打字速度
 *
 * @param enabled 是否启用
 * @param fullText 完整文本
 * @param typingDelayMs 打字延迟（毫秒）
 * @param onComplete 完成回调
 * @param typingFinishedState 打字是否完成状态
 * @param typedTextState 已打字文本状态
 * @param typedCountState 已打字数量状态
 */
suspend fun typeText(
    enabled: Boolean,
    fullText: String,
    typingDelayMs: Long,
    onComplete: () -> Unit,
    typingFinishedState: MutableState<Boolean>,
    typedTextState: MutableState<String>,
    typedCountState: MutableIntState,
) {
    // A run that is disabled or already finished leaves every state untouched and never calls
    // onComplete again.
    if (!enabled || typingFinishedState.value) return

    // 初始化
    typedTextState.value = ""
    typedCountState.intValue = 0

    // 显示首字符
    if (fullText.isNotEmpty()) {
        typedTextState.value = fullText.substring(0, 1)
        typedCountState.intValue = 1
        delay(typingDelayMs)
    }

    // 检查是否完成
    if (typedCountState.intValue >= fullText.length) {
        // Empty or one-character text finishes here; for empty text no delay happens at all.
        typingFinishedState.value = true
        onComplete()
        return
    }

    // 继续打字
    delay(typingDelayMs)
    // Two delays separate the first and second characters; each later character waits one delay.
    while (true) {
        typedCountState.intValue = typedCountState.intValue + 1
        val substring = fullText.substring(0, typedCountState.intValue)
        typedTextState.value = substring

        // Breaking before the delay means no wait follows the last character.
        if (typedCountState.intValue >= fullText.length) break
        delay(typingDelayMs)
    }

    // 完成
    typingFinishedState.value = true
    onComplete()
}
