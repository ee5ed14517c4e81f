package share

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import share.media.WeChatShareHelper
import share.media.WebpageShareJob

/** Link shares to WeChat. */
object WXUtil {
    /** Sends [url] as a web page card through [WebpageShareJob]; true when the SDK's sendReq handed it to WeChat. */
    suspend fun shareWebPage(
        url: String,
        title: String,
        description: String,
        scene: Int = SendMessageToWX.Req.WXSceneSession
    ): Boolean {
        return WebpageShareJob(null, WeChatShareHelper(), scene, url, title, description).run()
    }
}
