package report

import app.locale.LocaleStrings
import app.search.ShareCallback
import app.tabs2.TabItem
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/** Share-panel entry that opens the report sheet for the story. */
class ReportShareItem(private val onReport: () -> Unit) : TabItem {
    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_feed_report)
    override fun getValue(): Any = HomeDrawableIds.icon_share_report
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_report
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun bind(callback: ShareCallback) {}

    override fun isSelected(): Boolean {
        onReport()
        return true
    }
}
