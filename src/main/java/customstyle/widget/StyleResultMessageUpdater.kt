/*
 * Turns a style generation result into the error text for the page and writes it into a
 * caller-owned MutableState when invoke() is called. Safety blocks map known block types to fixed
 * localized strings, and forced-exit failures use their own error message. Any other status leaves
 * the state unchanged, neither setting it nor clearing it.
 */
package customstyle.widget

import androidx.compose.runtime.MutableState
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus

/**
 * 根据风格生成结果维护页面异常提示文案，统一处理拦截和失败兜底语。
 */
internal class StyleResultMessageUpdater(
    private val result: CustomStyleStatus,
    private val messageState: MutableState<String?>,
) {
    operator fun invoke() {
        when {
            result is CustomStyleStatus.SafetyBlocked -> {
                // Unknown block types use the result's content and fall back to the generic failed
                // text when that content is empty.
                val message = when (result.blockedType) {
                    "prompt" -> LocaleStrings.getString(HomeStringIds.home_style_content_violation)
                    "realistic" -> LocaleStrings.getString(HomeStringIds.home_style_no_real_photo)
                    "quota_exhausted" -> LocaleStrings.getString(HomeStringIds.home_style_daily_limit)
                    else -> result.content.ifEmpty {
                        LocaleStrings.getString(HomeStringIds.home_draft_status_failed)
                    }
                }
                messageState.value = message
            }

            // A Failed result without shouldForceExit matches no branch, so no message is written.
            result is CustomStyleStatus.Failed && result.shouldForceExit -> {
                messageState.value = result.errorMessage.ifEmpty {
                    LocaleStrings.getString(HomeStringIds.home_draft_status_failed)
                }
            }
        }
    }
}
