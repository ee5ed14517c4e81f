/*
 * Integer result codes carried in socket messages: zero means success, 1001–1006 cover socket
 * session failures such as token, auth and heartbeat, the 21xx values cover account, channel and
 * input rejections, and the 3xxx values cover risk-control failures.
 */
package com.callelor.moment.common.bean.wss.code

object ErrorCode {
    const val ERROR_CODE_SUCCESS = 0
    /**
     * Constants are declared out of numeric order, so compare them by value, not by position.
     */
    const val ERROR_CODE_WS_TOKEN_EXPIRED = 1002
    const val ERROR_CODE_WS_INVALID_TOKEN = 1001
    const val ERROR_CODE_WS_INVALID_MESSAGE = 1003
    const val ERROR_CODE_WS_HEARTBEAT_TIMEOUT = 1005
    const val ERROR_CODE_WS_NOT_AUTH = 1004
    const val ERROR_CODE_WS_INTERNAL_ERROR = 1006

    /**
     * 同个channel下 同时只能单个账户登录
     */
    const val ERROR_CODE_SAME_CHANNEL_DIFFERENT_ACCOUNT = 2105
    /**
     * 当前channel已授权
     */
    const val ERROR_CODE_OTHER_CHANNEL_BOUND = 2106
    const val ERROR_CODE_ALREADY_REGISTERED = 2104
    const val ERROR_CODE_INVALID_IMAGE_FORMAT = 2111

    // 风控错误码
    const val ERROR_CODE_RISK_ERROR = 3001  // 风控失败
    const val ERROR_CODE_STORY_BANNED_ERROR = 3002  // 剧本违规
    const val ERROR_CODE_TODO = 2001
}
