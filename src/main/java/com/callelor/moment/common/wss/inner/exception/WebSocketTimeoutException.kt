package com.callelor.moment.common.wss.inner.exception

/**
 * A request sent over the socket got no consuming reply within its timeout.
 */
class WebSocketTimeoutException(message: String) : Exception(message)
