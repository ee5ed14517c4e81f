package qqshare

import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.share.api.ShareLinkData
import ui.toast.ToastUtils

/** The QQ share once the share link is known. */
object QqShareActions {
    /** Without a share link the story can't be shared; otherwise it goes to QQ. */
    @JvmStatic
    fun shareToQq(item: QqShareItem, linkData: ShareLinkData): Any {
        if (linkData.shareUrl.isNullOrEmpty()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
        } else {
            item.isSelected()
        }
        return Unit
    }
}
