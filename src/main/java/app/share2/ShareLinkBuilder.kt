package app.share2

import android.graphics.Bitmap
import app.friends.InviteShareLambda
import com.callelor.moment.home.share.api.ShareLinkData
import share.media.ShareOps

/** Shares a web page link through the given [ShareOps]. */
object ShareLinkBuilder {
    @JvmStatic
    fun onShareWebPage(shareUrl: String, applicationId: String, title: String, bitmap: Bitmap?, shareOps: ShareOps): Any {
        InviteShareLambda.onShareWebPage(shareUrl, applicationId, title, bitmap, shareOps)
        return Unit
    }

    /**
     * A link share to WeChat went through: tells [action]'s share callback, with the share id of
     * the link data when the server gave one, else the key the share handed back.
     */
    @JvmStatic
    fun applyLink(action: WxStoryShareAction, linkData: ShareLinkData, shareKey: String?): Any {
        action.notifyShareSuccess(linkData.shareParams?.shareId ?: shareKey)
        return Unit
    }
}
