package app.fenraro

import app.locale.LocaleStrings
import app.search.ShareCallback
import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import share.save.SaveMediaType

/**
 * Share-panel entry that opens the save sheet for [story] ([onOpen]); [channelInfo] is what was
 * saved last, reported as the share channel.
 */
class DownloadShareItem(
    val story: BaseStory,
    private val onOpen: () -> Unit,
) : TabItem {
    var channelInfo: SaveMediaType = SaveMediaType.MULTI_IMAGE
    private var shareCallback: ShareCallback? = null

    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_share_save_image)
    override fun getValue(): Any = HomeDrawableIds.icon_share_save
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_save
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareCallback = callback
    }

    /** Tells the bound callback that [type] was saved. */
    fun onSaved(type: SaveMediaType) {
        channelInfo = type
        shareCallback?.invoke(null)
    }

    override fun isSelected(): Boolean {
        onOpen()
        return true
    }
}
