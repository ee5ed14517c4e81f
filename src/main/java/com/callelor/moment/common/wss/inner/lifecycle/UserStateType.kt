package com.callelor.moment.common.wss.inner.lifecycle

/**
 * The user states the socket connection depends on.
 */
enum class UserStateType {
    /** The session's user id (String); empty when there is no session. */
    TYPE_USER_ID,

    /** Whether the privacy agreement is accepted (Boolean). */
    TYPE_PRIVACY_AGREEMENT,
}
