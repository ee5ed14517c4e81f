package app.profile

import com.callelor.moment.common.bean.user.BaseStory

/**
 * One cell of the profile grid: [pageType] says how [value] is drawn (the profile for the header,
 * the draft summary for the draft card, a story for a story cell, nothing for the others).
 */
open class ProfileListItem(val pageType: PageType, val value: Any? = null) {

    val type: PageType get() = pageType

    fun story(): BaseStory? = value as? BaseStory

    enum class PageType { TYPE_HEADER, TYPE_DRAFT, TYPE_STORY, TYPE_EMPTY_FOOTER, TYPE_BLOCKED }

    class Item(pageType: PageType, value: Any? = null) : ProfileListItem(pageType, value)
}
