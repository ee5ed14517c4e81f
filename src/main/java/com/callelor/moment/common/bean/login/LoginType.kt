package com.callelor.moment.common.bean.login

/**
 * How a login request identifies itself; [value] is what POST login and check_phone send as the
 * login type.
 */
enum class LoginType(val value: String) {
    PHONE("phone"),
    WX("wx"),
    PHONE_ONE_CLICK("phone_one_click"),
    GUEST("guest"),
}

/** A WeChat login still needs a phone number bound to it, so its phone steps read as binding. */
fun isBindType(loginType: LoginType?): Boolean = loginType == LoginType.WX
