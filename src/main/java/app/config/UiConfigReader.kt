/*
 * Reads UI settings from the "ui" group of the cached common config and falls back to localized
 * strings or fixed defaults when a key is missing or has the wrong type. Every getter reads the
 * config again through getUiConfig, so a newly stored config takes effect on the next call. The
 * picture-in-picture getters take the "pip" sub-map as a parameter that defaults to the cached
 * one.
 */
package app.config

import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings

// UI 配置读取（问答框 / 自动分享等），支持本地默认和 common_config 动态配置。
object UiConfigReader {
    /**
     * 获取 UI 配置 map
     */
    @JvmStatic
    fun getUiConfig(): Map<String, Any?>? {
        val common = ConfigManager.getCommonConfigData()
        val ui = common?.get("ui") ?: return null
        // Entries with keys that are not strings are dropped, and a "ui" value that is not a map
        // gives null.
        return (ui as? Map<*, *>)?.mapNotNull { (k, v) ->
            val key = k as? String ?: return@mapNotNull null
            key to v
        }?.toMap()
    }

    /** [getUiConfig], under the name the auto-share banner reads it by. */
    @JvmStatic
    fun configMap(): Map<String, Any?>? = getUiConfig()

    /**
     * 是否自动分享到微信（默认 true）
     */
    fun isAutoShareWechatEnabled(): Boolean {
        val ui = getUiConfig()
        val raw = ui?.get("auto_share_wechat_enabled")
        // Boolean is used as is; a Number counts as true only when it is 1, so 2 gives false; a
        // String gives true for "true" in any case or "1". A missing value or any other type gives
        // true.
        return when (raw) {
            is Boolean -> raw
            is Number -> raw.toInt() == 1
            is String -> raw.lowercase() == "true" || raw == "1"
            else -> true
        }
    }

    fun getQuestionCopyPrefix(): String {
        val ui = getUiConfig()
        // Any non-String value falls back to the localized prefix, but an empty string is kept.
        return ui?.get("question_copy_button_prefix_text") as? String
            ?: LocaleStrings.getString(CommonStrings.common_ui_make_same_prefix)
    }

    fun getQuestionDescription(): String {
        val ui = getUiConfig()
        return ui?.get("question_description_text") as? String
            ?: LocaleStrings.getString(CommonStrings.common_ui_qa_placeholder)
    }

    // 小窗默认位置（从配置读取，缺省 BOTTOM_LEFT）
    fun pipDefaultPosition(ui: Map<String, Any?>? = getUiConfig()?.get("pip") as? Map<String, Any?>): PiPPosition {
        val value = ui?.get("default_position") as? String
        // Matched against each PiPPosition's value; a missing or unknown string gives BOTTOM_LEFT.
        return PiPPosition.entries.firstOrNull { it.value == value } ?: PiPPosition.BOTTOM_LEFT
    }

    // 小窗引导文案与图片
    fun pipGuidePopup(ui: Map<String, Any?>? = getUiConfig()?.get("pip") as? Map<String, Any?>): PipGuidePopup {
        val guide = ui?.get("guide_popup") as? Map<String, Any?>
        val title = guide?.get("title") as? String ?: LocaleStrings.getString(CommonStrings.common_pip_guide_title)
        val text = guide?.get("text") as? String ?: LocaleStrings.getString(CommonStrings.common_pip_guide_text)
        // Unlike the text fields, the image has no localized fallback and defaults to an empty
        // string.
        val image = guide?.get("image") as? String ?: ""
        val toast = guide?.get("toast") as? String ?: LocaleStrings.getString(CommonStrings.common_pip_guide_toast)
        return PipGuidePopup(title = title, text = text, image = image, toast = toast)
    }
}
