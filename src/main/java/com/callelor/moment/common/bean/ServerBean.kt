package com.callelor.moment.common.bean

/**
 * One server address: host, optional port and the path ([appId]) that follows them. The scheme is
 * picked with [http]/[https]/[ws]/[wss]; protocol reduction swaps a TLS scheme for its plain one.
 */
class ServerBean(
    val host: String,
    val port: Int = 0,
    val appId: String = "",
    val remark: String = "",
) {
    private var scheme = "https"
    private var protocolReduce = false

    fun http() = apply { scheme = "http" }

    fun https() = apply { scheme = "https" }

    fun ws() = apply { scheme = "ws" }

    fun wss() = apply { scheme = "wss" }

    fun enableProtocolReduce(enable: Boolean) = apply { protocolReduce = enable }

    val url: String
        get() {
            val usedScheme = if (!protocolReduce) scheme else when (scheme) {
                "https" -> "http"
                "wss" -> "ws"
                else -> scheme
            }
            val portPart = if (port > 0) ":$port" else ""
            return "$usedScheme://$host$portPart$appId"
        }
}
