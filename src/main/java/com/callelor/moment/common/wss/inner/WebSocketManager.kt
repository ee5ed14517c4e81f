package com.callelor.moment.common.wss.inner

import app.config2.ServerConfig
import app.network.HttpClientManager
import auth.LoginManager
import com.callelor.moment.common.bean.wss.LoginOutResponse
import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.bean.wss.code.ErrorCode
import com.callelor.moment.common.bean.wss.code.MessageAction
import com.callelor.moment.common.wss.inner.exception.WebSocketTimeoutException
import com.callelor.moment.common.wss.inner.lifecycle.LocalConditionInterface
import com.callelor.moment.common.wss.inner.lifecycle.UserStateType
import com.google.gson.Gson
import com.tinder.scarlet.Message
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.WebSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.AppLogger
import ltyb.ConfigListener
import ltyb.UserSession
import okhttp3.Request
import okhttp3.Response

/**
 * The app's single socket to ServerConfig.getWebSocketServerUrl() (okhttp, WebSocket client of
 * HttpClientManager). It is open while [connect] was asked for, a user id is set and the privacy
 * agreement is accepted. After opening it authenticates (action 1 with the access token, answered
 * by 2), then sends a heartbeat (3, answered by 4) every [HEARTBEAT_INTERVAL_MS]. Requests can only
 * be sent while authenticated. A dropped socket is reopened after [RECONNECT_DELAY_MS].
 */
class WebSocketManager : LocalConditionInterface {

    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    private var webSocket: okhttp3.WebSocket? = null
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null

    @Volatile
    private var authenticated = false
    private var connectRequested = false
    private var userId = ""
    private var privacyAgreed = false

    private val projectListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<WebSocketListener>>()
    private val onceListeners = ConcurrentHashMap<String, WebSocketListener>()
    private val timeoutJobs = ConcurrentHashMap<String, Job>()
    private val globalListeners = CopyOnWriteArrayList<() -> Unit>()

    init {
        // Sign-in, guest login and sign-out change the user the socket authenticates as.
        UserSession.addListener(object : ConfigListener {
            override fun notifyChange(key: String, isValueChanged: Boolean) {
                updateUserState(UserStateType.TYPE_USER_ID, key)
            }

            override fun onReset() {
                updateUserState(UserStateType.TYPE_USER_ID, "")
            }
        })
    }

    fun connect() {
        synchronized(lock) {
            connectRequested = true
            openIfAllowed()
        }
    }

    fun isConnected(): Boolean = authenticated

    override fun updateUserState(type: UserStateType, value: Any?) {
        synchronized(lock) {
            when (type) {
                UserStateType.TYPE_USER_ID -> {
                    val newUserId = value as? String ?: ""
                    if (newUserId == userId) return
                    userId = newUserId
                    // Another user needs its own authenticated socket.
                    closeSocket()
                }
                UserStateType.TYPE_PRIVACY_AGREEMENT -> {
                    privacyAgreed = value as? Boolean ?: false
                    if (!privacyAgreed) closeSocket()
                }
            }
            openIfAllowed()
        }
    }

    fun registerGlobalListener(listener: () -> Unit) {
        globalListeners.add(listener)
    }

    fun registerListener(projectId: String, listener: WebSocketListener) {
        projectListeners.getOrPut(projectId) { CopyOnWriteArrayList() }.addIfAbsent(listener)
        // A listener that arrives while connected learns it at once.
        if (authenticated) listener.onConnected()
    }

    fun unregisterListener(projectId: String, listener: WebSocketListener) {
        val sameListener = WebSocketListenerFilter(listener, 0)
        projectListeners[projectId]?.removeIf { sameListener.invoke(it) as Boolean }
    }

    fun sendMessage(request: WSRequest<*>): Boolean {
        val socket = webSocket
        if (!authenticated || socket == null) return false
        return socket.send(gson.toJson(request))
    }

    /**
     * Sends [request] and hands every message to [listener] until it consumes one. Without a
     * consuming reply within [timeoutMs] the listener gets a [WebSocketTimeoutException].
     */
    fun sendOnceRequest(request: WSRequest<*>, listener: WebSocketListener, timeoutMs: Long): Boolean {
        val requestId = request.requestId
        // Registered first, so a reply that comes back before send returns is not lost.
        onceListeners[requestId] = listener
        if (!sendMessage(request)) {
            onceListeners.remove(requestId)
            return false
        }
        timeoutJobs[requestId] = scope.launch {
            delay(timeoutMs)
            if (onceListeners.remove(requestId) != null) {
                timeoutJobs.remove(requestId)
                listener.onError(WebSocketTimeoutException("request $requestId got no reply in $timeoutMs ms"), requestId)
            }
        }
        return true
    }

    fun removeOnceListener(requestId: String) {
        onceListeners.remove(requestId)
        timeoutJobs.remove(requestId)?.cancel()
    }

    // region socket
    private fun openIfAllowed() {
        if (!connectRequested || userId.isEmpty() || !privacyAgreed || webSocket != null) return
        reconnectJob?.cancel()
        val request = Request.Builder().url(ServerConfig.getWebSocketServerUrl()).build()
        webSocket = HttpClientManager.instance.getWebSocketClient().newWebSocket(request, SocketEvents(this))
    }

    private fun closeSocket() {
        val socket = webSocket ?: return
        socket.close(NORMAL_CLOSURE, null)
        onClosed(socket, null)
    }

    private fun onClosed(socket: okhttp3.WebSocket, cause: Throwable?) {
        synchronized(lock) {
            // A socket that was already replaced or closed here has nothing left to clean up.
            if (webSocket !== socket) return
            webSocket = null
        }
        heartbeatJob?.cancel()
        val wasAuthenticated = authenticated
        authenticated = false
        // Requests still waiting cannot get their reply on this socket any more.
        val error = cause ?: IllegalStateException("websocket closed")
        onceListeners.keys.toList().forEach { requestId ->
            val listener = onceListeners.remove(requestId) ?: return@forEach
            timeoutJobs.remove(requestId)?.cancel()
            listener.onError(error, requestId)
        }
        if (wasAuthenticated) allListeners().forEach { it.onDisconnected() }
        scheduleReconnect()
    }

    private fun scheduleReconnect() {
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            delay(RECONNECT_DELAY_MS)
            synchronized(lock) { openIfAllowed() }
        }
    }

    private fun authenticate(socket: okhttp3.WebSocket) {
        val request = WSRequest<Map<String, String>>(MessageAction.MSG_ACTION_AUTH, "")
        request.data = mapOf("token" to UserSession.accessToken, "user_id" to userId)
        socket.send(gson.toJson(request))
    }

    private fun onAuthResult(socket: okhttp3.WebSocket, response: WSResponse<*>) {
        if (response.errorCode != ErrorCode.ERROR_CODE_SUCCESS) {
            AppLogger.w(TAG, "auth failed: ${response.errorCode} ${response.errorMsg}")
            if (response.errorCode == ErrorCode.ERROR_CODE_WS_TOKEN_EXPIRED ||
                response.errorCode == ErrorCode.ERROR_CODE_WS_INVALID_TOKEN
            ) {
                // The reconnect after the close uses the refreshed token.
                scope.launch { LoginManager.refreshToken() }
            }
            socket.close(NORMAL_CLOSURE, "auth failed")
            return
        }
        authenticated = true
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch {
            while (isActive) {
                delay(HEARTBEAT_INTERVAL_MS)
                socket.send(gson.toJson(WSRequest<EmptyData>(MessageAction.MSG_ACTION_HEARTBEAT, "").apply { data = EmptyData() }))
            }
        }
        allListeners().forEach { it.onConnected() }
    }

    private fun onMessage(socket: okhttp3.WebSocket, text: String) {
        if (socket !== webSocket) return
        val response = try {
            WSResponseParser.parse(text)
        } catch (e: Exception) {
            AppLogger.w(TAG, "unreadable message: $e")
            return
        }
        when (response.action) {
            MessageAction.MSG_ACTION_AUTH_RESULT -> onAuthResult(socket, response)
            MessageAction.MSG_ACTION_HEARTBEAT_RESULT -> Unit
            else -> dispatch(response)
        }
    }

    private fun dispatch(response: WSResponse<*>) {
        if (response is LoginOutResponse) {
            globalListeners.forEach { it() }
        }
        onceListeners.forEach { (requestId, listener) ->
            if (listener.onMessage(response)) removeOnceListener(requestId)
        }
        projectListeners[response.projectId]?.forEach { it.onMessage(response) }
    }

    private fun allListeners(): List<WebSocketListener> =
        projectListeners.values.flatten() + onceListeners.values
    // endregion

    /**
     * okhttp's callbacks, passed on as Scarlet events.
     */
    private class SocketEvents(private val manager: WebSocketManager) : okhttp3.WebSocketListener() {
        override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
            onWebSocketEvent(manager, WebSocket.Event.OnConnectionOpened(webSocket))
        }

        override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
            manager.onMessage(webSocket, text)
        }

        override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            onWebSocketEvent(manager, WebSocket.Event.OnConnectionClosing(ShutdownReason(code, reason)))
        }

        override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
            manager.onClosed(webSocket, null)
        }

        override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
            AppLogger.w(TAG, "socket failed: $t")
            onWebSocketEvent(manager, WebSocket.Event.OnConnectionFailed(t))
            manager.onClosed(webSocket, t)
        }
    }

    companion object {
        private const val TAG = "WebSocketManager"
        private const val NORMAL_CLOSURE = 1000
        const val HEARTBEAT_INTERVAL_MS = 30_000L
        const val RECONNECT_DELAY_MS = 3_000L

        /** Connection events: an opened socket authenticates, other events are logged. */
        @JvmStatic
        fun onWebSocketEvent(manager: WebSocketManager, event: WebSocket.Event): Any {
            when (event) {
                is WebSocket.Event.OnConnectionOpened<*> -> manager.authenticate(event.webSocket as okhttp3.WebSocket)
                is WebSocket.Event.OnMessageReceived ->
                    AppLogger.d(TAG, "message: ${(event.message as? Message.Text)?.value}")
                else -> AppLogger.d(TAG, "event: $event")
            }
            return Unit
        }

        /** Passes a value on to its handler (WebSocketConsumer kind 0). */
        @JvmStatic
        fun dispatchValue(value: Any?, handler: (Any?) -> Any?) {
            handler(value)
        }

        /** Passes an event on to its handler (WebSocketConsumer, other kinds). */
        @JvmStatic
        fun dispatchEvent(value: Any?, handler: (Any?) -> Any?) {
            handler(value)
        }

        @JvmStatic
        fun isSameListener(target: WebSocketListener, candidate: WebSocketListener?): Boolean = candidate === target

        @JvmStatic
        fun matchesListener(target: WebSocketListener, candidate: WebSocketListener?): Boolean = candidate == target
    }
}
