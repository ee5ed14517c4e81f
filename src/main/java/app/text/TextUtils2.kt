package app.text

import template.MemeTemplate

/**
 * 比较两段文案是否不同：
 * - null 视为空串
 * - 比较时做 trim，允许首尾空白差异不触发 remix
 */
fun computeRemixFlag(ocrEditText: String?, defaultEditText: String?): Boolean {
    val ocr = ocrEditText?.trim() ?: ""
    val default = defaultEditText?.trim() ?: ""
    // Null and whitespace-only text both become empty, so null against "  " counts as unchanged.
    return ocr != default
}

/** 优先返回非空白的 preferredPrompt，否则返回 fallbackPrompt（null 时为空串）。 */
fun MemeTemplate.prompt(): String =
    this.preferredPrompt()?.takeIf { it.isNotBlank() } ?: this.fallbackPrompt().orEmpty()

/** The text helpers under the name the meme creator's first launch (LaunchedEffectBlock kind 24) calls them by. */
object TextUtils2 {
    /** [MemeTemplate.prompt] under the name the meme creator's first launch calls it by. */
    fun prompt(template: MemeTemplate): String = template.prompt()
}
