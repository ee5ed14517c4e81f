package com.callelor.moment.common.bean.base

import com.callelor.moment.common.bean.wss.code.ErrorCode
import errors.ErrorMessages

fun BaseResponse<*>?.isSuccess(): Boolean {
    // A null response or null code counts as failure. Only code 0 succeeds.
    return this?.code == 0
}

/** [isSuccess] called with the response as its argument. */
@JvmName("isSuccessOf")
fun isSuccess(response: BaseResponse<*>?): Boolean = response.isSuccess()

fun String?.responseMsg(defaultMsg: String = ErrorMessages.defaultMessage()): String {
    // Blank messages also fall back to the default.
    return if (this.isNullOrBlank()) defaultMsg else this
}

/** [responseMsg] called with the message as its argument. */
@JvmName("responseMsgOf")
fun responseMsg(msg: String?): String = msg.responseMsg()

/** [responseMsg] called with the response as its argument. */
@JvmName("responseMsgOfResponse")
fun responseMsg(response: BaseResponse<*>): String = response.responseMsg()

fun BaseResponse<*>.responseMsg(defaultMsg: String = ErrorMessages.defaultMessage()): String {
    return msg.responseMsg(defaultMsg)
}

fun Number?.isRiskError(): Boolean {
    return this == ErrorCode.ERROR_CODE_RISK_ERROR
}

/** [isRiskError] under the name the story precheck (GenerateStoryPrecheckLambda) reads it by. */
@get:JvmName("isRiskErrorValue")
val Number?.isRiskError: Boolean get() = isRiskError()

fun Number?.isPicError(): Boolean {
    return this == ErrorCode.ERROR_CODE_INVALID_IMAGE_FORMAT
}

fun Number?.isStoryBannedError(): Boolean {
    return this == ErrorCode.ERROR_CODE_STORY_BANNED_ERROR
}

fun BaseResponse<*>?.isRiskError(): Boolean {
    return this?.code.isRiskError()
}

/** [isRiskError] called with the response as its argument. */
@JvmName("isRiskErrorOf")
fun isRiskError(response: BaseResponse<*>?): Boolean = response.isRiskError()

/** Property form of [isSuccess] for callers that read it as a value. */
@get:JvmName("isSuccessValue")
val BaseResponse<*>?.isSuccess: Boolean
    get() = this?.code == 0

/** The response's message as shown to the user: its msg, else the default error message. */
val BaseResponse<*>.message: String
    get() = responseMsg()
