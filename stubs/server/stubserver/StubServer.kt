// Stand-in for the app's backend. The real service can't be reached here, so this small server
// (okhttp mockwebserver) answers the app's REST paths under /api/v1/<flavor>/, its WebSocket at
// /api/v1/<flavor>-ws/websocket and OSS-style PUT uploads, all from state kept in memory. The
// launcher and the tests start it on 127.0.0.1 and point the app at it through ServerConfig's
// MOCK server setting. SMS codes are printed to its log, never sent; recharge orders stay unpaid.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class StubServer {
    private val server = MockWebServer()
    internal val gson = Gson()
    var port = 0
        private set
    val base: String get() = "http://127.0.0.1:$port"
    val store = Store { base }

    /** Every request and WebSocket message, one line each (also printed). */
    val log = CopyOnWriteArrayList<String>()

    /** upgrade_status answered by GET version/upgrade (1: no update). */
    var upgradeStatus = 1

    /** login_config.android_requires_login of the common config (forced login). */
    var requireLogin = false

    /** Pause between the pushed steps of a generation. */
    var stepDelayMs = 150L

    internal val sockets = CopyOnWriteArrayList<WsSession>()
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-server-push").apply { isDaemon = true } }
    private val rest = Rest(this)

    fun start(): Int {
        server.dispatcher = dispatcher
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        port = server.port
        synchronized(store) { store.seed() }
        log("stub server listening on $base")
        return port
    }

    fun stop() {
        sockets.forEach { it.ws?.close(1001, null) }
        timer.shutdownNow()
        server.shutdown()
    }

    fun log(line: String) {
        log += line
        println("[stub-server] $line")
    }

    /** Makes every access token expire, so the next call gets 401 and the app refreshes. */
    fun expireTokens() = synchronized(store) { store.sessions.values.forEach { it.expiresAt = 0 } }

    internal fun later(step: Int, block: () -> Unit) {
        timer.schedule({ synchronized(store) { runCatching(block).onFailure { log("push failed: $it") } } }, stepDelayMs * step, TimeUnit.MILLISECONDS)
    }

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            val path = url.encodedPath
            val method = request.method ?: "GET"
            log("$method ${request.path}")
            return try {
                if (path.endsWith("/websocket")) {
                    MockResponse().withWebSocketUpgrade(WsSession(this@StubServer, bearer(request) ?: url.queryParameter("token")))
                } else {
                    val api = Regex("^/api/v1/[^/]+/(.*)$").find(path)?.groupValues?.get(1)
                    synchronized(store) { if (api != null) rest.handle(method, api.trimEnd('/'), request) else files(method, path, request) }
                }
            } catch (e: Exception) {
                log("error on ${request.path}: $e")
                json(500, mapOf("code" to 500, "msg" to e.toString()))
            }
        }
    }

    internal fun bearer(r: RecordedRequest) = r.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

    // ---- envelope ----
    internal fun json(code: Int, body: Any?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    internal fun ok(data: Any? = null) = envelope(0, "success", data ?: emptyMap<String, Any>())
    internal fun fail(code: Int, msg: String) = envelope(code, msg, null)
    private fun envelope(code: Int, msg: String, data: Any?): MockResponse {
        val t = System.currentTimeMillis().toString()
        return json(200, mapOf("code" to code, "msg" to msg, "data" to data, "trace_id" to store.id("tr"), "receive_time" to t, "response_time" to t))
    }

    // ---- files: generated images and tones, OSS-style objects ----
    private fun files(method: String, path: String, r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        Regex("^/img/([0-9a-f]{6})\\.png$").find(path)?.let {
            val w = url.queryParameter("w")?.toIntOrNull()?.coerceIn(1, 1080) ?: 270
            val h = url.queryParameter("h")?.toIntOrNull()?.coerceIn(1, 1920) ?: 480
            return bytes("image/png", png(w, h, it.groupValues[1].toInt(16)))
        }
        Regex("^/audio/(\\d+)\\.wav$").find(path)?.let { return bytes("audio/wav", wav(it.groupValues[1].toInt().coerceIn(100, 2000))) }
        return when (method) {
            "PUT", "POST" -> {
                val data = r.body.readByteArray()
                store.files[path] = (r.getHeader("Content-Type") ?: "application/octet-stream") to data
                val md5 = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02X".format(it) }
                MockResponse().setHeader("ETag", "\"$md5\"").setHeader("x-oss-request-id", store.id("oss"))
            }
            "GET", "HEAD" -> store.files[path]?.let { bytes(it.first, it.second) } ?: MockResponse().setResponseCode(404)
            "DELETE" -> MockResponse().setResponseCode(if (store.files.remove(path) != null) 204 else 404)
            else -> MockResponse().setResponseCode(405)
        }
    }

    /** URL of a stored object whose path ends with [key] (OSS may put the bucket in front). */
    internal fun fileUrl(key: String): String? {
        val k = "/" + key.trimStart('/')
        return store.files.keys.firstOrNull { it == k || it.endsWith(k) }?.let { base + it }
    }

    internal fun storeFile(name: String, type: String, data: ByteArray): String {
        val path = "/files/${store.id("f")}_$name"
        store.files[path] = type to data
        return base + path
    }

    private fun bytes(type: String, data: ByteArray) = MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(data))

    companion object {
        /** A solid PNG of the given colour. */
        fun png(w: Int, h: Int, rgb: Int): ByteArray {
            val row = ByteArray(1 + w * 3)
            for (x in 0 until w) { row[1 + 3 * x] = (rgb shr 16).toByte(); row[2 + 3 * x] = (rgb shr 8).toByte(); row[3 + 3 * x] = rgb.toByte() }
            val z = ByteArrayOutputStream()
            DeflaterOutputStream(z).use { d -> repeat(h) { d.write(row) } }
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
            fun chunk(type: String, d: ByteArray) {
                val td = type.toByteArray() + d
                out.write(ByteBuffer.allocate(4).putInt(d.size).array())
                out.write(td)
                out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(td) }.value.toInt()).array())
            }
            chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
            chunk("IDAT", z.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        /** One second of a sine tone as 16 kHz mono 16-bit WAV. */
        fun wav(freq: Int): ByteArray {
            val n = 16000
            val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
            b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(16000).putInt(32000).putShort(2).putShort(16).put("data".toByteArray()).putInt(n * 2)
            for (i in 0 until n) b.putShort((Math.sin(2 * Math.PI * freq * i / 16000) * 8000).toInt().toShort())
            return b.array()
        }
    }
}

// ---- small JSON readers used by the handlers ----
internal fun parse(text: String): JsonObject = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: JsonObject()

/** First non-null value under one of [keys], each also tried in camelCase. */
internal fun JsonObject?.el(vararg keys: String): JsonElement? = keys.flatMap { listOf(it, Regex("_([a-z])").replace(it) { m -> m.groupValues[1].uppercase() }) }
    .firstNotNullOfOrNull { k -> this?.get(k)?.takeIf { !it.isJsonNull } }
internal fun JsonObject?.s(vararg keys: String): String? = el(*keys)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }?.takeIf { it.isNotEmpty() }
internal fun JsonObject?.i(vararg keys: String): Int? = s(*keys)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: if (it == "true") 1 else if (it == "false") 0 else null }
internal fun JsonObject?.b(vararg keys: String): Boolean? = el(*keys)?.let { if (it.asJsonPrimitive.isBoolean) it.asBoolean else it.asString == "1" || it.asString == "true" }
internal fun JsonObject?.o(vararg keys: String): JsonObject? = el(*keys)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject?.list(vararg keys: String): List<JsonElement> = el(*keys)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()

@Suppress("UNCHECKED_CAST")
internal fun Gson.map(e: JsonElement?): J? = e?.takeIf { it.isJsonObject }?.let { fromJson(it, Map::class.java) as J }
