package deletion

import app.locale.LocaleStrings
import app.search.ShareCallback
import app.tabs2.TabItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeDrawableIds

/** Share-panel entry that asks to delete the viewer's own story ([onDelete] opens the confirm). */
class DeleteShareItem(private val onDelete: () -> Unit) : TabItem {
    override fun getName(): String = LocaleStrings.getString(CommonStrings.common_delete)
    override fun getValue(): Any = HomeDrawableIds.icon_story_del
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_story_del
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun bind(callback: ShareCallback) {}

    override fun isSelected(): Boolean {
        onDelete()
        return true
    }
}
