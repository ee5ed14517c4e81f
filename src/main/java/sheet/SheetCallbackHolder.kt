package sheet

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.qq.QQManager
import com.tencent.connect.share.QzoneShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.ArrayList

/**
 * A QQ Zone share from the share sheet: [config] takes what runs when the share ends (done, failed
 * or cancelled) and, in its block, the share's contents through [setShareInfo].
 */
class SheetCallbackHolder(private val lifecycleOwner: LifecycleOwner, private val activity: Activity) {
    private var callback: (() -> Unit)? = null

    fun config(callback: () -> Unit, block: SheetCallbackHolder.() -> Unit) {
        this.callback = callback
        block()
    }

    /** Shares a link with its title, text and pictures to QQ Zone. */
    fun setShareInfo(titleText: String, descText: String?, url: String, imageUrl: List<String>?) {
        val tencent = QQManager.instance.initialize(lifecycleOwner) ?: return
        val params = Bundle().apply {
            putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
            putString(QzoneShare.SHARE_TO_QQ_TITLE, titleText)
            putString(QzoneShare.SHARE_TO_QQ_SUMMARY, descText)
            putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url)
            imageUrl?.let { putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, ArrayList(it)) }
        }
        tencent.shareToQzone(activity, params, object : IUiListener {
            override fun onComplete(response: Any?) { callback?.invoke() }
            override fun onError(error: UiError?) { callback?.invoke() }
            override fun onCancel() { callback?.invoke() }
        })
    }
}
