package app.tabs2

import app.locale.LocaleStrings
import app.search.ShareCallback
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/** Share-panel entry that opens the story's music setting ([onOpen]). */
class MusicShareItem(private val onOpen: () -> Unit) : TabItem {
    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_ai_background_music)
    override fun getValue(): Any = HomeDrawableIds.ic_share_music
    override fun getBadgeCount(): Int = HomeDrawableIds.ic_share_music
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun bind(callback: ShareCallback) {}

    override fun isSelected(): Boolean {
        onOpen()
        return true
    }
}
