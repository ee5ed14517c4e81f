package app.feed.dialog

import com.callelor.moment.home.page.home.feed.dialog.ReportItem

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument callback is expected.
 */
class ReportItemSelector(
    private val vm: ReportViewModel,
    private val item: ReportItem,
    private val selection: Int,
) : () -> Unit {
    override fun invoke() {
        // 0 selects the story report reason, any other value the user report reason
        when (selection) {
            0 -> vm.selectStoryReport(item)
            else -> vm.selectUserReport(item)
        }
    }
}
