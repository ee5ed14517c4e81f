// Stand-in for the app's backend (part of the replacement server): the REST paths of the app's
// Retrofit interfaces, relative to ServerConfig.HTTP_BASE_PATH, answered from the in-memory Store
// inside the {code, msg, data} envelope. code 0 is success; an unknown or expired Bearer token
// gets HTTP 401 so that the app refreshes it through token_refresh.
package stubserver

import com.google.gson.JsonObject
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class Rest(private val srv: StubServer) {
    private val st get() = srv.store
    private class NeedLogin : Exception()

    private val open = setOf("login", "token_refresh", "send_sms", "check_phone", "check_gt_token", "users/configs/common", "version/upgrade")

    /** The body fields a job is checked by (visibility, music and dubbing, report type), logged for each such request. */
    private val logged = mapOf(
        "POST story/publish" to listOf("project_id", "visible_type"),
        "PUT story/visible" to listOf("story_id", "visible_type"),
        "PUT users/story/drafts/visible" to listOf("project_id", "visible"),
        "PUT users/story/drafts/music" to listOf("project_id", "music_id", "is_enable"),
        "POST dubbing/toggle" to listOf("project_id", "enabled"),
        "POST dubbing/switch_voice_sync" to listOf("project_id", "voice_overrides"),
        "POST story/report" to listOf("story_id", "report_type", "report_user_type"),
        "POST users/reports" to listOf("target_user_id", "report_type"),
        "POST story/comment/report" to listOf("comment_id", "reason", "content"),
    )

    fun handle(m: String, p: String, r: RecordedRequest): MockResponse {
        val raw = r.body.readByteArray()
        val type = r.getHeader("Content-Type") ?: ""
        val j = if (type.startsWith("multipart")) JsonObject() else parse(String(raw))
        logged["$m $p"]?.let { keys -> srv.log("$m $p body: " + keys.joinToString(" ") { "$it=${j.s(it)}" }) }
        val url = r.requestUrl!!
        fun q(k: String) = url.queryParameter(k)?.takeIf { it.isNotEmpty() }
        val token = srv.bearer(r)
        val sess = token?.let { st.sessions[it] }
        if (token != null && (sess == null || sess.expiresAt < System.currentTimeMillis()) && p !in open) {
            return srv.json(401, mapOf("code" to 401, "msg" to "token expired"))
        }
        val me = sess?.takeIf { it.expiresAt >= System.currentTimeMillis() }?.let { st.users[it.userId] }
        fun u(): User = me ?: throw NeedLogin()
        fun page() = (q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        fun size(def: Int = 20) = (q("page_size") ?: q("limit"))?.toIntOrNull()?.coerceIn(1, 100) ?: def
        /** One page (page / page_size, from 1) of [all] under [key], with has_more / has_next. */
        fun paged(key: String, all: List<Any?>, def: Int = 20): J {
            val n = size(def)
            val from = ((page() - 1) * n).coerceAtMost(all.size)
            val more = from + n < all.size
            return mapOf(key to all.subList(from, (from + n).coerceAtMost(all.size)), "has_more" to more, "has_next" to more, "page" to page(), "page_size" to n, "total" to all.size)
        }
        /** One slice from offset cursor of [all] under [key], with the next cursor. */
        fun cursored(key: String, all: List<Any?>, def: Int = 20): J {
            val from = (q("cursor")?.toIntOrNull() ?: 0).coerceIn(0, all.size)
            val to = (from + size(def)).coerceAtMost(all.size)
            return mapOf(key to all.subList(from, to), "cursor" to to, "next_cursor" to to, "has_more" to (to < all.size), "has_next" to (to < all.size), "total" to all.size)
        }
        fun story(id: String?) = id?.let { st.stories[it] }
        fun draft(id: String?): Draft = (id ?: st.id("p")).let { k -> st.drafts.getOrPut(k) { Draft(k, u().id, st.now()) } }
        fun storyList(list: Collection<Story>) = list.filter { st.visible(it, me) }.sortedByDescending { it.createdAt }

        return try {
            when ("$m $p") {
                // ---- start ----
                "GET users/configs/common" -> srv.ok(config())
                "GET version/upgrade" -> srv.ok(mapOf("upgrade_status" to srv.upgradeStatus))
                "POST cold_start/sync", "POST hot_start/sync", "POST push/client_id", "POST track/group_play",
                "POST track/creator_preview_enter", "POST story/share/feedback", "POST project_report" -> srv.ok()
                "POST device_fingerprint" -> srv.ok(mapOf("has_risk" to false))
                "POST promo/resolve" -> srv.ok(mapOf("promo_id" to j.s("promo_code", "code", "promo_id")))

                // ---- login ----
                "POST check_phone" -> checkPhone(j)
                "POST send_sms" -> sendSms(j.s("phone", "phone_number", "mobile"))
                "POST users/delete_account_code" -> sendSms(u().phone)
                "POST check_gt_token" -> j.s("gt_token", "token", "one_key_token", "access_token")?.let { oneTapPhone(it) }
                    ?.let { srv.ok(mapOf("phone" to it.take(3) + "****" + it.takeLast(4))) } ?: srv.fail(2108, "一键登录校验失败")
                "POST login" -> login(j, me, token)
                "POST token_refresh" -> {
                    val uid = j.s("refresh_token")?.let { st.refresh.remove(it) }
                    val user = uid?.let { st.users[it] } ?: return srv.fail(2107, "登录已过期，请重新登录")
                    val (t, rt) = st.newSession(user)
                    srv.ok(mapOf("access_token" to t, "refresh_token" to rt, "user_id" to user.id))
                }
                "DELETE users/account" -> {
                    val user = u()
                    checkCode(user.phone, q("sms_code"))?.let { return it }
                    st.users.remove(user.id)
                    st.stories.values.removeIf { it.userId == user.id }
                    st.sessions.values.removeIf { it.userId == user.id }
                    st.users.values.forEach { it.following -= user.id }
                    // The deleted account's connections close without the sign-in-elsewhere notice (action 900).
                    srv.sockets.filter { it.userId == user.id }.forEach { it.ws?.close(1000, null) }
                    srv.ok()
                }

                // ---- profile and social ----
                "GET users/profile" -> {
                    val target = q("target_user_id")?.let { st.users[it] ?: return srv.fail(2201, "user not found") } ?: u()
                    srv.ok(st.profile(target, me))
                }
                "PUT users/profile" -> {
                    val user = u()
                    j.s("nickname")?.let { user.nickname = it }
                    j.s("avatar")?.let { user.avatar = it }
                    srv.ok()
                }
                "GET users/stories" -> {
                    val target = q("target_user_id")?.let { st.users[it] ?: return srv.fail(2201, "user not found") } ?: u()
                    srv.ok(paged("stories", storyList(st.stories.values.filter { it.userId == target.id }).map { st.story(it, me) }, 12))
                }
                "POST users/follow" -> {
                    val user = u()
                    val target = j.s("target_user_id")?.let { st.users[it] } ?: return srv.fail(2201, "user not found")
                    val action = j.s("follow_action", "action") ?: "follow"
                    when {
                        action.contains("remove") -> target.following -= user.id
                        action.contains("un") || action == "2" -> user.following -= target.id
                        else -> if (user.following.add(target.id)) st.notify(target.id, 1, user.id, null, null)
                    }
                    srv.ok()
                }
                "POST users/recommend/follow" -> {
                    val user = u()
                    j.list("users", "user_ids").mapNotNull { e -> if (e.isJsonObject) e.asJsonObject.s("user_id") else e.asString }
                        .forEach { if (st.users.containsKey(it) && user.following.add(it)) st.notify(it, 1, user.id, null, null) }
                    srv.ok()
                }
                "GET users/follow/list" -> {
                    val target = q("target_user_id")?.let { st.users[it] } ?: u()
                    val all = when (q("relation_type")) {
                        "follower" -> st.followers(target)
                        "friend" -> st.users.values.filter { st.friends(target, it) }
                        else -> target.following.mapNotNull { st.users[it] }
                    }.map { st.brief(it, me) }
                    // The last page's next_cursor is 0: the app reads a cursor of 0 as "no further page".
                    srv.ok(cursored("users", all).let { if (it["has_next"] == true) it else it + ("next_cursor" to 0) })
                }
                "POST users/block" -> {
                    val user = u()
                    val target = j.s("target_user_id") ?: return srv.fail(2201, "user not found")
                    if (j.i("action") == 2) user.blocked -= target else { user.blocked += target; user.following -= target; st.users[target]?.following?.remove(user.id) }
                    srv.ok()
                }
                "GET users/search" -> {
                    val w = (q("words") ?: "").lowercase()
                    val all = st.users.values.filter { !it.guest && it != me && w.isNotEmpty() && (it.nickname.lowercase().contains(w) || it.shortId == w || it.id == w) }
                    val from = q("last_user_id")?.let { id -> all.indexOfFirst { it.id == id } + 1 } ?: 0
                    val list = all.drop(from).take(size())
                    srv.ok(mapOf("users" to list.map { st.brief(it, me) }, "has_more" to (from + list.size < all.size), "total" to all.size, "last_user_id" to list.lastOrNull()?.id))
                }
                "GET users/recommend" -> {
                    // The app asks through its header-less client, so the answer is the same for everyone (the app drops
                    // itself from it): popular creators, followed by more than 3 accounts, most followed first.
                    val list = st.users.values.filter { !it.guest }.map { it to st.followers(it).size }.filter { it.second > 3 }
                        .sortedByDescending { it.second }.map { it.first }.take(6)
                    srv.ok(mapOf("users" to list.map { st.brief(it, me) }))
                }
                "GET users/settings" -> srv.ok(mapOf("smart_recommend" to u().smartRecommend))
                "PUT users/settings" -> { j.b("smart_recommend", "smartRecommend")?.let { u().smartRecommend = it }; srv.ok() }
                "POST users/reports" -> { st.reports += mapOf("user" to u().id, "target_user_id" to j.s("target_user_id"), "type" to j.s("report_type")); srv.ok() }
                "POST feedback/submit" -> { st.reports += mapOf("feedback" to j.s("content"), "user" to me?.id); srv.ok() }
                "GET friends/stories" -> {
                    val user = u()
                    srv.ok(paged("stories", storyList(st.stories.values.filter { s -> st.users[s.userId]?.let { it != user && st.friends(user, it) } == true }).map { st.story(it, me) }) + ("req_id" to st.id("req")))
                }
                "GET friends_page/share/link" -> srv.ok(mapOf("share_url" to "${srv.base}/u/${u().id}", "mini_app_share_url" to "${srv.base}/u/${u().id}?channel=${q("channel") ?: ""}", "title" to u().nickname, "cover_image" to u().avatar,
                    "miniprogram_user_name" to "gh_wxstub"))

                // ---- feed and stories ----
                "GET stories" -> {
                    val all = storyList(st.stories.values).sortedByDescending { it.likes.size * 10 + it.createdAt / 3600 }
                    val from = if (me == null || all.isEmpty()) 0 else me.feedCursor % all.size
                    val list = (all.drop(from) + all.take(from)).take(6)
                    me?.let { it.feedCursor = from + list.size }
                    list.forEach { it.views++ }
                    srv.ok(mapOf("stories" to list.map { st.story(it, me) }, "req_id" to st.id("req"), "is_rec" to true, "has_more" to all.isNotEmpty()))
                }
                "PUT story/like" -> {
                    val user = u()
                    val s = story(j.s("story_id")) ?: return srv.fail(13, "story not found")
                    if (j.b("like") != false) { if (s.likes.add(user.id)) st.notify(s.userId, 2, user.id, s.id, null) } else s.likes -= user.id
                    srv.ok()
                }
                "DELETE story" -> {
                    val s = story(q("story_id"))?.takeIf { it.userId == u().id } ?: return srv.fail(13, "story not found")
                    st.stories.remove(s.id)
                    st.comments.values.removeIf { it.storyId == s.id }
                    srv.ok()
                }
                "PUT story/visible" -> {
                    val v = j.i("visible_type") ?: 0
                    story(j.s("story_id"))?.takeIf { it.userId == u().id }?.visibleType = v
                    j.s("project_id")?.let { st.drafts[it] }?.visibleType = v
                    srv.ok()
                }
                "PUT story/animation/toggle" -> { story(j.s("story_id"))?.takeIf { it.userId == u().id && it.dynamic != 0 }?.let { it.dynamic = if (j.b("enable") ?: (it.dynamic != 1)) 1 else 2 }; srv.ok() }
                "POST story/report" -> {
                    val user = u()
                    j.s("story_id")?.let { user.hidden += it }
                    st.reports += mapOf("user" to user.id, "story_id" to j.s("story_id"), "type" to j.s("report_type"), "user_type" to j.s("report_user_type"), "content" to j.s("content"))
                    srv.ok()
                }
                "GET story/detail" -> story(q("story_id"))?.let { if (st.visible(it, me)) srv.ok(st.story(it, me)) else srv.fail(if (it.visibleType == 2) 2202 else 2201, "story not visible") } ?: srv.fail(13, "story not found")
                "POST story/batch" -> j.list("story_ids").map { it.asString }.let { ids ->
                    srv.ok(mapOf("stories" to ids.mapNotNull { story(it) }.filter { st.visible(it, me) }.associate { it.id to st.story(it, me) },
                        "invalid_story_ids" to ids.filter { story(it) == null }))
                }
                "POST story/share" -> srv.ok(mapOf("share_count" to (story(j.s("story_id"))?.let { ++it.shares } ?: 0)))
                "POST wechat/share" -> srv.ok(mapOf("signature" to st.color(j.s("url") ?: "") + st.id("")))
                "GET story/save_video" -> srv.ok(mapOf("status" to "failed", "video_url" to ""))
                "GET story/share/link" -> {
                    val s = story(q("story_id")) ?: return srv.fail(13, "story not found")
                    srv.ok(mapOf("share_url" to "${srv.base}/s/${s.id}", "title" to s.text, "description" to s.images.firstOrNull()?.get("description"),
                        "cover_image" to s.images.firstOrNull()?.get("url")))
                }
                "GET story/copy" -> {
                    val s = story(q("story_id")) ?: return srv.fail(13, "story not found")
                    srv.ok(mapOf("story_id" to s.id, "template_id" to s.projectId, "question_sheet_id" to q("question_sheet_id"), "copy_type" to 1,
                        "text" to s.text, "base_images" to s.images.take(1), "art_style" to s.style, "story" to st.story(s, me)))
                }
                "GET aggregation" -> {
                    val n = q("id")?.removePrefix("topic_")?.toIntOrNull() ?: 1
                    val all = storyList(st.stories.values.filter { Math.floorMod(it.id.hashCode(), 4) + 1 == n })
                    srv.ok(topic(n) + mapOf("top_stories" to all.take(6).map { st.story(it, me) }, "top_stories_has_more" to (all.size > 6),
                        "top_stories_next_cursor" to all.size.coerceAtMost(6).toString()))
                }
                "GET aggregation/stories" -> {
                    val n = q("id")?.removePrefix("topic_")?.toIntOrNull() ?: 1
                    srv.ok(cursored("stories", storyList(st.stories.values.filter { Math.floorMod(it.id.hashCode(), 4) + 1 == n }).map { st.story(it, me) }))
                }
                "GET topic/list" -> {
                    srv.ok(paged("topics", (1..4).map { n ->
                        topic(n) + mapOf("top_stories" to storyList(st.stories.values.filter { Math.floorMod(it.id.hashCode(), 4) + 1 == n }).take(6).map { st.story(it, me) })
                    }))
                }

                // ---- comments ----
                "GET story/comment/list" -> {
                    val root = q("root_id")
                    val all = st.comments.values.filter { it.storyId == q("story_id") && it.rootId == root && st.users[it.userId]?.let { u -> me == null || u.id !in me.blocked } == true }
                        .sortedBy { if (it.id == q("target_comment_id")) 0 else 1 }.map { st.comment(it, me) }
                    val s = story(q("story_id"))
                    val owner = s?.let { st.users[it.userId] }
                    srv.ok(cursored("comments", all) + ("author_info" to owner?.let { o -> mapOf("user_id" to o.id, "avatar" to o.avatar, "nickname" to o.nickname,
                        "is_self" to (o == me), "created_at" to s.createdAt, "real_art_style" to s.style,
                        "user_input_message" to mapOf("initial_message" to s.text)) }))
                }
                "POST story/comment" -> {
                    val user = u()
                    val s = story(j.s("group_id", "story_id")) ?: return srv.fail(13, "story not found")
                    val text = j.list("content").joinToString("") { if (it.isJsonObject) it.asJsonObject.s("value") ?: "" else it.asString }.ifEmpty { j.s("content") ?: "" }.trim()
                    if (text.isEmpty()) return srv.fail(2302, "empty comment")
                    val parent = j.s("reply_id", "parent_id")?.let { st.comments[it] }
                    val root = j.s("root_id") ?: parent?.let { it.rootId ?: it.id }
                    val c = Comment(st.id("c"), s.id, user.id, text, root, parent?.userId ?: root?.let { st.comments[it]?.userId }, st.now())
                    c.parentId = parent?.id
                    c.clientId = j.s("client_comment_id")
                    st.comments[c.id] = c
                    st.notify(c.replyTo ?: s.userId, 4, user.id, s.id, text)
                    srv.ok(mapOf("comment_id" to c.id, "comment" to st.comment(c, user)))
                }
                "DELETE story/comment" -> {
                    val c = q("comment_id")?.let { st.comments[it] }?.takeIf { it.userId == u().id || st.stories[it.storyId]?.userId == u().id } ?: return srv.fail(2303, "comment not found")
                    st.comments.values.removeIf { it.id == c.id || it.rootId == c.id }
                    srv.ok()
                }
                "PUT story/comment/like" -> {
                    val user = u()
                    val c = j.s("comment_id")?.let { st.comments[it] } ?: return srv.fail(2303, "comment not found")
                    if (j.b("is_liked", "like") != false) { if (c.likes.add(user.id)) st.notify(c.userId, 3, user.id, c.storyId, c.content) } else c.likes -= user.id
                    srv.ok(mapOf("is_liked" to c.likes.contains(user.id), "like_count" to c.likes.size))
                }
                "POST story/comment/report", "POST story/user_input_visible" -> { st.reports += mapOf("user" to u().id, "comment_id" to j.s("comment_id")); srv.ok() }

                // ---- notifications ----
                "GET notifications" -> {
                    val user = u()
                    srv.ok(paged("notifications", st.notes.filter { it.userId == user.id && it.fromId !in user.blocked }.sortedByDescending { it.createdAt }.map { st.note(it, user) }))
                }
                "GET notifications/unread_num" -> {
                    val user = u()
                    srv.ok(mapOf("count" to st.notes.count { it.userId == user.id && !it.read },
                        "unread_completed_draft_count" to st.drafts.values.count { it.userId == user.id && it.status == 4 && !it.read }))
                }
                "POST notifications/read" -> {
                    val user = u()
                    val ids = j.list("notification_ids", "ids").map { it.asString }
                    st.notes.filter { it.userId == user.id && (ids.isEmpty() || it.id in ids) }.forEach { it.read = true }
                    srv.ok()
                }

                // ---- drafts ----
                "GET users/story/drafts" -> {
                    val user = u()
                    srv.ok(paged("drafts", st.drafts.values.filter { it.userId == user.id && it.storyId == null }.sortedByDescending { it.updatedAt }.map { st.draft(it) }))
                }
                "DELETE users/story/drafts" -> { st.drafts[q("project_id")]?.takeIf { it.userId == u().id }?.let { st.drafts.remove(it.projectId) }; srv.ok() }
                "GET users/story/drafts/info" -> st.drafts[q("project_id")]?.let { srv.ok(st.draft(it)) } ?: srv.fail(2401, "draft not found")
                "PUT users/story/drafts/read" -> { st.drafts[j.s("project_id")]?.read = true; srv.ok() }
                "PUT users/story/drafts/visible" -> { st.drafts[j.s("project_id")]?.visibleType = j.i("visible", "visible_type") ?: 0; srv.ok() }
                "POST users/story/drafts/batch" -> srv.ok(mapOf("drafts" to j.list("project_ids").mapNotNull { st.drafts[it.asString] }.associate { it.projectId to st.draft(it) }))
                "GET users/story/drafts/completion_pop_up" -> {
                    val user = u()
                    srv.ok(mapOf("pop_ups" to st.drafts.values.filter { it.userId == user.id && it.status == 4 && !it.popupRead && it.storyId == null }.map {
                        mapOf("project_id" to it.projectId, "cover_image" to it.images.firstOrNull(), "completed_at" to it.updatedAt, "title" to it.text.take(20),
                            "route" to "moment://editor?project_id=${it.projectId}")
                    }))
                }
                "PUT users/story/drafts/completion_pop_up/read" -> {
                    val ids = j.list("project_ids").map { it.asString } + listOfNotNull(j.s("project_id"))
                    st.drafts.values.filter { it.userId == u().id && (ids.isEmpty() || it.projectId in ids) }.forEach { it.popupRead = true }
                    srv.ok()
                }
                "POST users/story/drafts/unlock" -> {
                    val d = (st.drafts[j.s("project_id")] ?: story(j.s("story_id"))?.let { st.drafts[it.projectId] } ?: st.drafts[j.s("story_id")]) ?: return srv.fail(2401, "draft not found")
                    if (!d.unlocked && !st.spend(u(), 20, "unlock")) return srv.fail(2501, "balance ${u().pinecones} < 20")
                    d.unlocked = true
                    srv.ok(mapOf("project" to st.draft(d)))
                }
                "PUT users/story/drafts/revert" -> {
                    val d = draft(j.s("project_id"))
                    j.i("draft_status")?.let { d.status = it }
                    srv.gson.map(j.o("initial_data"))?.let { d.text = it["text"] as? String ?: d.text }
                    srv.ok()
                }
                "GET users/story/drafts/input" -> {
                    val d = st.drafts[q("project_id")]
                    val user = d?.let { st.users[it.userId] }
                    srv.ok(mapOf("user_id" to user?.id, "avatar" to user?.avatar, "nickname" to user?.nickname, "is_self" to (user == me),
                        "created_at" to d?.createdAt, "user_input_message" to mapOf("content" to d?.text, "original_input" to d?.text), "real_art_style" to d?.style))
                }
                "POST users/story/drafts/reactions", "POST story/fallback" -> srv.ok()
                "GET users/story/drafts/music/list" -> {
                    srv.ok(paged("music_list", (1..12).map { n -> mapOf("music_id" to "m$n", "title" to st.word(n * 13) + " " + st.word(n * 7),
                        "audio_url" to "${srv.base}/audio/${200 + n * 40}.wav", "cover_url" to st.img(st.color("m$n"), 96, 96), "music_source" to st.word(n * 3), "duration" to 1000) }))
                }
                "PUT users/story/drafts/music" -> {
                    val music = j.s("music_id", "id")?.takeIf { j.b("is_enable") != false }?.let { mapOf("music_id" to it, "audio_url" to "${srv.base}/audio/${200 + (it.removePrefix("m").toIntOrNull() ?: 1) * 40}.wav") }
                    j.s("project_id")?.let { st.drafts[it] }?.music = music
                    story(j.s("story_id"))?.music = music
                    srv.ok()
                }

                // ---- creation ----
                "POST project/id/generate" -> srv.ok(mapOf("project_id" to draft(null).projectId))
                "POST story/precheck" -> {
                    val d = draft(j.s("project_id"))
                    val text = j.o("data").s("text", "story") ?: ""
                    srv.ok(mapOf("project_id" to d.projectId, "creation" to mapOf("position" to 0, "reception" to true, "user_input" to text, "estimated_time" to 3),
                        "asset_precheck" to mapOf("asset_status" to if (u().pinecones >= 10) 1 else 0)))
                }
                "POST users/risks" -> srv.ok(mapOf("risk_pass" to true))
                "POST story/publish" -> {
                    val user = u()
                    val d = st.drafts[j.s("project_id")]?.takeIf { it.userId == user.id } ?: return srv.fail(2401, "draft not found")
                    val imgs = j.list("images").mapNotNull { srv.gson.map(it) }.ifEmpty { d.images }
                    val s = d.storyId?.let { st.stories[it] } ?: Story(st.id("s"), user.id, d.projectId, imgs, st.now(), d.text.take(40), d.style).also { st.stories[it.id] = it }
                    s.images = imgs
                    s.visibleType = j.i("visible_type") ?: d.visibleType
                    s.music = d.music
                    d.storyId = s.id
                    st.followers(user).forEach { st.notify(it.id, 5, user.id, s.id, s.text) }
                    srv.ok(st.story(s, user))
                }
                "GET project/messages" -> srv.ok(mapOf("messages" to (st.drafts[q("project_id")]?.messages ?: emptyList<J>()), "has_more" to false))
                "GET project/character/detail" -> {
                    val desc = q("character_desc") ?: ""
                    // The last two are drawn in an art style (the role editor lists them as styles, which can be deleted).
                    val imgs = (0 until 4).map { n -> st.image("$desc$n").let { i -> mapOf("image_url" to i["url"], "theme_color" to i["theme_color"], "source" to 20,
                        "art_style" to st.styleList(null)[n].takeIf { n >= 2 }) } }.filter { it["image_url"] !in st.removedImages }
                    srv.ok(mapOf("character" to mapOf("character_desc" to desc, "character_id" to "ch" + Math.floorMod(desc.hashCode(), 100000), "images" to imgs)))
                }
                "POST project/character/save" -> srv.ok()
                "DELETE project/character/image" -> { q("image_url")?.let { st.removedImages += it }; srv.ok() }

                // ---- styles ----
                "GET users/config/style" -> srv.ok(mapOf("art_style_list" to st.styleList(me)))
                "POST style/custom/create" -> {
                    val user = u()
                    val refs = j.list("reference_image_urls").map { it.asString }
                    val s = Style(st.id("cs"), user.id, refs)
                    st.styles[s.id] = s
                    srv.later(1) { WsSession.generateStyle(srv, user.id, j.s("project_id") ?: "", s) }
                    srv.ok(mapOf("style_id" to s.id, "remaining" to 5 - st.styles.values.count { it.userId == user.id }, "expected_image_count" to 4))
                }
                "POST style/custom/complete" -> {
                    val s = st.styles[j.s("style_id")] ?: return srv.fail(2601, "style not found")
                    j.s("style_show_name")?.let { s.name = it }
                    s.done = true
                    srv.ok(styleDetail(s))
                }
                "GET style/detail" -> st.styles[q("style_id")]?.let { srv.ok(styleDetail(it)) }
                    ?: st.styleList(me).firstOrNull { it["style_id"] == q("style_id") }?.let { srv.ok(it + mapOf("cover_image" to (it["preview_images"] as List<*>).first())) }
                    ?: srv.fail(2601, "style not found")
                "POST style/custom/delete" -> { st.styles[j.s("style_id")]?.takeIf { it.userId == u().id }?.let { st.styles.remove(it.id) }; srv.ok() }
                "POST style/custom/rename" -> { st.styles[j.s("style_id")]?.takeIf { it.userId == u().id }?.name = j.s("style_show_name", "name") ?: ""; srv.ok() }

                // ---- templates and question sheets ----
                "GET story/templates" -> {
                    srv.ok(paged("templates", st.stories.values.sortedBy { it.id }.map { template(it) }, 10).let { it + ("next_page" to if (it["has_more"] == true) page() + 1 else null) })
                }
                "GET story/templates/detail" -> st.stories.values.firstOrNull { it.projectId == q("template_id") }?.let { srv.ok(template(it)) } ?: srv.fail(2701, "template not found")
                "POST story/copy/next_question" -> {
                    val i = (j.i("index") ?: 0) + 1
                    // A static sheet only records the answer; a dynamic one asks the next question.
                    if (j.s("question_sheet_id")?.removePrefix("qs_")?.let { st.stories[it] }?.let(::copyType) == 2) srv.ok(mapOf("has_next" to false))
                    else srv.ok(question(j.s("question_sheet_id") ?: "", i))
                }
                "POST story/copy/question_refresh" -> {
                    val sheet = (j.s("question_sheet_id") ?: "") + st.now()
                    srv.ok(mapOf("questions" to (1..3).map { question(sheet, it) }, "question_sheet_id" to j.s("question_sheet_id"), "copy_type" to 2))
                }
                "POST story/copy/question_submit" -> {
                    val d = draft(j.s("project_id"))
                    d.sheet = j.s("question_sheet_id")
                    d.answers.clear()
                    j.list("items", "questions").mapNotNullTo(d.answers) { if (it.isJsonObject) it.asJsonObject.s("answer") else null }
                    d.text = d.answers.joinToString(", ")
                    srv.ok(mapOf("risk_index" to emptyList<Int>()))
                }

                // ---- dubbing and voices ----
                "POST dubbing/toggle" -> {
                    val d = draft(j.s("project_id"))
                    d.dubbing = j.b("enabled") ?: !d.dubbing
                    srv.ok(mapOf("dubbing_enabled" to d.dubbing))
                }
                "POST dubbing/switch_voice_sync" -> {
                    val d = draft(j.s("project_id"))
                    d.voices = srv.gson.map(j.o("voice_overrides"))?.mapValues { it.value.toString() } ?: d.voices
                    srv.ok(st.tts(d) + mapOf("voice_overrides" to d.voices))
                }
                "GET dubbing/voices" -> {
                    val user = u()
                    val all = if (q("tab") == "clone" || q("tab") == "2" || q("tab") == "my") st.voices.values.filter { it.userId == user.id }.map { voice(it) }
                    else (1..10).map { st.sysVoice(it) }
                    srv.ok(paged("list", all))
                }
                "GET dubbing/voice/clone/audio-text" -> srv.ok(mapOf("id" to st.id("at"), "audio_text" to (1..12).joinToString(" ") { st.word(it * st.now().toInt()) }))
                "POST dubbing/voice/clone" -> {
                    val user = u()
                    // The sample is the uploaded object the audio URL names (its path's end), served from this server.
                    val audio = (j.s("audio_url", "url", "file_path") ?: "").let { srv.fileUrl(java.net.URI(it).path ?: it) ?: it }
                    val v = Voice(st.id("cv"), user.id, j.s("name") ?: "voice ${st.voices.size + 1}", audio, st.now())
                    st.voices[v.id] = v
                    srv.ok(mapOf("id" to v.id, "voice_id" to v.id, "status" to "processing"))
                }
                "GET dubbing/voice/clone/status" -> st.voices[q("id")]?.let { srv.ok(mapOf("status" to "success", "voice_id" to it.id, "name" to it.name, "voice" to voice(it))) } ?: srv.fail(2801, "voice not found")
                "POST dubbing/voice/clone/cancel", "DELETE dubbing/voice/clone" -> { st.voices.remove(j.s("id", "voice_id")); srv.ok() }
                "POST dubbing/voice/clone/rename" -> { st.voices[j.s("id", "voice_id")]?.name = j.s("name") ?: ""; srv.ok() }

                // ---- points and recharge ----
                "GET assets/pinecones" -> srv.ok(mapOf("total" to u().pinecones, "balance" to u().pinecones))
                "GET assets/pinecones/records" -> {
                    val tab = q("tab")?.toIntOrNull() ?: 0
                    srv.ok(cursored("records", u().records.asReversed().filter { tab == 0 || (tab == 1) == ((it["amount"] as Int) > 0) }))
                }
                "GET recharge/product/list" -> srv.ok(mapOf("products" to listOf(60, 300, 980).mapIndexed { i, n ->
                    mapOf("product_id" to "pc$n", "id" to "pc$n", "name" to "$n", "amount" to n, "pinecones" to n, "price" to (i * 2 + 1) * 600) }))
                "POST recharge/order/create" -> {
                    val o = mapOf("order_id" to st.id("o"), "product_id" to j.s("product_id"), "status" to "unpaid", "user" to u().id)
                    st.orders[o["order_id"] as String] = o
                    // A WeChat Pay request for the order; the order stays unpaid whatever WeChat answers.
                    val pay = mapOf("appid" to "wxstub", "partnerid" to "1900000000", "prepayid" to "wx" + o["order_id"], "noncestr" to st.id("n"),
                        "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package" to "Sign=WXPay")
                    srv.ok(o + mapOf("pay_params" to pay + ("sign" to pay.toSortedMap().toString().hashCode().toString(16))))
                }
                "POST recharge/deliver" -> srv.fail(2901, "order unpaid")

                // ---- uploads ----
                "GET cloud/sts_token" -> srv.ok(mapOf("access_key_id" to "STS.stub" + st.id(""), "access_key_secret" to st.id("sk"),
                    "security_token" to st.id("tok"), "expiration" to java.time.Instant.now().plusSeconds(3600).toString(),
                    "endpoint" to srv.base, "bucket_name" to "stub-bucket", "region" to "local"))
                "POST oss/sts/upload" -> {
                    val path = j.s("file_path") ?: return srv.fail(3101, "file_path missing")
                    val url = srv.fileUrl(path) ?: return srv.fail(3102, "object not uploaded")
                    srv.ok(mapOf("file_path" to url, "url" to url, "theme_color" to "#" + st.color(url)))
                }
                "POST oss/upload" -> {
                    val boundary = type.substringAfter("boundary=", "").trim('"')
                    var url: String? = null
                    MultipartReader(Buffer().write(raw), boundary).use { mr ->
                        while (true) {
                            val part = mr.nextPart() ?: break
                            val disp = part.headers["Content-Disposition"] ?: ""
                            if (disp.contains("filename=")) {
                                val name = disp.substringAfter("filename=").trim('"').substringAfterLast('/')
                                url = srv.storeFile(name, part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
                            } else part.body.readByteArray()
                        }
                    }
                    url?.let { srv.ok(mapOf("file_path" to it, "url" to it, "theme_color" to "#" + st.color(it))) } ?: srv.fail(3103, "no file part")
                }
                else -> { srv.log("unhandled $m $p"); srv.fail(404, "unknown path $p") }
            }
        } catch (e: NeedLogin) {
            srv.fail(401, "login required")
        }
    }

    private fun checkPhone(j: JsonObject): MockResponse {
        val phone = j.s("phone", "phone_number", "mobile") ?: ""
        if (!Regex("^1\\d{10}$").matches(phone)) return srv.fail(2100, "手机号格式不正确")
        val owner = st.users.values.firstOrNull { it.phone == phone }
        return when ((j.s("source_login_type", "login_type", "login_channel", "type") ?: "").lowercase()) {
            "wx", "wechat", "2" -> if (owner?.wxId != null) srv.fail(2105, "该手机号已绑定其他微信账号") else srv.ok()
            "phone_one_click", "one_click", "3" -> if (owner?.wxId != null) srv.fail(2106, "该手机号已通过其他方式注册") else srv.ok()
            else -> srv.ok()
        }
    }

    private fun sendSms(phone: String?): MockResponse {
        if (phone == null || !Regex("^1\\d{10}$").matches(phone)) return srv.fail(2100, "手机号格式不正确")
        val code = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
        st.sms[phone] = code to System.currentTimeMillis() + 5 * 60_000
        srv.log("SMS code for $phone: $code")
        return srv.ok(mapOf("success" to true))
    }

    /** null when the code is right; 2101 wrong code, 2102 expired or never sent. */
    private fun checkCode(phone: String?, code: String?): MockResponse? {
        val sent = phone?.let { st.sms[it] } ?: return srv.fail(2102, "验证码已失效，请重新获取")
        if (sent.second < System.currentTimeMillis()) return srv.fail(2102, "验证码已失效，请重新获取")
        if (sent.first != code) return srv.fail(2101, "验证码错误")
        st.sms.remove(phone)
        return null
    }

    /** The phone number a carrier one-tap token stands for: the one-tap SDK's token names its SIM's number ("gy-PHONE"). */
    private fun oneTapPhone(token: String): String =
        token.removePrefix("gy-").takeIf { Regex("^1\\d{10}$").matches(it) } ?: ("139" + String.format("%08d", Math.floorMod(token.hashCode(), 100000000)))

    private fun login(j: JsonObject, me: User?, token: String?): MockResponse {
        val phone = j.s("phone_number", "phone", "mobile")
        val code = j.s("sms_code", "code", "verify_code", "verification_code")
        val auth = j.s("auth_code", "wx_code")
        val oneTap = j.s("gt_token", "one_key_token", "token")
        val user: User = when {
            code != null -> {
                checkCode(phone, code)?.let { return it }
                val u = st.users.values.firstOrNull { it.phone == phone } ?: me?.takeIf { it.guest }?.also { it.phone = phone; it.guest = false } ?: st.newUser(phone, false)
                if (auth != null) u.wxId = "wx" + auth.hashCode()
                u
            }
            auth != null -> st.users.values.firstOrNull { it.wxId == "wx" + auth.hashCode() } ?: return srv.fail(2103, "请绑定手机号")
            oneTap != null -> {
                val p = oneTapPhone(oneTap)
                st.users.values.firstOrNull { it.phone == p } ?: st.newUser(p, false)
            }
            else -> st.newUser(null, true)
        }
        val guest = user.phone == null
        val (t, rt) = st.newSession(user)
        // Signing in elsewhere closes the user's other connections (action 900), not the caller's own.
        srv.sockets.filter { it.userId == user.id && it.token != token }.forEach { it.kick() }
        return srv.ok(mapOf("user_id" to user.id, "access_token" to t, "refresh_token" to rt, "phone_number" to user.phone, "union_id" to user.wxId,
            "user_info" to if (guest) null else mapOf("user_group" to "normal", "created_at" to user.createdAt)))
    }

    private fun config(): J = mapOf(
        "login_config" to mapOf("android_requires_login" to srv.requireLogin),
        "ui" to mapOf("music_enabled" to true, "use_creator_page_type" to 0, "ugc_music_upload_entrance_enabled" to true,
            "share_channel_order" to listOf("wechat", "moments", "qq", "weibo", "rednote", "douyin")),
        "dubbing" to mapOf("feature_enabled" to true, "play_rate" to 1.0, "tabs" to listOf("system", "clone")),
        "comment_config" to mapOf("max_length" to 200),
        "report_choices" to listOf(reason("色情低俗", "porn"), reason("虚假谣言", "fake_rumor"), reason("侵犯版权", "copyright_infringement", true)),
        "report_user_choices" to listOf(reason("冒充他人", "impersonation"), reason("骚扰他人", "harassment"), reason("侵犯权益", "rights_infringement", true)),
        "report_comment_choices" to listOf(reason("色情低俗", "porn"), reason("网络暴力", "cyber_violence"), reason("侵犯权益", "rights_infringement", true)),
        "project_config" to mapOf("completion_push_display_duration" to 6),
        "feedback" to mapOf("business_qr" to st.img(st.color("business"), 240, 240), "join_us_qr" to st.img(st.color("join"), 240, 240)),
        "oss" to mapOf("file_path_prefix" to "uploads", "bucket_name" to "stub-bucket", "endpoint" to srv.base, "region" to "local"),
        "notification_permission_config" to mapOf("days_limit" to 7, "max_times_in_days" to 3, "hours_limit" to 1, "max_times_in_hours" to 1),
        "art_style_list" to st.styleList(null),
    )

    private fun reason(desc: String, type: String, email: Boolean = false): J = mapOf("report_desc" to desc, "report_type" to type, "requires_email" to email)

    private fun topic(n: Int): J {
        val cover = st.stories.values.firstOrNull { Math.floorMod(it.id.hashCode(), 4) + 1 == n }?.images?.firstOrNull()
        return mapOf("id" to "topic_$n", "topic_id" to "topic_$n", "type" to "topic", "name" to "#" + st.word(n * 17), "title" to "#" + st.word(n * 17),
            "cover_image" to cover, "cover_url" to cover?.get("url"), "icon_url" to cover?.get("url"), "story_count" to st.stories.values.count { Math.floorMod(it.id.hashCode(), 4) + 1 == n },
            "tag" to if (n == 1) "热门" else null)
    }

    /** A story's template; the cover and images are URLs and the prompt is the story's text (what its creator typed). One
     *  plain template in eight (id % 8 == 5) needs the user's photo in place of its creator's face (required_avatars). */
    private fun template(s: Story): J = mapOf("template_id" to s.projectId, "id" to s.projectId, "title" to s.text, "cover_image" to s.images.firstOrNull()?.get("url"),
        "prompt" to s.text, "required_avatars" to if (s.id.filter(Char::isDigit).toLong() % 8 == 5L) listOfNotNull(st.users[s.userId]?.avatar) else null,
        "images" to s.images.map { it["url"] }, "story_id" to s.id, "art_style" to s.style, "creation_source" to "meme", "copy_data" to mapOf("copy_type" to copyType(s), "template_id" to s.projectId,
            "question_sheet_id" to "qs_${s.id}", "title" to s.text, "questions" to (1..3).map { question("qs_${s.id}", it) }, "chat_question_enable" to (copyType(s) == 3)))

    /** Every fourth story's template is a static question sheet (copy_type 2), the next fourth a dynamic one (3, asked in the question chat), the rest plain (1). */
    private fun copyType(s: Story): Int = when (s.id.filter(Char::isDigit).toLong() % 8) { 3L -> 2; 7L -> 3; else -> 1 }

    private fun question(sheet: String, i: Int): J = mapOf("index" to i, "type" to 1, "content" to "${st.word(sheet.hashCode() + i)}?",
        "required" to (i == 1), "has_next" to (i < 3), "example" to st.word(sheet.hashCode() * 3 + i))

    private fun voice(v: Voice): J = mapOf("id" to v.id, "voice_id" to v.id, "name" to v.name, "audio_sample_url" to v.sample.ifEmpty { "${srv.base}/audio/330.wav" },
        "is_cloned" to true, "created_at" to v.createdAt)

    private fun styleDetail(s: Style): J = mapOf("style_id" to s.id, "style_show_name" to s.name, "style_icon" to s.images.firstOrNull()?.get("url"),
        "cover_image" to s.images.firstOrNull(), "preview_images" to s.images.drop(1), "is_added" to s.done, "usage_count" to 0,
        "creator" to st.users[s.userId]?.let { mapOf("user_id" to it.id, "nickname" to it.nickname, "avatar" to it.avatar) })
}
