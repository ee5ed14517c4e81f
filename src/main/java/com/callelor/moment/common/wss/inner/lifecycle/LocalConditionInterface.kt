package com.callelor.moment.common.wss.inner.lifecycle

/**
 * Receives the user states that decide whether the socket may be connected.
 */
interface LocalConditionInterface {
    fun updateUserState(type: UserStateType, value: Any? = null)
}
