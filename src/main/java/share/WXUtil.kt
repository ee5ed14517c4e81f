package share

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import share.media.WeChatShareHelper

/** Link shares to WeChat. */
object WXUtil {
    suspend fun shareWebPage(
        url: String,
        title: String,
        description: String,
        scene: Int = SendMessageToWX.Req.WXSceneSession
    ): Boolean {
        val helper = WeChatShareHelper()
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        helper.fillMessage(message, title, description, null)
        return helper.send(message, "webpage", scene)
    }
}
