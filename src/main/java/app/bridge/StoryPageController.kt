package app.bridge

import com.callelor.moment.common.bean.user.StoryPage

/** The page of the selected story that a story list shows, with that story's dynamic status. */
class StoryPageController {
    var currentPage: StoryPage? = null
    var dynamicStatus: Int? = null

    fun onPageChanged(page: StoryPage?, dynamicStatus: Int?) {
        currentPage = page
        this.dynamicStatus = dynamicStatus
    }
}
