package app.share2

import android.graphics.Bitmap
import share.media.ShareOps

/** Shares a web page link through the given [ShareOps]. */
object ShareLinkBuilder {
    @JvmStatic
    fun onShareWebPage(shareUrl: String, applicationId: String, title: String, bitmap: Bitmap?, shareOps: ShareOps) {
        shareOps.shareWebPage(shareUrl = shareUrl, applicationId = applicationId, title = title, bitmap = bitmap)
    }
}
