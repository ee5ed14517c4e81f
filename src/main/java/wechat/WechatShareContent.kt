package wechat

import android.graphics.Bitmap
import share.media.WeChatShareHelper

/** One WeChat share's content: its thumbnail bytes and the signature the server gives for it. */
class WechatShareContent {
    var thumbData: ByteArray? = null
    var signature: String? = null

    /** The thumbnail of [bitmap], compressed under WeChat's size limit. */
    suspend fun buildThumb(bitmap: Bitmap): ByteArray = WeChatShareHelper().buildThumb(bitmap)
}
