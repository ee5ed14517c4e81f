package com.callelor.moment.common.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.wss.inner.WebSocketListener
import com.callelor.moment.common.wss.inner.WebSocketManager
import com.callelor.moment.common.wss.inner.lifecycle.UserStateType

/**
 * App-wide entry to the socket. Until [init] gives it a [WebSocketManager], nothing is sent and
 * sends report false.
 */
object WebSocketProxy {

    /** Timeout of [sendRequest], which takes none. */
    private const val DEFAULT_TIMEOUT_MS = 30_000L

    @Volatile
    private var manager: WebSocketManager? = null

    fun init(webSocketManager: WebSocketManager) {
        manager = webSocketManager
    }

    fun connect() {
        manager?.connect()
    }

    fun isConnected(): Boolean = manager?.isConnected() ?: false

    fun updateUserState(type: UserStateType, value: Any?) {
        manager?.updateUserState(type, value)
    }

    /** Called when the server closes this session because the account signed in elsewhere. */
    fun registerGlobalListener(listener: () -> Unit) {
        manager?.registerGlobalListener(listener)
    }

    fun registerListener(projectId: String, listener: WebSocketListener) {
        manager?.registerListener(projectId, listener)
    }

    fun unregisterListener(projectId: String, listener: WebSocketListener) {
        manager?.unregisterListener(projectId, listener)
    }

    fun sendMessage(request: WSRequest<*>): Boolean = manager?.sendMessage(request) ?: false

    fun sendOnceRequest(request: WSRequest<*>, listener: WebSocketListener, timeoutMs: Long): Boolean =
        manager?.sendOnceRequest(request, listener, timeoutMs) ?: false

    fun sendRequest(request: WSRequest<*>, listener: WebSocketListener): Boolean =
        sendOnceRequest(request, listener, DEFAULT_TIMEOUT_MS)

    fun removeOnceListener(requestId: String) {
        manager?.removeOnceListener(requestId)
    }
}
