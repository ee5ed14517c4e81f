// Stand-in for the app's backend (part of the replacement server): one WebSocket connection.
// Messages are JSON envelopes as in the app's WSRequest / WSResponse beans: requests carry
// {action, project_id, request_id, ts, category, data}, answers {error_code, error_msg, project_id,
// request_id, response_id, msg_id, category, action, ts, data}. 1/2 auth, 3/4 heartbeat; every
// other request is first acknowledged by a reply with its own action under its request_id (the
// app's MessageResponse), then the results follow as pushes (203-241, 301-306, 4xx, 501-505).
// AI generation is a plain stand-in: texts are cut from the user's own input and answers,
// images are solid PNGs tinted by a hash of the prompt.
package stubserver

import com.google.gson.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WsSession(private val srv: StubServer, internal var token: String?) : WebSocketListener() {
    var ws: WebSocket? = null
    var userId: String? = null
    private val st get() = srv.store

    override fun onOpen(webSocket: WebSocket, response: Response) {
        ws = webSocket
        srv.sockets += this
        synchronized(st) { userId = token?.let { st.sessions[it] }?.userId }
        srv.log("WS open user=$userId")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        srv.log("WS <- ${text.take(400)}")
        synchronized(st) { runCatching { handle(parse(text)) }.onFailure { srv.log("WS error: $it") } }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        srv.sockets -= this
        srv.log("WS closed user=$userId")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        srv.sockets -= this
    }

    /** Signs this connection out (action 900) and closes it. */
    fun kick() {
        ws?.send(srv.gson.toJson(envelope(srv, 900, "", "", emptyMap<String, Any>(), 0, null)))
        ws?.close(1000, null)
    }

    private fun handle(o: JsonObject) {
        val action = o.i("action") ?: 0
        val pid = o.s("project_id") ?: ""
        val req = o.s("request_id") ?: ""
        val data = o.o("data")
        fun reply(a: Int, d: Any? = null, err: Int = 0, msg: String? = null) {
            ws?.send(srv.gson.toJson(envelope(srv, a, pid, req, d, err, msg).also { srv.log("WS -> $a err=$err") }))
        }
        fun ack() = reply(action)
        when (action) {
            1 -> {
                val t = data.s("token", "access_token", "authorization")?.removePrefix("Bearer")?.trim() ?: token
                val s = t?.let { st.sessions[it] }
                if (s == null || s.expiresAt < System.currentTimeMillis()) return reply(2, null, if (t == null) 1004 else if (s == null) 1001 else 1002)
                token = t
                userId = s.userId
                return reply(2, mapOf("user_id" to userId))
            }
            3 -> return reply(4, mapOf("ts" to System.currentTimeMillis()))
        }
        val uid = userId ?: return reply(action, null, 1004, "not authenticated")
        if (action == 5) {
            val d = Draft(st.id("p"), uid, st.now()).also { st.drafts[it.projectId] = it }
            return reply(5, mapOf("project_id" to d.projectId))
        }
        val d = st.drafts.getOrPut(pid) { Draft(pid, uid, st.now()) }
        fun pushAt(step: Int, a: Int, body: J) = srv.later(step) { push(srv, uid, pid, req, a, body) }
        when (action) {
            6 -> reply(6, mapOf("messages" to d.messages, "has_more" to false))
            101 -> {
                ack()
                val phrases = phrases(data.s("story", "text") ?: "")
                val refs = (data.list("refer_images") + data.list("roles")).mapNotNull { srv.gson.map(it) }.mapIndexed { i, m ->
                    m + mapOf("name" to (m["name"] ?: phrases[i % phrases.size].take(12)), "description" to (m["description"] ?: phrases[i % phrases.size]),
                        "theme_color" to (m["theme_color"] ?: "#" + st.color(m["url"].toString())))
                }
                pushAt(1, 241, mapOf("refer_images" to refs))
            }
            102, 103 -> {
                val text = data.s("text") ?: ""
                if (action == 102) {
                    d.text = text
                    d.baseImages = data.list("base_images").mapNotNull { srv.gson.map(it) }
                    d.style = srv.gson.map(data.o("art_style")) ?: d.style
                    d.sheet = data.s("question_sheet_id") ?: d.sheet
                    val u = st.users[uid]!!
                    if (!st.spend(u, COST, "creation ${d.projectId}")) return reply(408, mapOf("content" to "${u.pinecones} < $COST"))
                }
                ack()
                generate(d, req, if (action == 102) text else "$text ${d.text}", action == 103)
            }
            104 -> {
                d.gen++
                d.status = if (d.images.isEmpty()) 1 else 4
                ack()
                pushAt(1, 303, emptyMap())
            }
            106 -> reply(407)
            107 -> {
                ack()
                val prompt = data.s("text", "prompt", "content") ?: ""
                val idx = (data.i("image_index", "index", "target_index", "page_index") ?: d.images.indexOfFirst { it["description"] == prompt }.coerceAtLeast(0))
                    .coerceIn(0, (d.images.size - 1).coerceAtLeast(0))
                srv.later(2) {
                    if (d.images.isEmpty()) return@later
                    d.undo += d.images
                    d.redo.clear()
                    val old = d.images[idx]
                    d.images = d.images.toMutableList().also {
                        it[idx] = st.image("$prompt|$idx|${d.undo.size}|${old["url"]}", prompt.ifEmpty { old["description"] as String? }, old["name"] as String?) +
                            mapOf("version" to d.undo.size + 1, "undo_available" to true, "redo_available" to false)
                    }
                    push(srv, uid, pid, req, 216, mapOf("current_images" to d.images))
                }
            }
            108, 109, 111 -> {
                val from = if (action == 109) d.redo else d.undo
                if (from.isEmpty()) return reply(action, null, 2001, "nothing to ${if (action == 109) "redo" else "undo"}")
                (if (action == 109) d.undo else d.redo) += d.images
                d.images = from.removeAt(from.size - 1)
                ack()
                pushAt(1, if (action == 111) 217 else 216, mapOf("message_id" to st.id("m"), "current_images" to d.images))
            }
            110 -> {
                // Clears the picture drawn from the given prompt; the last one stays.
                val idx = d.images.indexOfFirst { it["description"] == data.s("text", "prompt", "content") }
                if (idx >= 0 && d.images.size > 1) { d.undo += d.images; d.images = d.images.filterIndexed { i, _ -> i != idx } }
                d.redo.clear()
                ack()
                pushAt(1, 216, mapOf("current_images" to d.images))
            }
            113 -> {
                d.sheet = data.s("question_sheet_id") ?: pid
                d.answers.clear()
                pushAt(1, 222, slot(d, 0))
            }
            114 -> {
                val text = data.s("text") ?: data.list("base_images").size.let { n -> "[$n]" }
                d.baseImages = d.baseImages + data.list("base_images").mapNotNull { srv.gson.map(it) }
                d.answers += text
                pushAt(1, 221, mapOf("content" to "${d.answers.size}/$QUESTIONS · $text"))
                if (d.answers.size < QUESTIONS) pushAt(2, 222, slot(d, d.answers.size))
                else pushAt(2, 223, mapOf("title" to d.answers.first().take(20), "story_summary" to d.answers.joinToString("; "),
                    "content" to d.answers.joinToString("\n"), "example" to d.answers.last()))
            }
            115 -> {
                ack()
                d.text = d.answers.joinToString(", ")
                pushAt(1, 224, mapOf("text" to d.text, "base_images" to d.baseImages,
                    "art_style" to (d.style ?: st.styleList(null)[Math.floorMod(d.text.hashCode(), 6)])))
            }
            511, 512, 513 -> {
                val s = st.styles[data.s("art_style_uid", "style_id")] ?: return reply(504, mapOf("style_id" to data.s("art_style_uid", "style_id")), 2601, "style not found")
                ack()
                if (action == 512) data.list("content", "reference_image_urls").map { it.asString }.takeIf { it.isNotEmpty() }?.let { s.refs = it }
                if (action == 513 && s.images.isNotEmpty()) {
                    s.images = listOf(st.image("${s.id}|cover|${s.gen++}", null, "cover")) + s.images.drop(1)
                    pushAt(1, 502, mapOf("style_id" to s.id, "current_images" to s.images))
                } else srv.later(1) { generateStyle(srv, uid, pid, s) }
            }
            514 -> {
                st.styles[data.s("art_style_uid", "style_id")]?.let { it.gen++ }
                ack()
            }
            else -> ack()
        }
    }

    private fun slot(d: Draft, i: Int): J {
        val h = (d.sheet ?: d.projectId).hashCode() + i * 31
        return mapOf("input_type" to "text", "question" to "${st.word(h)}?", "example" to st.word(h * 7), "total" to QUESTIONS, "index" to i,
            "enable_change" to true, "enable_skip" to (i > 0), "options" to (1..3).map { st.word(h + it) }, "options_expanded" to false)
    }

    private fun phrases(text: String) = text.split(Regex("[,.;!?，。；！？、\\n]+")).map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { listOf(text.trim().ifEmpty { "..." }) }

    /** Pushes plan (203), text (205), count (206), image start/steps/end (207-209) and the status (301/302). */
    private fun generate(d: Draft, req: String, text: String, edit: Boolean) {
        val g = ++d.gen
        val ph = phrases(text)
        val n = if (edit && d.images.isNotEmpty()) d.images.size else ph.size.coerceIn(2, 6)
        val key = d.style?.get("style_id")?.toString() ?: ""
        val images: List<J> = (0 until n).map { i ->
            st.image("$key|$text|$i", ph[i % ph.size], "${i + 1}") + (d.baseImages.getOrNull(i)?.let { mapOf("source_image" to it) } ?: emptyMap<String, Any?>())
        }
        if (edit) { d.undo += d.images; d.redo.clear() }
        d.status = 3
        d.updatedAt = st.now()
        val uid = d.userId
        val pid = d.projectId
        val imgMsg = st.id("m")
        val steps = mutableListOf<Triple<Int, J, String>>(
            Triple(301, emptyMap(), st.id("m")),
            Triple(203, mapOf("title" to ph.first().take(24), "content" to ph.joinToString(" / ")), st.id("m")),
            Triple(205, mapOf("content" to ph.mapIndexed { i, p -> "${i + 1}. $p" }.joinToString("\n")), st.id("m")),
            Triple(206, mapOf("total_images" to n, "count" to n), st.id("m")),
            Triple(207, mapOf("current_images" to emptyList<J>(), "total_images" to n), imgMsg))
        for (i in 0 until n) steps += Triple(208, mapOf("current_images" to images.take(i + 1), "image" to images[i], "index" to i), imgMsg)
        steps += Triple(209, mapOf("current_images" to images, "current_status" to "completed"), imgMsg)
        steps.forEachIndexed { k, (a, body, msgId) -> srv.later(k + 1) { if (d.gen == g) push(srv, uid, pid, req, a, body, msgId) } }
        srv.later(steps.size + 1) {
            if (d.gen != g) return@later
            d.images = images
            d.status = 4
            d.read = false
            d.updatedAt = st.now()
            push(srv, uid, pid, req, 220, mapOf("tts" to st.tts(d)))
            push(srv, uid, pid, req, 302, mapOf("current_images" to images, "feedback_type" to 0, "undo_available" to d.undo.isNotEmpty()))
        }
    }

    companion object {
        const val COST = 10
        const val QUESTIONS = 3

        fun envelope(srv: StubServer, action: Int, pid: String, req: String, data: Any?, err: Int, msg: String?, msgId: String = srv.store.id("m")): J = mapOf(
            "error_code" to err, "error_msg" to (msg ?: ""), "project_id" to pid, "request_id" to req, "response_id" to srv.store.id("rs"),
            "msg_id" to msgId, "category" to 0, "action" to action, "ts" to System.currentTimeMillis(), "data" to (data ?: emptyMap<String, Any>()))

        /** Sends to every connection of the user and keeps creation messages as the project's history. */
        fun push(srv: StubServer, uid: String, pid: String, req: String, action: Int, data: J, msgId: String = srv.store.id("m")) {
            val m = envelope(srv, action, pid, req, data, 0, null, msgId)
            if (action in 200..399) srv.store.drafts[pid]?.messages?.add(m)
            val text = srv.gson.toJson(m)
            srv.sockets.filter { it.userId == uid }.forEach { it.ws?.send(text) }
            srv.log("WS -> $action project=$pid")
        }

        /** Custom style from reference images: name (501), images one by one (502), done (503). */
        fun generateStyle(srv: StubServer, uid: String, pid: String, s: Style) {
            val st = srv.store
            val g = ++s.gen
            val seed = s.refs.joinToString() + s.id
            s.name = listOf("水彩", "油画", "水墨", "蜡笔", "剪纸", "版画")[Math.floorMod(seed.hashCode(), 6)] // within the app's 5-character name limit
            val imgs: List<J> = (0 until 4).map { i ->
                st.image("$seed#$i", null, if (i == 0) "cover" else "$i") + (s.refs.getOrNull(i)?.let { mapOf("source_image" to mapOf("url" to it)) } ?: emptyMap<String, Any?>())
            }
            push(srv, uid, pid, "", 501, mapOf("style_id" to s.id, "title" to s.name, "content" to "${s.name} · ${s.refs.size}", "is_name_safe" to true, "risk_pass" to true))
            for (i in 1..4) srv.later(i) { if (s.gen == g) push(srv, uid, pid, "", 502, mapOf("style_id" to s.id, "current_images" to imgs.take(i))) }
            srv.later(5) {
                if (s.gen != g) return@later
                s.images = imgs
                push(srv, uid, pid, "", 503, mapOf("style_id" to s.id, "current_images" to imgs, "status" to "completed"))
            }
        }
    }
}
