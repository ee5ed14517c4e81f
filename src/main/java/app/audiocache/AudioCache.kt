package app.audiocache

import com.callelor.moment.common.bean.user.StoryPage

/** Keeps which story and page the feed shows, so that page's audio is the one in use. */
class AudioCache {
    var storyId: String? = null
    var page: StoryPage? = null

    fun onStoryPageChanged(storyId: String, page: StoryPage?) {
        this.storyId = storyId
        this.page = page
    }
}
