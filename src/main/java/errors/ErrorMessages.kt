package errors

import app.locale.LocaleStrings
import com.callelor.moment.common.R

/**
 * Fallback texts shown when a request or an action fails without a message of its own.
 */
object ErrorMessages {

    fun defaultMessage(): String = LocaleStrings.getString(R.string.common_default_error)
    fun genericError(): String = defaultMessage()
    fun defaultError(): String = defaultMessage()
    fun getDefaultMessage(): String = defaultMessage()

    @get:JvmName("defaultMessageText")
    val defaultMessage: String get() = defaultMessage()

    fun defaultErrorMessage(): String = defaultMessage()

    fun getDefaultErrorMessage(): String = defaultMessage()

    fun generalError(): String = defaultMessage()

    fun unknownError(): String = LocaleStrings.getString(R.string.common_unknown_error)
    fun unknownErrorMessage(): String = unknownError()

    fun networkError(): String = LocaleStrings.getString(R.string.common_network_exception)
    fun networkErrorMessage(): String = networkError()

    fun loadErrorMessage(): String = LocaleStrings.getString(R.string.common_load_failed)

    fun sendFailedText(): String = LocaleStrings.getString(R.string.common_send_failed)

    fun judgeRiskFailed(): String = LocaleStrings.getString(R.string.common_risk_check_failed)

    fun emptyPromptTip(): String = LocaleStrings.getString(R.string.common_empty_prompt_tip)

    fun emptyTitleMessage(): String = LocaleStrings.getString(R.string.common_empty_title_tip)
}
