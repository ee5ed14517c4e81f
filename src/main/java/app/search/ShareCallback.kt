package app.search

import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory

/**
 * Told when a share item finished sharing, with the share id when the channel reports one.
 */
fun interface ShareCallback {
    operator fun invoke(shareId: String?)

    /** The server counted the share of [story] by [action]; nothing further by default. */
    fun onNextTabCheck(story: BaseStory, shared: Boolean, action: TabItem, param: Any?) {}
}
