/*
 * Turns a JS share request into a ComposerState, opens the native share panel through the injected
 * showShare function, and answers JS once the panel reports a result. A request that has a
 * "default" object may also carry per-channel overrides in "channelConfigs", each parsed by
 * parseShareContent. Without "default", the flat url, title, description and imageUrl fields build
 * a single link share. The reply is sent only from the completion lambda, through the companion's
 * handleShareResult.
 */
package app.bridge2

import app.response.JsCallback
import org.json.JSONObject
import app.response.JsMessage
import app.response.ResponseHost
import share.ComposerState
import share.ShareContent

/**
 * 分享请求处理器
 *
 * 接收前端 bridge 的分享请求，触发原生分享面板
 * 支持链接（默认）、图片、小程序三种分享类型
 */
class ShareHandler(
    private val showShare: (ComposerState, (Boolean) -> Unit) -> Unit
) : ResponseHost {

    override fun getTag(): String = "share"

    override fun handle(message: JsMessage, callback: JsCallback) {
        val params = message.params

        // Channels stay null when "channels" is absent; otherwise each entry is read as a string,
        // so ["wechat", 3] becomes ["wechat", "3"].
        val channels = params.optJSONArray("channels")?.let { arr ->
            (0 until arr.length()).mapNotNull { arr.optString(it) }
        }

        val composerState: ComposerState = if (params.has("default")) {
            // getJSONObject throws if "default" is not an object; the exception then leaves handle
            // before showShare runs, so no reply is sent.
            val defaultJson = params.getJSONObject("default")
            val defaultContent = parseShareContent(defaultJson)
            val channelConfigsJson = params.optJSONObject("channelConfigs")
            val channelConfigs = if (channelConfigsJson != null) {
                val map = mutableMapOf<String, ShareContent>()
                channelConfigsJson.keys().forEach { key ->
                    val configJson = channelConfigsJson.getJSONObject(key)
                    map[key] = parseShareContent(configJson)
                }
                map
            } else null
            ComposerState(
                channels = channels,
                mainContent = defaultContent,
                channelSpecificContents = channelConfigs
            )
        } else {
            // Empty strings become null, so {"url": ""} yields a LinkContent whose url is null.
            val url = params.optString("url").takeIf { it.isNotEmpty() }
            val title = params.optString("title").takeIf { it.isNotEmpty() }
            val description = params.optString("description").takeIf { it.isNotEmpty() }
            val imageUrl = params.optString("imageUrl").takeIf { it.isNotEmpty() }
            ComposerState(
                channels = channels,
                mainContent = ShareContent.LinkContent(url, title, description, imageUrl),
                channelSpecificContents = null
            )
        }

        // handle itself sends no reply; each time showShare calls this lambda, one {success}
        // object goes back to JS.
        showShare(composerState) { success -> handleShareResult(callback, success) }
    }

    private fun parseShareContent(json: JSONObject): ShareContent {
        // A missing or unrecognised type falls through to a link share; for example, "video"
        // builds a LinkContent.
        val type = json.optString("type", "link")
        return when (type) {
            "image" -> {
                val imageUrlsArray = json.optJSONArray("imageUrls")
                val imageUrls = if (imageUrlsArray != null) {
                    (0 until imageUrlsArray.length()).mapNotNull { imageUrlsArray.optString(it) }
                } else {
                    emptyList()
                }
                ShareContent.ImageContent(imageUrls = imageUrls)
            }
            "miniprogram" -> {
                // webpageUrl, userName and path keep empty strings when absent, while title,
                // description and imageUrl become null.
                ShareContent.MiniProgramContent(
                    webpageUrl = json.optString("webpageUrl"),
                    userName = json.optString("userName"),
                    path = json.optString("path"),
                    title = json.optString("title").takeIf { it.isNotEmpty() },
                    description = json.optString("description").takeIf { it.isNotEmpty() },
                    imageUrl = json.optString("imageUrl").takeIf { it.isNotEmpty() }
                )
            }
            else -> {
                ShareContent.LinkContent(
                    url = json.optString("url").takeIf { it.isNotEmpty() },
                    title = json.optString("title").takeIf { it.isNotEmpty() },
                    description = json.optString("description").takeIf { it.isNotEmpty() },
                    imageUrl = json.optString("imageUrl").takeIf { it.isNotEmpty() }
                )
            }
        }
    }

    companion object {
        /** Answers JS with {success: true|false}; a null flag counts as false. */
        @JvmStatic fun handleShareResult(callback: JsCallback, success: Boolean?): Any {
            // A null flag is mapped to false before delegating, and Unit is returned as the Any
            // result.
            handleShareResult(callback, success == true)
            return Unit
        }

        /**
         * Wraps the flag in a {"success": true|false} JSON object and responds with it.
         */
        private fun handleShareResult(callback: JsCallback, success: Boolean) {
            val responseData = JSONObject().apply {
                put("success", success)
            }
            callback.respond(responseData)
        }
    }
}
