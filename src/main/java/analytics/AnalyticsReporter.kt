package analytics

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.user.StoryPage

/** Reports of a story card's pictures. */
class AnalyticsReporter {
    val pageReporter = PageReporter()

    /** The picture shown on the card. */
    class PageReporter {
        /** [page] is shown at feed position [position]; a page past the story reports nothing. */
        fun reportPage(page: StoryPage?, position: Int) {
            page ?: return
            AppLogEventBuilder.create("story_page_show")
                .putNumber("img_index", page.index + 1)
                .putNumber("position", position)
                .putString("img_id", page.image.url)
                .reportAsync()
        }
    }
}
