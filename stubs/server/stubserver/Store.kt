// Stand-in for the app's backend (part of the replacement server): the in-memory state it keeps
// (users, sessions, stories, comments, follows, notifications, drafts, styles, voices, points) and
// the JSON views of it in the shapes the app's beans read.
package stubserver

import kotlin.random.Random

typealias J = Map<String, Any?>

class User(val id: String, var phone: String?, var nickname: String, var avatar: String, val createdAt: Long, var guest: Boolean) {
    val shortId = (id.toLong() * 7 + 100000).toString()
    val following = linkedSetOf<String>()
    val blocked = linkedSetOf<String>()
    val hidden = mutableSetOf<String>()
    val records = mutableListOf<J>()
    var wxId: String? = null
    var pinecones = 200
    var smartRecommend = true
    var feedCursor = 0
    var lastRead = 0L
}

class Story(val id: String, val userId: String, val projectId: String, var images: List<J>, val createdAt: Long, val text: String, val style: J?) {
    val likes = linkedSetOf<String>()
    var visibleType = 0
    var shares = 0
    var views = 0
    var dynamic = 0 // dynamic_status: 0 no live photo, 1 its animation on, 2 off
    var music: J? = null
    var dubbed = false
}

class Comment(val id: String, val storyId: String, val userId: String, val content: String, val rootId: String?, val replyTo: String?, val createdAt: Long) {
    val likes = linkedSetOf<String>()
    var parentId: String? = null
    var clientId: String? = null
}

class Note(val id: String, val userId: String, val type: Int, val fromId: String, val storyId: String?, val content: String?, val createdAt: Long) {
    var read = false
}

class Draft(val projectId: String, val userId: String, val createdAt: Long) {
    var text = ""
    var baseImages: List<J> = emptyList()
    var images: List<J> = emptyList()
    var status = 1
    var updatedAt = createdAt
    var read = false
    var popupRead = false
    var style: J? = null
    var music: J? = null
    var visibleType = 0
    var dubbing = false
    var voices: Map<String, String> = emptyMap()
    var unlocked = true
    var storyId: String? = null
    val undo = mutableListOf<List<J>>()
    val redo = mutableListOf<List<J>>()
    val messages = mutableListOf<J>()
    val answers = mutableListOf<String>()
    var sheet: String? = null
    var gen = 0
}

class Style(val id: String, val userId: String, var refs: List<String>) {
    var name = ""
    var gen = 0
    var images: List<J> = emptyList()
    var done = false
}

class Voice(val id: String, val userId: String, var name: String, val sample: String, val createdAt: Long)

class Session(val userId: String, var expiresAt: Long)

/** All state; every access goes through [StubServer], which serialises on this object. */
class Store(val base: () -> String) {
    private var seq = 1000L
    fun id(prefix: String) = prefix + (++seq)
    fun now() = System.currentTimeMillis() / 1000

    val users = linkedMapOf<String, User>()
    val sessions = hashMapOf<String, Session>()
    val refresh = hashMapOf<String, String>()
    val sms = hashMapOf<String, Pair<String, Long>>()
    val stories = linkedMapOf<String, Story>()
    val comments = linkedMapOf<String, Comment>()
    val notes = mutableListOf<Note>()
    val drafts = linkedMapOf<String, Draft>()
    val styles = linkedMapOf<String, Style>()
    val voices = linkedMapOf<String, Voice>()
    val files = hashMapOf<String, Pair<String, ByteArray>>()
    val reports = mutableListOf<J>()
    val orders = linkedMapOf<String, J>()
    val removedImages = mutableSetOf<String>() // character images deleted from their roles

    // ---- generated names and colours (seed data comes from these, not from fixed texts) ----
    private val syl = listOf("lu", "mi", "ka", "ren", "so", "ta", "yu", "no", "ha", "ri", "shi", "ao", "fen", "qi", "lan")
    private val words = listOf("moon", "river", "lantern", "fox", "garden", "harbor", "comet", "maple", "tide", "cloud", "meadow", "pine")
    fun word(h: Int) = words[Math.floorMod(h, words.size)]
    fun name(r: Random) = (1..2 + r.nextInt(2)).joinToString("") { syl[r.nextInt(syl.size)] }.replaceFirstChar { it.uppercase() }
    // Seeds that differ only in their last character (pages of one story) still get far-apart colours.
    fun color(seed: String) = String.format("%06x", (seed.hashCode() * -0x61c88647) ushr 8)
    fun img(hex: String, w: Int = 270, h: Int = 480) = "${base()}/img/$hex.png?w=$w&h=$h"
    fun image(seed: String, desc: String? = null, name: String? = null, ai: Boolean = true): J {
        val c = color(seed)
        return mapOf("url" to img(c), "width" to 270, "height" to 480, "theme_color" to "#$c", "description" to desc,
            "name" to name, "ai_generated" to ai, "version" to 1, "stay_duration" to 3000)
    }

    fun newUser(phone: String?, guest: Boolean): User {
        val id = (users.size + 10001L).toString()
        val r = Random(id.hashCode() + (phone?.hashCode() ?: 0))
        return User(id, phone, name(r), img(color("avatar$id$phone"), 96, 96), now(), guest).also { users[id] = it }
    }

    fun newSession(u: User): Pair<String, String> {
        val t = "at_" + java.util.UUID.randomUUID().toString().replace("-", "")
        val rt = "rt_" + java.util.UUID.randomUUID().toString().replace("-", "")
        sessions[t] = Session(u.id, System.currentTimeMillis() + 2 * 3600_000)
        refresh[rt] = u.id
        return t to rt
    }

    fun styleList(u: User?): List<J> {
        val builtin = (1..6).map { i ->
            val n = word(i * 31)
            mapOf("style_id" to "style_$i", "style_show_name" to n.replaceFirstChar { it.uppercase() }, "style_name" to n,
                "style_icon" to img(color("style_$i"), 96, 96), "preview_images" to listOf(image("style_$i")), "source_type" to 0)
        }
        val own = styles.values.filter { it.done && it.userId == u?.id }.map { styleItem(it) }
        return own + builtin
    }

    fun styleItem(s: Style): J = mapOf("style_id" to s.id, "style_show_name" to s.name, "style_name" to s.name,
        "style_icon" to (s.images.firstOrNull()?.get("url")), "preview_images" to s.images, "source_type" to 1,
        "creator_user_id" to s.userId, "creator_nickname" to users[s.userId]?.nickname)

    fun seed() {
        val r = Random(7)
        val seeded = (1..5).map { newUser("1380000000$it", false) }
        seeded.forEachIndexed { i, u ->
            seeded.filter { it != u && (it.id.toLong() + i) % 2 == 0L }.forEach { u.following += it.id }
            repeat(2 + i % 2) { k ->
                val topic = word(r.nextInt())
                val pages = (0 until 3 + r.nextInt(2)).map { p -> image("${u.id}-$k-$p", "$topic ${p + 1}") }
                val s = Story(id("s"), u.id, id("p"), pages, now() - r.nextInt(86400 * 7), "${u.nickname} $topic", styleList(null)[k % 6])
                seeded.filter { r.nextBoolean() }.forEach { s.likes += it.id }
                s.views = 10 + r.nextInt(500)
                s.dubbed = k == 0
                s.dynamic = k % 2
                s.music = mapOf("music_id" to "m${k + 1}", "title" to word(k * 13), "audio_url" to "${base()}/audio/${200 + (k + 1) * 40}.wav")
                stories[s.id] = s
            }
        }
        stories.values.toList().forEachIndexed { i, s ->
            val a = seeded[(i + 1) % seeded.size]
            val cid = id("c")
            comments[cid] = Comment(cid, s.id, a.id, word(i) + " " + word(i * 3), null, null, s.createdAt + 60)
        }
        // Unpublished finished drafts of each account (its draft box), with their pictures.
        seeded.forEach { u ->
            repeat(3) { k ->
                val topic = word((u.id + k).hashCode())
                Draft(id("p"), u.id, now() - 3600L * (k + 1)).also { drafts[it.projectId] = it }.apply {
                    text = "${u.nickname} $topic"; status = 4; unlocked = k != 1
                    images = (0 until 3).map { p -> image("${u.id}-d$k-$p", "$topic ${p + 1}") }
                }
            }
            // The opening balance, as an income record.
            u.records += mapOf("id" to id("r"), "amount" to u.pinecones, "title" to "新用户奖励", "created_at" to u.createdAt, "balance" to u.pinecones)
        }
        // The second account has cloned its voice once.
        id("cv").let { voices[it] = Voice(it, seeded[1].id, "我的声音", "", now()) }
    }

    // ---- views ----
    fun brief(u: User, me: User?): J = mapOf("user_id" to u.id, "short_id" to u.shortId, "nickname" to u.nickname,
        "avatar" to u.avatar, "avatar_url" to u.avatar, "is_following" to (me?.following?.contains(u.id) == true),
        "is_follower" to u.following.contains(me?.id), "is_friend" to (me != null && friends(me, u)),
        "follower_count" to followers(u).size, "created_at" to u.createdAt)

    fun friends(a: User, b: User) = a.following.contains(b.id) && b.following.contains(a.id)
    fun followers(u: User) = users.values.filter { it.following.contains(u.id) }

    fun profile(u: User, me: User?): J {
        val ds = drafts.values.filter { it.userId == u.id && it.storyId == null }
        return brief(u, me) + mapOf("following_count" to u.following.size, "friend_count" to users.values.count { friends(u, it) },
            "draft" to if (me == u) mapOf("count" to ds.size, "first" to ds.maxByOrNull { it.updatedAt }?.let { draft(it) }) else null,
            "own_story" to stories.values.filter { it.userId == u.id && visible(it, me) }.maxByOrNull { it.createdAt }?.let { story(it, me) },
            "is_published" to stories.values.any { it.userId == u.id },
            "is_story_banned" to false, "is_blocking" to (me?.blocked?.contains(u.id) == true), "is_blocked" to u.blocked.contains(me?.id))
    }

    fun story(s: Story, me: User?): J {
        val u = users[s.userId]!!
        return mapOf("story_id" to s.id, "creator" to brief(u, me), "created_at" to s.createdAt, "project_id" to s.projectId,
            "project_type" to 0, "images" to s.images, "likes" to s.likes.size, "shares" to s.shares,
            "comments" to comments.values.count { it.storyId == s.id }, "views" to s.views, "liked" to s.likes.contains(me?.id),
            "review_status" to 2, "art_style" to s.style, "image_count" to s.images.size, "music" to s.music,
            "visible_type" to s.visibleType, "dynamic_status" to s.dynamic, "title" to s.text,
            "copy_data" to mapOf("copy_type" to 1, "template_id" to s.projectId, "title" to s.text),
            "dubbing" to if (!s.dubbed) null else mapOf("dubbing_enabled" to true, "dialogues" to s.images.mapIndexed { p, img ->
                mapOf("page_index" to p, "order" to 0, "speaker" to u.nickname, "text" to img["description"], "voice_id" to "voice_1",
                    "audio_url" to "${base()}/audio/${300 + p * 50}.wav", "audio_status" to "success", "duration_ms" to 300 + p * 50) }))
    }

    fun visible(s: Story, me: User?): Boolean {
        val owner = users[s.userId] ?: return false
        if (me == null) return s.visibleType != 2
        if (me.blocked.contains(owner.id) || owner.blocked.contains(me.id) || me.hidden.contains(s.id)) return false
        return s.userId == me.id || s.visibleType != 2 || friends(me, owner)
    }

    fun comment(c: Comment, me: User?): J {
        val u = users[c.userId]
        val replies = comments.values.filter { it.rootId == c.id }
        return mapOf("comment_id" to c.id, "client_comment_id" to c.clientId, "content" to listOf(mapOf("type" to "text", "value" to c.content)),
            "root_id" to c.rootId, "parent_id" to c.parentId, "author" to u?.let { brief(it, me) }, "reply_to_user" to c.replyTo?.let { users[it] }?.let { brief(it, me) },
            "created_at" to c.createdAt, "like_count" to c.likes.size, "is_liked" to c.likes.contains(me?.id), "status" to "normal",
            "reply_count" to replies.size, "is_self" to (c.userId == me?.id), "is_author" to (stories[c.storyId]?.userId == c.userId))
    }

    fun note(n: Note, me: User): J {
        val from = users[n.fromId]
        val s = n.storyId?.let { stories[it] }
        return mapOf("notification_id" to n.id, "type" to n.type, "title" to from?.nickname, "content" to (n.content ?: when (n.type) { 1 -> "关注了你"; 2 -> "赞了你的故事"; else -> null }),
            "avatar_url" to from?.avatar, "image_url" to s?.images?.firstOrNull()?.get("url"), "created_ts" to n.createdAt,
            "is_read" to n.read, "target_user_id" to n.fromId, "story_id" to n.storyId,
            "is_following" to me.following.contains(n.fromId))
    }

    fun draft(d: Draft): J = mapOf("project_id" to d.projectId, "initial_data" to mapOf("text" to d.text, "base_images" to d.baseImages,
        "art_style" to d.style, "project_type" to 0), "draft_status" to d.status,
        // A locked draft's pictures come blurred, with the unlock price (20) spread over their costs.
        "current_images" to if (d.unlocked) d.images else d.images.mapIndexed { i, img -> img + mapOf("is_blur" to true, "cost" to 20 / d.images.size + if (i == 0) 20 % d.images.size else 0) },
        "created_at" to d.createdAt, "updated_at" to d.updatedAt, "read" to d.read, "queue_position" to 0,
        "redrawing_count" to 0, "music" to d.music, "visible_type" to d.visibleType, "question_sheet_id" to d.sheet,
        "dubbing" to mapOf("dubbing_enabled" to d.dubbing, "voice_overrides" to d.voices), "is_locked" to !d.unlocked)

    /** A system voice of GET dubbing/voices (v1-v10). */
    fun sysVoice(n: Int): J = mapOf("id" to "v$n", "voice_id" to "v$n", "name" to word(n * 5).replaceFirstChar { it.uppercase() },
        "gender" to if (n % 2 == 0) "female" else "male", "audio_sample_url" to "${base()}/audio/${180 + n * 30}.wav", "is_cloned" to false)

    /** The draft's dubbing (WS 220, switch_voice_sync): a narrator and a role per named base image, each with its voice. */
    fun tts(d: Draft): J {
        val names = listOf("旁白") + d.baseImages.mapNotNull { it["name"]?.toString() }
        val chars = names.mapIndexed { i, n ->
            val v = d.voices[n] ?: "v${i % 10 + 1}"
            mapOf("name" to n, "is_narrator" to (i == 0), "voice" to (voices[v]?.let { mapOf("id" to it.id, "voice_id" to it.id, "name" to it.name) }
                ?: sysVoice(v.drop(1).toIntOrNull() ?: 1)))
        }
        return mapOf("dubbing_enabled" to d.dubbing, "characters" to chars, "voice_id_list" to chars.joinToString(",") { (it["voice"] as J)["voice_id"].toString() },
            "dialogues" to d.images.mapIndexed { p, img -> mapOf("page_index" to p, "order" to 0, "speaker" to names[0], "text" to img["description"],
                "voice_id" to d.voices[names[0]], "audio_url" to "${base()}/audio/${300 + p * 50}.wav", "audio_status" to "success", "duration_ms" to 300 + p * 50) })
    }

    fun notify(to: String, type: Int, from: String, storyId: String?, content: String?) {
        if (to != from) notes += Note(id("n"), to, type, from, storyId, content, now())
    }

    fun spend(u: User, amount: Int, reason: String): Boolean {
        if (u.pinecones < amount) return false
        u.pinecones -= amount
        u.records += mapOf("id" to id("r"), "amount" to -amount, "title" to reason, "created_at" to now(), "balance" to u.pinecones)
        return true
    }
}
