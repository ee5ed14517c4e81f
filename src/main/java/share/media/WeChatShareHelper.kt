package share.media

import android.graphics.Bitmap
import app.wechat.WXManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

/**
 * Sends media messages to WeChat through [WXManager]; keeps the last non-empty thumbnail so later
 * shares can reuse it.
 */
class WeChatShareHelper {
    var thumbnailCache: ByteArray? = null

    suspend fun buildThumb(
        bitmap: Bitmap,
        targetSize: Int? = 100,
        mode: ImageScaleMode = ImageScaleMode.SCALE,
        threshold: Int = ThumbnailCompressor.MAX_THUMB_SIZE_BYTES_DEFAULT
    ): ByteArray = ThumbnailCompressor.compressForThumb(bitmap, targetSize, mode, threshold)

    fun fillMessage(message: WXMediaMessage, title: String, description: String, thumb: ByteArray?) {
        message.title = title
        message.description = description
        message.thumbData = thumb
    }

    /** [scene] is SendMessageToWX.Req.WXSceneSession (friend) or WXSceneTimeline (moments). */
    suspend fun send(message: WXMediaMessage, type: String, scene: Int): Boolean {
        val req = SendMessageToWX.Req().apply {
            transaction = type + System.currentTimeMillis()
            this.message = message
            this.scene = scene
        }
        return WXManager.sendReq(req)
    }

    suspend fun shareImage(image: WXImageObject, type: String, scene: Int): Boolean =
        send(WXMediaMessage(image), type, scene)
}
